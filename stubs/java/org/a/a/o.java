// Stand-in for the obfuscated IO helper org.a.a.o: unzips an archive into a folder.
package org.a.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class o {
	public static void a(File zip, File dir) throws IOException {
		try (ZipFile zf = new ZipFile(zip)) {
			for (Enumeration<? extends ZipEntry> en = zf.entries(); en.hasMoreElements(); ) {
				ZipEntry e = en.nextElement();
				File out = new File(dir, e.getName());
				if (e.isDirectory()) {
					if (!out.isDirectory() && !out.mkdirs()) throw new IOException("mkdir " + out);
					continue;
				}
				File parent = out.getParentFile();
				if (!parent.isDirectory() && !parent.mkdirs()) throw new IOException("mkdir " + parent);
				try (InputStream in = zf.getInputStream(e); OutputStream os = new FileOutputStream(out)) {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
				}
			}
		}
	}
}
