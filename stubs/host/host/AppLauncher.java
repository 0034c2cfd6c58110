// The phone's part (a stand-in for a device): starts the app's launcher activity under Robolectric
// and lets a person drive it from stdin or -Dlauncher.script. See AppSession for the commands.
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public class AppLauncher {
	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result r = new JUnitCore().run(AppSession.class);
		r.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}
}
