/*
 * Callback for a picked emoji span and whether the page's last cell was tapped.
 */
package cn.caltevel.adapter;

import android.text.SpannableString;

public interface EmojiInputListener {
    public void onEmojiInput(boolean isCancelButton, SpannableString emoji);
}
