/*
 * Starts an AsyncTask. On API 11 and later it uses the shared THREAD_POOL_EXECUTOR so tasks can
 * run in parallel, and on older versions it uses plain execute.
 */
package cn.caltevel.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public class TaskExecutor {
	/**线程池的多线程异步任务
	 */
	@SuppressLint("NewApi")
	public static <Params, Progress, Result> void executeTask(AsyncTask<Params, Progress, Result> task, Params... params) {
	    if (Build.VERSION.SDK_INT >= 11) {
	        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	    }
	    else {
	        task.execute(params);
	    }
	}
}
