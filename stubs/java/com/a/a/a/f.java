// Stand-in for the obfuscated response handler com.a.a.a.f; called on the main looper.
package com.a.a.a;

public class f {
	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error) {
	}

	public void onFinish() {
	}
}
