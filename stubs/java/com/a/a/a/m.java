// Stand-in for com.a.a.a.m: the error given to onFailure when the reply can't be read.
package com.a.a.a;

public class m extends Exception {
	public m(Throwable cause) {
		super(cause);
	}
}
