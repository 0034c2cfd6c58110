/*
 * An image view that paints mask_color over itself while a finger is down, as press feedback.
 * ACTION_DOWN sets the pressed flag and ACTION_UP or ACTION_CANCEL clears it, each calling
 * invalidate so onDraw adds or drops the overlay. Moves leave the flag as it is. The event still
 * goes to the superclass, whose result is returned.
 */
package cn.caltevel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.caltevel.R;

public class MultiPicturesChildImageView extends FixedSizeImageView {
	private Paint paint = new Paint();
	private boolean pressed = false;

	public MultiPicturesChildImageView(Context context) {
		this(context, null);
	}

	public MultiPicturesChildImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiPicturesChildImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint(context);
	}

	private void initPaint(Context context) {
		paint.setAntiAlias(true);
	}
 
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pressed) {
			canvas.drawColor(getResources().getColor(R.color.mask_color));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			pressed = false;
			invalidate();
			break;
		}
		return super.onTouchEvent(event);
	}
}
