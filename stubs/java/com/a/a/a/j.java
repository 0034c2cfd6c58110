// Stand-in for the obfuscated request params com.a.a.a.j: string fields, file and stream parts.
package com.a.a.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class j {
	private final Map<String, String> fields = new LinkedHashMap<>();
	private final Map<String, Object> parts = new LinkedHashMap<>();

	public void a(String key, String value) {
		if (key != null && value != null) fields.put(key, value);
	}

	public void a(String key, File file) throws FileNotFoundException {
		if (!file.isFile()) throw new FileNotFoundException(file.getPath());
		parts.put(key, file);
	}

	public void a(String key, InputStream stream) {
		if (key != null && stream != null) parts.put(key, stream);
	}

	String query() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : fields.entrySet()) {
				if (sb.length() > 0) sb.append('&');
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	void writeMultipart(OutputStream out, String boundary) throws IOException {
		for (Map.Entry<String, String> e : fields.entrySet()) {
			head(out, boundary, "form-data; name=\"" + e.getKey() + "\"", "text/plain; charset=UTF-8");
			out.write((e.getValue() + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, Object> e : parts.entrySet()) {
			Object v = e.getValue();
			String name = v instanceof File ? ((File) v).getName() : "file";
			head(out, boundary, "form-data; name=\"" + e.getKey() + "\"; filename=\"" + name + "\"",
					"application/octet-stream");
			try (InputStream in = v instanceof File ? new FileInputStream((File) v) : (InputStream) v) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
	}

	private static void head(OutputStream out, String boundary, String disposition, String type) throws IOException {
		out.write(("--" + boundary + "\r\nContent-Disposition: " + disposition
				+ "\r\nContent-Type: " + type + "\r\n\r\n").getBytes("UTF-8"));
	}
}
