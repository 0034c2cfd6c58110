// Stand-in for the obfuscated async HTTP client com.a.a.a.a, on java.net.HttpURLConnection.
package com.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.client.HttpResponseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class a {
	static final int GET = 0, MULTIPART = 1, FORM = 2;
	private static final ExecutorService POOL = Executors.newFixedThreadPool(4, r -> {
		Thread t = new Thread(r, "http-stand-in");
		t.setDaemon(true);
		return t;
	});
	private final List<Call> live = new ArrayList<>();

	/** GET with the params as query. */
	public void a(Context context, String url, j params, f handler) {
		send(context, a(url, params), GET, null, handler);
	}

	public void a(Context context, String url, f handler) {
		send(context, url, GET, null, handler);
	}

	/** multipart/form-data POST. */
	public void b(Context context, String url, j params, f handler) {
		send(context, url, MULTIPART, params, handler);
	}

	/** application/x-www-form-urlencoded POST. */
	public void c(Context context, String url, j params, f handler) {
		send(context, url, FORM, params, handler);
	}

	/** Cancels the requests started for this context; their callbacks are dropped. */
	public void a(Context context, boolean mayInterrupt) {
		synchronized (live) {
			for (Call c : new ArrayList<>(live)) {
				if (c.context == context) {
					c.cancelled = true;
					c.future.cancel(mayInterrupt);
					live.remove(c);
				}
			}
		}
	}

	public static String a(String url, j params) {
		String q = params == null ? "" : params.query();
		if (q.isEmpty()) return url;
		if (url.endsWith("?") || url.endsWith("&")) return url + q;
		return url + (url.contains("?") ? "&" : "?") + q;
	}

	void send(Context context, String url, int kind, j params, f handler) {
		final Call c = new Call();
		c.context = context;
		final Handler main = new Handler(Looper.getMainLooper());
		synchronized (live) {
			c.future = POOL.submit(() -> {
				final Object r = execute(url, kind, params);
				main.post(() -> {
					synchronized (live) {
						live.remove(c);
					}
					if (!c.cancelled) deliver(handler, r);
				});
			});
			live.add(c);
		}
	}

	static void deliver(f handler, Object result) {
		if (result instanceof Throwable) handler.onFailure((Throwable) result);
		else handler.onSuccess((String) result);
		handler.onFinish();
	}

	/** Returns the reply text, or the Throwable for onFailure. */
	static Object execute(String url, int kind, j params) {
		HttpURLConnection c;
		int code;
		try {
			c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(15000);
			c.setReadTimeout(30000);
			if (kind != GET) {
				j p = params == null ? new j() : params;
				String boundary = "----stand-in" + System.nanoTime();
				c.setRequestMethod("POST");
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", kind == FORM
						? "application/x-www-form-urlencoded; charset=UTF-8"
						: "multipart/form-data; boundary=" + boundary);
				try (OutputStream out = c.getOutputStream()) {
					if (kind == FORM) out.write(p.query().getBytes("UTF-8"));
					else p.writeMultipart(out, boundary);
				}
			}
			code = c.getResponseCode();
		} catch (Exception e) {
			return new i(e);
		}
		try {
			if (code / 100 != 2) return new HttpResponseException(code, c.getResponseMessage());
			return read(c.getInputStream());
		} catch (IOException e) {
			return new m(e);
		} finally {
			c.disconnect();
		}
	}

	static String read(InputStream in) throws IOException {
		try (InputStream s = in) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = s.read(buf)) > 0; ) b.write(buf, 0, n);
			return b.toString("UTF-8");
		}
	}

	private static class Call {
		Context context;
		Future<?> future;
		volatile boolean cancelled;
	}
}
