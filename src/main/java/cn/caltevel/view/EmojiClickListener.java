/*
 * Forwards the text of a clicked pattern to the EmojiTextView's linkListener, and does nothing
 * when none is set.
 */
package cn.caltevel.view;

import cn.caltevel.view.emoji.PatternClickListener;

class EmojiClickListener implements PatternClickListener {

	final EmojiTextView view;
	
	EmojiClickListener(EmojiTextView view) {
		this.view = view;
	}
	
	@Override
	public void onPatternClick(String text) {
		if (view.linkListener != null) {
			view.linkListener.click(text);
		}
	}
}
