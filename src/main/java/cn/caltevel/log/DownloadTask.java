/*
 * Downloads one URL into a file on a worker thread, optionally resuming from the bytes already on
 * disk. run does all network and file work and posts each outcome as a Message to a Handler on the
 * main looper. handleMessage then calls the matching FileCallback method on the main thread. The
 * shared RequestHandle is checked between blocks so another thread can stop the loop.
 */
package cn.caltevel.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.caltevel.log.http.RequestHandle;
import cn.caltevel.log.http.ResponseInfo;
import cn.caltevel.log.http.callback.FileCallback;

/**
 * Runs one download and hands its results to the callback through the main looper.
 */
class DownloadTask implements Runnable, Handler.Callback {

	private static final int LOADING = 1;
	private static final int SUCCESS = 2;
	private static final int FAILURE = 3;
	private static final int CANCELLED = 4;

	private final String url;
	private final File file;
	private final boolean autoResume;
	private final FileCallback<File> callback;
	private final RequestHandle<File> handle;
	private final Handler handler = new Handler(Looper.getMainLooper(), this);

	DownloadTask(String url, File file, boolean autoResume, FileCallback<File> callback, RequestHandle<File> handle) {
		this.url = url;
		this.file = file;
		this.autoResume = autoResume;
		this.callback = callback;
		this.handle = handle;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			// Resume offset. With autoResume and an existing 1000-byte file, start is 1000 and the
			// request asks for bytes=1000-. Otherwise the download starts at 0.
			long start = autoResume && file.exists() ? file.length() : 0;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (start > 0) {
				conn.setRequestProperty("Range", "bytes=" + start + "-");
			}
			int code = conn.getResponseCode();
			// 416: the partial file is already the whole file.
			if (code == 416 && start > 0) {
				deliver(SUCCESS, new ResponseInfo<File>(file));
				return;
			}
			// Any status of 300 or above, other than the 416 handled above, fails with its code
			// and message.
			if (code >= 300) {
				deliver(FAILURE, new ErrorCodeException(code, code + " " + conn.getResponseMessage()));
				return;
			}
			// A server that ignores the Range sends the whole file again.
			boolean append = start > 0 && code == HttpURLConnection.HTTP_PARTIAL;
			long current = append ? start : 0;
			long length = conn.getContentLength();
			// total is -1 when no length is sent. Resuming at 1000 with a 206 of 500 bytes gives a
			// total of 1500. With an unknown length, progress reports current as the total.
			long total = length < 0 ? -1 : current + length;
			File parent = file.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, append);
			try {
				byte[] buffer = new byte[8192];
				long lastReport = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					if (handle.isCancelled()) {
						deliver(CANCELLED, null);
						return;
					}
					out.write(buffer, 0, n);
					current += n;
					long now = SystemClock.uptimeMillis();
					// At most one progress message per 300 ms of uptime. Since lastReport starts
					// at 0, the first block reports at once.
					if (now - lastReport >= 300) {
						lastReport = now;
						deliver(LOADING, new long[] { total < 0 ? current : total, current });
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// Final report, so the callback sees the exact end count even when the last block fell
			// inside the throttle window.
			deliver(LOADING, new long[] { total < 0 ? current : total, current });
			deliver(SUCCESS, new ResponseInfo<File>(file));
		} catch (IOException e) {
			// An IOException raised while cancelled is reported as a cancellation, not a failure.
			deliver(handle.isCancelled() ? CANCELLED : FAILURE, new ErrorCodeException(e));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void deliver(int what, Object obj) {
		handler.obtainMessage(what, obj).sendToTarget();
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case LOADING:
			long[] progress = (long[]) msg.obj;
			callback.onLoading(progress[0], progress[1], false);
			break;
		case SUCCESS:
			callback.onSuccess((ResponseInfo<File>) msg.obj);
			break;
		case FAILURE:
			ErrorCodeException error = (ErrorCodeException) msg.obj;
			callback.onFailure(error, error.getMessage());
			break;
		default:
			callback.onCancelled();
			break;
		}
		return true;
	}
}
