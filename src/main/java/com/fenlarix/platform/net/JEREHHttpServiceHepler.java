/*
 * Sends one name-value pair as a form POST to the fixed XML service address, using the shared post
 * routine and turning IO failures into RuntimeException.
 */
package com.fenlarix.platform.net;

import com.fenlarix.platform.model.HysProperty;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * XML 通道的请求：请求对象的 XML 作为一个表单参数提交
 */
public class JEREHHttpServiceHepler {
	//XML 服务地址
	public static final String SERVICE_ADDRESS = "http://www.backend.example/appbackend/service/xml.jsp";

	/**
	 * POSTs the property (e.g. data=&lt;xml&gt;) as a UTF-8 form to the XML service and answers the
	 * response body (the result object's XML).
	 */
	public String httpPostResult(HysProperty data) {
		try {
			String form = URLEncoder.encode(data.getName(), "UTF-8") + "="
					+ URLEncoder.encode(String.valueOf(data.getValue()), "UTF-8");
			return JEREHHttpURLServiceHepler.post(SERVICE_ADDRESS, form);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
