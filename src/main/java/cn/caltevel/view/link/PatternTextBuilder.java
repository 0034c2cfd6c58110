package cn.caltevel.view.link;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import cn.caltevel.adapter.LinkSpan;
import cn.caltevel.utils.ExpressionHelper;

/**
 * Turns the text of a TextView into spans: emoji images, clickable highlights and one link span.
 */
public class PatternTextBuilder {

	private final TextView textView;
	private final List<PatternHighlight> highlights = new ArrayList<PatternHighlight>();

	private PatternTextBuilder(TextView textView) {
		this.textView = textView;
	}

	public static PatternTextBuilder from(TextView textView) {
		return new PatternTextBuilder(textView);
	}

	public PatternTextBuilder addHighlight(PatternHighlight highlight) {
		highlights.add(highlight);
		return this;
	}

	/**
	 * @param withEmoji
	 *            matches of emojiRegex (ExpressionHelper's pattern when null) are shown as images
	 * @param link
	 *            set over link.getStart()..getEnd() when not null
	 */
	public void build(boolean withEmoji, String emojiRegex, LinkSpan link) {
		SpannableString text = new SpannableString(textView.getText());
		if (withEmoji) {
			ExpressionHelper.parseExpressions(textView.getContext(), text, emojiRegex);
		}
		for (PatternHighlight highlight : highlights) {
			Matcher matcher = highlight.pattern.matcher(text);
			while (matcher.find()) {
				text.setSpan(new HighlightSpan(highlight, matcher.group()), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		if (link != null) {
			text.setSpan(link, link.getStart(), link.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(text);
		textView.setHighlightColor(Color.TRANSPARENT);
		textView.setMovementMethod(ClickableMovementMethod.getInstance());
	}
}
