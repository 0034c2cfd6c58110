package cn.caltevel.view.link;

import java.util.regex.Pattern;

import cn.caltevel.view.emoji.PatternClickListener;

/**
 * How the matches of one pattern look and what a click on them does.
 */
public class PatternHighlight {

	final Pattern pattern;
	int color;
	float highlightAlpha;
	boolean underlined;
	PatternClickListener clickListener;

	public PatternHighlight(Pattern pattern) {
		this.pattern = pattern;
	}

	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * Alpha of the background shown while a match is pressed.
	 */
	public void setHighlightAlpha(float highlightAlpha) {
		this.highlightAlpha = highlightAlpha;
	}

	public void setUnderlined(boolean underlined) {
		this.underlined = underlined;
	}

	public void setClickListener(PatternClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
