package com.app.model.net;

import android.os.Handler;
import android.os.Looper;

import com.app.controller.RequestDataCallback;
import com.app.model.APIDefineConst;
import com.app.model.RuntimeData;
import com.app.register.R;
import com.app.util.MLog;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's HTTP client. Each request runs on a background thread; its reply is parsed by Gson
 * into the protocol class and handed to the callback on the main thread, or null when the server
 * could not be reached or answered something else. The server address is the setting server_url.
 */
public class HTTPCaller {
	private static HTTPCaller instance = null;
	private final ExecutorService executor = Executors.newFixedThreadPool(4);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Gson gson = new Gson();
	private String sid = "";

	public static HTTPCaller Instance() {
		if (instance == null) {
			instance = new HTTPCaller();
		}
		return instance;
	}

	/** The session the server gave at log-in; sent with every request. */
	public void setSid(String sid) {
		this.sid = sid == null ? "" : sid;
	}

	public String getSid() {
		return sid;
	}

	/** The full URL of a server path, e.g. "/api/users/login". */
	public String getUrl(String path) {
		return RuntimeData.getInstance().getContext().getString(R.string.server_url) + path;
	}

	public <T> void get(Class<T> cls, String path, RequestDataCallback<T> callback) {
		request(cls, "GET", path, null, null, null, callback);
	}

	/** Posts body as JSON. */
	public <T> void post(Class<T> cls, String path, Object body, RequestDataCallback<T> callback) {
		request(cls, "POST", path, gson.toJson(body).getBytes(), "application/json", null, callback);
	}

	/** Posts the bytes of a file, telling progress how far it has come. */
	public <T> void upload(final Class<T> cls, final String path, final String file,
			final HttpProgress progress, final RequestDataCallback<T> callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				byte[] data = null;
				try {
					data = read(new FileInputStream(file));
				} catch (IOException e) {
					MLog.e("HTTPCaller", "upload " + file + ": " + e);
				}
				if (data == null) {
					deliver(callback, null);
				} else {
					call(cls, "POST", path, data, "application/octet-stream", progress, callback);
				}
			}
		});
	}

	/** Reads a URL's bytes on the calling thread, which must not be the main one. */
	public byte[] getBytes(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			return read(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	private <T> void request(final Class<T> cls, final String method, final String path,
			final byte[] body, final String type, final HttpProgress progress,
			final RequestDataCallback<T> callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				call(cls, method, path, body, type, progress, callback);
			}
		});
	}

	private <T> void call(Class<T> cls, String method, String path, byte[] body, String type,
			final HttpProgress progress, RequestDataCallback<T> callback) {
		T result = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(getUrl(path)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod(method);
			conn.setRequestProperty("sid", sid);
			conn.setRequestProperty("api_version", APIDefineConst.API_VERSION);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", type);
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				final int total = body.length;
				for (int sent = 0; sent < total; ) {
					int n = Math.min(8192, total - sent);
					out.write(body, sent, n);
					sent += n;
					if (progress != null) {
						final int done = sent;
						handler.post(new Runnable() {
							@Override
							public void run() {
								progress.onProgress(done, total, true);
							}
						});
					}
				}
				out.close();
			}
			String text = new String(read(conn.getInputStream()), "UTF-8");
			result = gson.fromJson(text, cls);
		} catch (Exception e) {
			MLog.e("HTTPCaller", method + " " + path + ": " + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		deliver(callback, result);
	}

	private <T> void deliver(final RequestDataCallback<T> callback, final T result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.dataCallback(result);
				}
			}
		});
	}

	private static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
