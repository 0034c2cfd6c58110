/*
 * Makes the given emoji panel visible when run; it is posted with a delay so the panel appears
 * after the keyboard hides.
 */
package cn.caltevel.group;

import android.view.View;

import cn.caltevel.view.EmojiView;

class EmojiShowRunnable implements Runnable {
    final EmojiToggleActivity activity;
    private final EmojiView emojiView;

    EmojiShowRunnable(EmojiToggleActivity emojitoggleactivity, EmojiView emojiview) {
        activity = emojitoggleactivity;
        emojiView = emojiview;
    }
    @Override
    public void run() {
        emojiView.setVisibility(View.VISIBLE);
    }
}
