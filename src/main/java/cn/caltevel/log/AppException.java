/*
 * Checked exception base type that mirrors the three standard Exception constructors.
 */
package cn.caltevel.log;

public class AppException extends Exception {
	public AppException() {
		super();
	}

	public AppException(String detailMessage) {
		super(detailMessage);
	}

	public AppException(Throwable throwable) {
		super(throwable);
	}

}
