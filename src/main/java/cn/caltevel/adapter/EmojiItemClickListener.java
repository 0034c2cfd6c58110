/*
 * Turns a tap in one emoji grid page into a SpannableString of the emoji's name drawn as its
 * image, and hands it to the pager adapter's inputListener if one is set.
 */
package cn.caltevel.adapter;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

import cn.caltevel.entity.Emoji;
import cn.caltevel.utils.DensityUtils;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    
	final EmojiPagerAdapter adapter;
	private final int page;
	
    EmojiItemClickListener(EmojiPagerAdapter adapter, int page) {
    	this.adapter = adapter;
    	this.page = page;
	}
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		// The page's last cell is reported as isCancelButton; on a three-emoji page position 2
		// gives true, and that cell's emoji is still built and sent.
		boolean isLast = position == adapter.pager.getPage(this.page).length -1;
        Emoji emoji = adapter.pager.getPage(this.page)[position];
        
        SpannableString spanEmoji = new SpannableString(emoji.getName());
        Drawable d = adapter.context.getResources().getDrawable(emoji.getResID());
        
        // A 24dp square converted to pixels keeps the image the same size on every screen density.
        d.setBounds(
                0, 
                0,
                DensityUtils.dipToPx(adapter.context, 24),
                DensityUtils.dipToPx(adapter.context, 24)
                );

        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
        // Spanning from 0 to the name's length draws the image in place of all its characters
        // while the text keeps the name.
        spanEmoji.setSpan(span, 0, emoji.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
        if(adapter.inputListener != null) {
            adapter.inputListener.onEmojiInput(isLast, spanEmoji);
        }
	}   
}
