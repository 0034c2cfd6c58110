/*
 * Receives a task's success flag, its message text and its result object.
 */
package cn.caltevel.group;

public interface TaskCallback {
    public void onResult(boolean result, String text, Object information);
}
