package cn.caltevel.setting;

/** Runs the search for the given text. */
class MessageTask implements Runnable {
    final SDListActivity activity;
    /** Text to search for. */
    private final String text;

    /**
     * Captures the search text so the search can run later as a posted task.
     */
    MessageTask(SDListActivity activity, String str) {
        this.activity = activity;
        this.text = str;
    }

    @Override
    public void run() {
        activity.search(text);
    }
}
