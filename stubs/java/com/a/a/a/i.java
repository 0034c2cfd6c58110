// Stand-in for com.a.a.a.i: the error given to onFailure when the connection fails.
package com.a.a.a;

public class i extends Exception {
	public i(Throwable cause) {
		super(cause);
	}
}
