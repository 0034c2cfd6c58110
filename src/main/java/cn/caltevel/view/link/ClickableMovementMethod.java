/*
 * A shared movement method that tracks the ClickableSpan under the current touch: a down picks it,
 * a move off it drops it, an up clicks it, and any other action drops it. setTouched keeps the
 * pressed flag of HighlightSpan in step with the tracked span and redraws the widget, so the press
 * background appears and clears. findSpan maps touch coordinates to a text offset through the
 * widget's layout.
 */
package cn.caltevel.view.link;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Clicks the span under the finger on release and remembers it while pressed.
 */
public class ClickableMovementMethod extends LinkMovementMethod {

	/**
	 * Created on first use. The one instance, and so its touchedSpan, is shared by every TextView
	 * that uses it.
	 */
	private static ClickableMovementMethod instance;

	private ClickableSpan touchedSpan;

	public static ClickableMovementMethod getInstance() {
		if (instance == null) {
			instance = new ClickableMovementMethod();
		}
		return instance;
	}

	/**
	 * The span the current touch went down on, or null.
	 */
	public ClickableSpan getTouchedSpan() {
		return touchedSpan;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			setTouched(widget, findSpan(widget, buffer, event));
		} else if (action == MotionEvent.ACTION_MOVE) {
			// A dropped span is not picked up again if the finger comes back, so the later up
			// clicks nothing.
			if (touchedSpan != null && touchedSpan != findSpan(widget, buffer, event)) {
				setTouched(widget, null);
			}
		} else if (action == MotionEvent.ACTION_UP) {
			ClickableSpan span = touchedSpan;
			// Cleared before onClick, so the press state is reset whatever the click does.
			setTouched(widget, null);
			if (span != null) {
				span.onClick(widget);
				return true;
			}
		} else {
			setTouched(widget, null);
		}
		// The event is claimed only while a span is tracked; a down outside every span is not
		// claimed.
		return touchedSpan != null;
	}

	private void setTouched(TextView widget, ClickableSpan span) {
		if (touchedSpan instanceof HighlightSpan) {
			((HighlightSpan) touchedSpan).pressed = false;
		}
		touchedSpan = span;
		if (span instanceof HighlightSpan) {
			((HighlightSpan) span).pressed = true;
		}
		widget.invalidate();
	}

	private ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
		Layout layout = widget.getLayout();
		if (layout == null) {
			return null;
		}
		// Converts to layout coordinates by removing padding and adding the scroll offset.
		int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
		int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
		int line = layout.getLineForVertical(y);
		// A touch in the blank part of a line, past its text, gives null instead of snapping to
		// the nearest character.
		if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
			return null;
		}
		int offset = layout.getOffsetForHorizontal(line, x);
		ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
		// Where spans overlap, the first one getSpans returns is used.
		return spans.length > 0 ? spans[0] : null;
	}
}
