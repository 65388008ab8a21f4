package com.solvimex.sdkkit.gameplatform.engine.base;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import android.content.Context;

/**
 * One form POST to the platform: the body set by setPostData, the reply text in getData (null when
 * the request failed, with the reason in getErrMessage).
 */
public class Task {

	private final String url;
	private final IEventHandler handler;
	private byte[] postData = new byte[0];
	private String data;
	private String errMessage;

	public Task(String url, Context context, HashMap<String, Object> params, IEventHandler handler) {
		this.url = url;
		this.handler = handler;
	}

	public void setPostData(byte[] postData) {
		this.postData = postData;
	}

	public String getData() {
		return data;
	}

	public String getErrMessage() {
		return errMessage;
	}

	public IEventHandler getHandler() {
		return handler;
	}

	/** Sends the request and keeps its reply; runs on a worker thread. */
	public void execute() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(postData);
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IllegalStateException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			data = body.toString("UTF-8");
		} catch (Exception e) {
			errMessage = e.toString();
		}
	}
}
