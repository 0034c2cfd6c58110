package cn.caltevel.log.http.callback;

import cn.caltevel.log.ErrorCodeException;
import cn.caltevel.log.http.ResponseInfo;

/**
 * Callbacks of a download, all called on the main thread.
 */
public abstract class FileCallback<T> {

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(ErrorCodeException error, String msg);

	public void onCancelled() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}
}
