/*
 * The sink Logger forwards to when Logger.handler is set; each method receives the tag Logger
 * built.
 */
package cn.caltevel.log;

public interface LogHandler {
	void debug(String tag, String message);
	void warn(String tag, Throwable throwable);
	void error(String tag, String message);
	void errorWithThrowable(String tag, String message,
			Throwable throwable);
}
