/*
 * A ClickableSpan for one pattern match, drawn in its PatternHighlight's colour and underline
 * style, that hands the matched text to that highlight's click listener.
 */
package cn.caltevel.view.link;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Span over one match of a PatternHighlight.
 */
class HighlightSpan extends ClickableSpan {

	private final PatternHighlight highlight;
	private final String text;
	/**
	 * Set and cleared by ClickableMovementMethod.setTouched and read in updateDrawState.
	 */
	boolean pressed;

	HighlightSpan(PatternHighlight highlight, String text) {
		this.highlight = highlight;
		this.text = text;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(highlight.color);
		ds.setUnderlineText(highlight.underlined);
		// The pressed background is the text colour at highlightAlpha: 0.2 gives alpha round(51.0)
		// = 51 of 255.
		ds.bgColor = pressed ? Color.argb(Math.round(highlight.highlightAlpha * 255), Color.red(highlight.color),
				Color.green(highlight.color), Color.blue(highlight.color)) : Color.TRANSPARENT;
	}

	@Override
	public void onClick(View widget) {
		// With no listener, a click does nothing.
		if (highlight.clickListener != null) {
			highlight.clickListener.onPatternClick(text);
		}
	}
}
