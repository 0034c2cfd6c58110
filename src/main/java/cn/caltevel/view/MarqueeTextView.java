/*
 * A TextView that draws its own string at horizontal offset textX, on top of the normal TextView
 * drawing, centred vertically and raised by the text_space dimension. setText(String) stores and
 * measures the text, then schedules message 0 on a MarqueeHandler two seconds later, replacing any
 * pending one. Attaching to a window reschedules that message and detaching cancels it. In the
 * methods shown, textX is only read, in onDraw.
 */
package cn.caltevel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.caltevel.R;

public class MarqueeTextView extends TextView {
	boolean detached;
	private String text;
	float textX;
	float textWidth;
	
	private Handler scrollHandler = new MarqueeHandler(this); 

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A null text makes measureText throw. This string is separate from the TextView's own
	 * CharSequence text, which super.onDraw still draws.
	 */
	public void setText(String text) {
		this.text = text;
		textWidth = getPaint().measureText(this.text);
		if (scrollHandler.hasMessages(0))
			scrollHandler.removeMessages(0);
		
		scrollHandler.sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	protected void onAttachedToWindow() {
		detached = false;
		if (!TextUtils.isEmpty(text)) {
			scrollHandler.removeMessages(0);
			scrollHandler.sendEmptyMessageDelayed(0, 2000);
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		detached = true;
		if (scrollHandler.hasMessages(0)) {
			scrollHandler.removeMessages(0);
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!TextUtils.isEmpty(text)) {
			int left = getLeft();
			int right = getRight();
			int top = 0;
			int bottom = getHeight();
			Rect rect = new Rect(left, top, right, bottom);
			// With a height of 100, fontMetrics.top -30 and bottom 8, the baseline is (100 - 8 -
			// 30) / 2 + 30 = 61, which centres the glyph box between top and bottom.
			Paint.FontMetricsInt fontMetrics = getPaint().getFontMetricsInt();
			//垂直居中算法
			int baseline = rect.top
					+ (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top)
					/ 2 - fontMetrics.top;
			//垂直方向上偏移
			canvas.drawText(text, textX, baseline
					- getContext().getResources().getDimensionPixelSize(R.dimen.text_space),
					getPaint());
		}
	}

}
