/*
 * Splits a list of emojis into pages of 21. getPageCount rounds the page count up, and getPage
 * copies one page's slice into a new array that is also kept in pageEmojis.
 */
package cn.caltevel.utils;

import cn.caltevel.entity.Emoji;

import java.util.List;

public class EmojiPager {
	private Emoji[] emojis = {};
	private Emoji[] pageEmojis = {};
	private int currentPage = 0;
	private int pageSize = 21;
	public EmojiPager(List<Emoji> emojiList) {
		emojis = emojiList.toArray(new Emoji[emojiList.size()]);
	}
	public Emoji[] getEmojis() {
		return emojis;
	}
	public int getPageSize() {
		return pageSize;
	}
	public int getPageCount(){
		return getCount() % pageSize == 0 ? getCount() / pageSize : (getCount() / pageSize) + 1;
	}
	public int getCount() {
		return getEmojis().length;
	}
	public Emoji[] getPage(int currentPage) {
		Emoji[] blankPage = new Emoji[pageSize];
		Emoji[] newEmojis;
		// The last page holds the remainder. For example, 50 emojis give 3 pages, and page 2 gets
		// 21 - (3*21 - 50) = 8 items, copied from index 42.
		if (currentPage + 1 == getPageCount()) {
			int tempSize = ((currentPage + 1) * pageSize) - getCount();
			newEmojis = new Emoji[getPageSize() - tempSize];
		} else {
			newEmojis = new Emoji[pageSize];
		}
		System.arraycopy(getEmojis(), currentPage * pageSize, newEmojis, 0, newEmojis.length);
		pageEmojis = newEmojis;
		return pageEmojis;
	}
}
