/*
 * On a tap, hides the publish screen's emoji panel if it is shown, without reopening the keyboard,
 * since both flags are false.
 */
package cn.caltevel.group;

import android.view.View;

class PublishClickListener implements View.OnClickListener {
    final PublishActivity activity;

    PublishClickListener(PublishActivity publishactivity) {
        activity = publishactivity;
    }
    @Override
    public void onClick(View view) {
        activity.toggleEmojiPanel(false, false, activity.emojiView, activity.emojiButton, activity.contentEdit);
    }
}
