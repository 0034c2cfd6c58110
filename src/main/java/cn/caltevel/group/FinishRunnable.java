/*
 * Finishes the publish activity when run, so a finish can be posted for later.
 */
package cn.caltevel.group;

class FinishRunnable implements Runnable {
    final PublishActivity activity;

    FinishRunnable(PublishActivity publishactivity) {
        activity = publishactivity;
    }
    @Override
    public void run() {
        activity.finish();
    }
}
