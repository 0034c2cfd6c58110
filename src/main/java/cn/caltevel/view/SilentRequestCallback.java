/*
 * The querier subclass used by LocalStationLoader; its a method returns null for any throwable and
 * message.
 */
package cn.caltevel.view;

class SilentRequestCallback extends com.a.a.a.o {
	final LocalStationLoader loader;

	SilentRequestCallback(LocalStationLoader paramLocalStationLoader) {
		this.loader = paramLocalStationLoader;
	}

	public String a(Throwable paramThrowable, String paramString) {
		return null;
	}
}
