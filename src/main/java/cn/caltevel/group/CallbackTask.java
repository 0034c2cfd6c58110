/*
 * Base for background tasks that report to a TaskCallback when they finish: doInBackground must
 * return a Boolean, subclasses fill text and result, and onPostExecute forwards all three.
 */
package cn.caltevel.group;

import android.os.AsyncTask;

public abstract class CallbackTask extends AsyncTask {

    protected String text = "";
    /**
     * Setting this before the task ends suppresses the callback.
     */
    protected boolean cancelled = false;
    protected Object result = null;
    protected TaskCallback callback = null;

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyCallback((Boolean) result);
    }

    protected void notifyCallback(Boolean result) {
        if (!cancelled) {
            if (callback != null) {
                callback.onResult(result, text, this.result);
            }
        }
    }
}
