/*
 * Checks that a download onto a file already holding the first part of the content asks the server
 * only for the rest and appends it. A local HttpServer on a free port answers every request with
 * 206 and the bytes from the Range start onward, and records the Range header it got. The file is
 * seeded with the first 20000 of 50000 bytes, and the callback puts its outcome into a one-slot
 * array that the test polls while idling the main looper. The test then asserts the returned file,
 * the header and the whole content.
 */
package cn.caltevel.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.caltevel.log.http.ResponseInfo;
import cn.caltevel.log.http.callback.FileCallback;

/**
 * A partial file is completed with a Range request (autoResume), as the map and APK downloads use.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpDownloaderTest {

	@Test
	public void resumesFromPartialFile() throws Exception {
		final byte[] whole = new byte[50000];
		for (int i = 0; i < whole.length; i++) {
			// The cast wraps every 256 values, so the content repeats 0..255 and any misplaced
			// offset shows in the final array comparison.
			whole[i] = (byte) i;
		}
		// A one-slot array, because the anonymous handler can only capture final locals but must
		// hand back the header it received.
		final String[] range = new String[1];
		// A local file server: the download rule is tested apart from the backend stand-in.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/map.zip", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				range[0] = exchange.getRequestHeaders().getFirst("Range");
				// Every non-digit is stripped, so "bytes=20000-" gives 20000; this works only for
				// an open-ended range with a single number.
				int start = Integer.parseInt(range[0].replaceAll("\\D", ""));
				// For start 20000 the declared body length is 50000 - 20000 = 30000 bytes.
				exchange.sendResponseHeaders(206, whole.length - start);
				OutputStream out = exchange.getResponseBody();
				out.write(whole, start, whole.length - start);
				out.close();
			}
		});
		server.start();
		File file = File.createTempFile("map", ".zip");
		FileOutputStream partial = new FileOutputStream(file);
		// The seeded bytes equal the start of the content, so appending the served rest must
		// reproduce the whole array.
		partial.write(whole, 0, 20000);
		partial.close();

		final Object[] result = new Object[1];
		// The true argument asks for the resume that the class comment describes.
		new HttpDownloader().download("http://localhost:" + server.getAddress().getPort() + "/map.zip",
				file.getPath(), true, false, new FileCallback<File>() {
					public void onSuccess(ResponseInfo<File> responseInfo) {
						result[0] = responseInfo.result;
					}

					public void onFailure(ErrorCodeException error, String msg) {
						result[0] = msg;
					}
				});
		// Callbacks posted to the main looper run only when the test idles it, so each round
		// sleeps, then idles, for up to ten seconds.
		long end = System.currentTimeMillis() + 10000;
		while (result[0] == null && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		server.stop(0);

		// onSuccess stores the File, while onFailure stores its message, so a failure shows that
		// text here, and a timeout shows null.
		assertEquals(file, result[0]);
		assertEquals("bytes=20000-", range[0]);
		assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
	}
}
