/*
 * Uploads a file to the image server and reports the outcome through reflection.
 * newThreadToSubmitFile runs upload on a background thread, parses the reply with fastjson, then
 * posts the result to the main looper and invokes the named method on target. upload writes a
 * single-part multipart body by hand and reads the reply through readText. deleteFile removes a
 * local file by path.
 */
package com.fenlarix.platform.tools;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件工具
 */
public class JEREHCommFileTools {
	//文件上传地址，返回 {"rs":"ok","domainNewLName":大图路径,"domainNewMName":中图路径}
	public static final String UPLOAD_ADDRESS = JEREHCommImageTools.IMAGE_SERVER + "/appbackend/upload/upload.jsp";

	/**
	 * Uploads the file on a new thread (multipart field "file"), then calls
	 * target.callbackName(JSONObject) on the main thread with the server's answer; when the
	 * upload fails the answer is {"rs":"error"}.
	 */
	public static void newThreadToSubmitFile(final File file, final String callbackName, final Object target) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject answer;
				try {
					// A failed request or a failed parse lands in the catch, and a null parse
					// result is handled by the same check below, so the callback always receives a
					// non-null JSONObject.
					answer = JSON.parseObject(upload(file));
				} catch (Exception e) {
					e.printStackTrace();
					answer = null;
				}
				if (answer == null) {
					answer = new JSONObject();
					answer.put("rs", "error");
				}
				final JSONObject result = answer;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						try {
							// The callback runs on the main thread, so it may touch views.
							// getMethod finds only public methods, so the callback must be public
							// and take exactly one JSONObject. Any reflective failure is printed
							// and dropped.
							target.getClass().getMethod(callbackName, JSONObject.class).invoke(target, result);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}).start();
	}

	private static String upload(File file) throws Exception {
		// The same boundary string must appear in the header and in both delimiters written below.
		String boundary = "----" + System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(UPLOAD_ADDRESS).openConnection();
		// Allows ten seconds to connect and sixty seconds for each read of the reply.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(60000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		out.write(("--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		InputStream in = new FileInputStream(file);
		byte[] buffer = new byte[8192];
		int n;
		// Copies the file in 8 KB chunks until read reports the end of the file.
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		// The CRLF ends the file bytes, and the boundary with a trailing "--" closes the multipart
		// body.
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		// getInputStream throws for an HTTP error status, so the caller then reports
		// {"rs":"error"}.
		String answer = readText(conn.getInputStream());
		conn.disconnect();
		return answer;
	}

	/**
	 * Reads the stream to its end as UTF-8 text and closes it.
	 */
	public static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		// The bytes are decoded only after all of them are collected, so a multi-byte character
		// split across two reads is not broken.
		return bytes.toString("UTF-8");
	}

	/**
	 * Deletes the file at the path, if there is one.
	 */
	public static void deleteFile(String path) {
		// A null or blank path is ignored, and the result of delete is discarded.
		if (JEREHCommStrTools.checkNotEmpty(path)) {
			new File(path).delete();
		}
	}
}
