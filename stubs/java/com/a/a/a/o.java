// Stand-in for com.a.a.a.o, the synchronous client: requests run and answer on the calling thread.
package com.a.a.a;

import android.content.Context;

public abstract class o extends a {
	/** Told of each failure with the error. */
	public abstract String a(Throwable error, String content);

	@Override
	void send(Context context, String url, int kind, j params, f handler) {
		Object r = execute(url, kind, params);
		if (r instanceof Throwable) a((Throwable) r, null);
		deliver(handler, r);
	}
}
