/*
 * Wraps the result of a finished request in one final field.
 */
package cn.caltevel.log.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
