/*
 * AppException that can also carry an int code. Only the (code, message) constructor sets it; the
 * other constructors leave it at 0.
 */
package cn.caltevel.log;

public class ErrorCodeException extends AppException {

	private int code;

	public ErrorCodeException() {
		super();
	}

	public ErrorCodeException(String detailMessage) {
		super(detailMessage);
	}

	public ErrorCodeException(Throwable throwable) {
		super(throwable);
	}

	public ErrorCodeException(int code, String detailMessage) {
		super(detailMessage);
		this.code = code;
	}

}
