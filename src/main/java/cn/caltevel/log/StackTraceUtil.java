package cn.caltevel.log;

public class StackTraceUtil {

	/**
	 * The frame that called the Logger method which calls this.
	 */
	public static StackTraceElement getCallerElement() {
		return new Throwable().getStackTrace()[2];
	}
}
