/*
 * Builds URL-encoded form bodies and POSTs them over HttpURLConnection, returning the response
 * body as text. httpPostResult joins the properties into name=value pairs and hands them to post,
 * which the XML helper in the same package also calls.
 */
package com.fenlarix.platform.net;

import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommFileTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * HTTP 表单请求
 */
public class JEREHHttpURLServiceHepler {

	/**
	 * POSTs the properties as a UTF-8 form (name=value, null values sent empty) to the address
	 * and answers the response body. A failed connection or an error status throws a
	 * RuntimeException.
	 */
	public static String httpPostResult(String address, List<HysProperty> properties) {
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; properties != null && i < properties.size(); i++) {
				HysProperty p = properties.get(i);
				// The separator goes before every pair except the first: two pairs give a=1&b=2.
				if (form.length() > 0) {
					form.append('&');
				}
				// A null name makes URLEncoder throw, so each property needs a name.
				form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(JEREHCommStrTools.getFormatStr(p.getValue()), "UTF-8"));
			}
			return post(address, form.toString());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	static String post(String address, String form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		try {
			// 10 s to connect and 30 s to read; a timeout throws an IOException, which callers
			// rethrow as RuntimeException.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			// getInputStream throws on an error status, so only successful responses reach
			// readText.
			return JEREHCommFileTools.readText(conn.getInputStream());
		} finally {
			// Runs whether reading succeeded or failed, so the connection is always released.
			conn.disconnect();
		}
	}
}
