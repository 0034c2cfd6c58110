package cn.caltevel.log.http;

/**
 * Handle of a running download; cancel() stops it before its next block is written.
 */
public class RequestHandle<T> {

	private volatile boolean cancelled;

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
