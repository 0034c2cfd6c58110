// The phone's part (a stand-in for the device's package manager where Robolectric falls short): Android checks an
// archive's v1 (JAR) signature with native code that Robolectric lacks. Here the signers of an archive are read and
// verified with java.util.jar, the rest (package name, versionCode, components) by Android's own parser; the app
// installed on the phone has the signers of its own archive (the build's app-resources.ap_, signed with the app's
// key). Named in src/test/resources/robolectric.properties, so the tests and the launcher get it.
package host;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Arrays;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class PhonePackageManager extends ShadowApplicationPackageManager {

	@Override
	@Implementation
	protected PackageInfo getPackageArchiveInfo(String path, int flags) {
		PackageInfo info = super.getPackageArchiveInfo(path, flags & ~PackageManager.GET_SIGNATURES);
		if (info != null && (flags & PackageManager.GET_SIGNATURES) != 0 && (info.signatures = signers(path)) == null) return null;
		return info;
	}

	@Override
	@Implementation
	protected PackageInfo getPackageInfo(String name, int flags) throws PackageManager.NameNotFoundException {
		PackageInfo installed = getInternalMutablePackageInfo(name);
		if (installed != null && installed.signatures == null && installed.applicationInfo != null)
			installed.signatures = signers(installed.applicationInfo.sourceDir);
		return super.getPackageInfo(name, flags);
	}

	/** The certificates that signed every entry outside META-INF, verified; null if unsigned, signed apart or altered. */
	static Signature[] signers(String path) {
		try (JarFile jar = new JarFile(path, true)) {
			Certificate[] certs = null;
			byte[] b = new byte[8192];
			for (JarEntry e : Collections.list(jar.entries())) {
				if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
				try (InputStream in = jar.getInputStream(e)) {
					while (in.read(b) != -1) ;
				}
				if (e.getCertificates() == null || certs != null && !Arrays.equals(certs, e.getCertificates())) return null;
				certs = e.getCertificates();
			}
			if (certs == null) return null;
			Signature[] s = new Signature[certs.length];
			for (int i = 0; i < s.length; i++) s[i] = new Signature(certs[i].getEncoded());
			return s;
		} catch (IOException | SecurityException | CertificateEncodingException e) {
			return null;
		}
	}
}
