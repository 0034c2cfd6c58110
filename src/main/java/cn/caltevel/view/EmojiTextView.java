/*
 * A TextView that replaces bracketed emoji names in plain text with their pattern names, then
 * styles the result with PatternTextBuilder. The builder gets a highlight for runs of five or more
 * digits, plus emojiRegex and an optional LinkSpan. setText(String) and setTextWithListener both
 * run replacement first and highlighting second; they differ only in the LinkSpan passed on.
 * Touches are claimed only while ClickableMovementMethod has a span under the finger.
 */
package cn.caltevel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.caltevel.ItemClickListener;
import cn.caltevel.R;
import cn.caltevel.adapter.LinkSpan;
import cn.caltevel.config.EmojiList;
import cn.caltevel.entity.Emoji;
import cn.caltevel.view.link.ClickableMovementMethod;
import cn.caltevel.view.link.PatternHighlight;
import cn.caltevel.view.link.PatternTextBuilder;

import java.util.regex.Pattern;

public class EmojiTextView extends TextView {
	/**
	 * Read from the EmojiREG styleable only by the two-argument constructor. The other
	 * constructors leave it null when it is passed to build.
	 */
	String emojiRegex;
	ItemClickListener linkListener;

	public void setLinkClick(ItemClickListener linkListener){
		this.linkListener = linkListener;
	}
	public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.EmojiREG);
		try {
			emojiRegex = ta.getString(0);
		} finally {
			ta.recycle();
		}
	}

	public EmojiTextView(Context context) {
		super(context);
	}

	/**
	 * This is an overload for String, not an override of TextView.setText(CharSequence), so it
	 * runs only when the argument's compile-time type is String.
	 */
	public void setText(String text) {
		super.setText(replaceEmojiNames(text));
		highlightNumbers(null);
	}
	
	public void setTextWithListener(String text,LinkSpan link) {
		super.setText(replaceEmojiNames(text));
		highlightNumbers(link);
	}

	public String replaceEmojiNames(String text) {
		// Each name loses its first and last characters and is wrapped in escaped brackets: a name
		// such as [smile] becomes the regex \[smile\] and matches that literal text. The inner
		// text is used as regex syntax and getPatternName as replacement syntax, so
		// metacharacters, $ or backslashes change the result. A null text throws.
		for (Emoji e : new EmojiList().emojis) {
			text = text.replaceAll(
					"\\[" + e.getName().substring(1, e.getName().length() - 1)
							+ "\\]", e.getPatternName());
		}
		return text;
	}

	public void highlightNumbers(LinkSpan link) {
		PatternHighlight number = new PatternHighlight(
				 Pattern.compile("[0-9]{5,}"));
		number.setColor(Color.parseColor("#3674b3"));
		number.setHighlightAlpha(0.4f);
		number.setUnderlined(true);
        
        number.setClickListener(new EmojiClickListener(this));

		PatternTextBuilder.from(this).addHighlight(number)
				.build(true, emojiRegex, link);
	}

	/**
	 * Returning false keeps this view from reporting focusable content to its parent, so a list
	 * row that holds it can still receive the row click.
	 */
	@Override
	public boolean hasFocusable() {
		return false;
	}

	/** The same for the check that newer list views make. */
	@Override
	public boolean hasExplicitFocusable() {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super runs first so the movement method sees the event. The return value then consumes
		// the touch only when a span was hit.
		super.onTouchEvent(event);
		MovementMethod method = getMovementMethod();
		return method instanceof ClickableMovementMethod
				&& ((ClickableMovementMethod) method).getTouchedSpan() != null;
	}
}
