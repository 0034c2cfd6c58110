/*
 * Static logging front end. Each method checks its own enabled flag, builds a tag from the calling
 * stack element, and then sends the message to handler if one is set, or to android.util.Log
 * otherwise.
 */
package cn.caltevel.log;

import android.text.TextUtils;

public class Logger {

	/**
	 * When this is null, output goes to android.util.Log; setting it redirects debug, error,
	 * errorWithThrowable and warn.
	 */
	public static LogHandler handler;
	public static String tag = "";
	public static boolean debugEnabled = true;
	public static boolean errorEnabled = true;
	public static boolean infoEnabled = true;
	public static boolean verboseEnabled = true;
	public static boolean warnEnabled = true;
	public static boolean traceEnabled = true;

	private static String buildTag(StackTraceElement ste) {
		final String wholeClassName = ste.getClassName();
		final String simpleClassName = wholeClassName
				.substring(wholeClassName.lastIndexOf(".") + 1);
		final String method = ste.getMethodName();
		final int line = ste.getLineNumber();
		final String currentTag = String.format("%s.%s(L:%d)", simpleClassName,
				method, line);
		return TextUtils.isEmpty(tag) ? currentTag : tag + ":" + currentTag;
	}

	public static void debug(String message) {
		// When the flag is off, nothing runs, not even building the tag from the stack.
		if (debugEnabled) {
			String _tag = buildTag(StackTraceUtil.getCallerElement());
			if (handler != null) {
				handler.debug(_tag, message);
			} else {
				android.util.Log.d(_tag, message);
			}
		}
	}

	public static void error(String message) {
		if (errorEnabled) {
			String _tag = buildTag(StackTraceUtil.getCallerElement());
			if (handler != null) {
				handler.error(_tag, message);
			} else {
				android.util.Log.e(_tag, message);
			}
		}
	}

	public static void errorWithThrowable(String message, Throwable throwable) {
		if (errorEnabled) {
			String _tag = buildTag(StackTraceUtil.getCallerElement());
			if (handler != null) {
				handler.errorWithThrowable(_tag, message, throwable);
			} else {
				android.util.Log.e(_tag, message, throwable);
			}
		}
	}


	public static void warn(Throwable throwable) {
		if (warnEnabled) {
			String _tag = buildTag(StackTraceUtil.getCallerElement());
			if (handler != null) {
				handler.warn(_tag, throwable);
			} else {
				android.util.Log.w(_tag, throwable);
			}
		}
	}
}
