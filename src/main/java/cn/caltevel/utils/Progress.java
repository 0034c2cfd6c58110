/*
 * Circular progress indicator. It draws the loading_bg_ bitmap at the origin and a green stroked
 * arc over it, starting at the top and sweeping by the angle given to setSweep. The view asks for
 * the bitmap's size until onSizeChanged replaces width and height with its real size and builds
 * the arc bounds and paints.
 */
package cn.caltevel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.caltevel.R;

/** 进度视图
 */
public class Progress extends View{
	
	/**
	 * Stays null until the first onSizeChanged call builds it in initPaints.
	 */
	RectF arcBounds = null;
	boolean useCenter = false;
	Paint bitmapPaint = new Paint();
	Paint arcPaint = new Paint();
	Paint borderPaint;
	private float sweep;
	/**
	 * -90 degrees is twelve o'clock, and positive sweeps go clockwise, so a sweep of 180 ends at
	 * six o'clock.
	 */
	private float startAngle = -90;
	int width;
	int height;
	Bitmap bitmap;
	
	public Progress(Context context) {
	    super(context);
	    bitmap=BitmapFactory.decodeResource(this.getResources(), R.drawable.loading_bg_);
	    width=bitmap.getWidth();
	    height=bitmap.getHeight();
	}
	public Progress(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmap=BitmapFactory.decodeResource(this.getResources(), R.drawable.loading_bg_);
        width=bitmap.getWidth();
        height=bitmap.getHeight();
    }
	public Progress(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    bitmap=BitmapFactory.decodeResource(this.getResources(), R.drawable.loading_bg_);
	    width=bitmap.getWidth();
	    height=bitmap.getHeight();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		drawArc(canvas, arcBounds, useCenter, arcPaint);
		super.onDraw(canvas);
	}
	
	private void drawArc(Canvas c, RectF bounds, boolean useCenter, Paint paint) {
	    c.drawArc(bounds, startAngle, sweep, useCenter, paint);
	}
	/**绘制弧形
	 * @param sweep
	 */
	public void setSweep(float sweep) {
	    this.sweep = sweep;
	    // Redraw is requested at once so the arc follows each new sweep value.
	    invalidate();
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width=w;height=h;
		initPaints();
        invalidate();
    }
	
	/**初始化绘图画笔
	 */
	private void initPaints() {
	    // Insets the arc 4px on each side so the 4px stroke stays inside the view. For example, a
	    // 100x100 view gets bounds from 4,4 to 96,96.
	    arcBounds = new RectF(4, 4, width-4, height-4);
	    Paint baseFill = new Paint();
	    baseFill.setAntiAlias(true);
	    baseFill.setStyle(Paint.Style.FILL);
	    baseFill.setColor(0x88FF0000);
	    // Copies the anti-aliasing from baseFill, then replaces its fill style and translucent red
	    // with a 4px stroke in opaque green.
	    arcPaint = new Paint(baseFill);
	    arcPaint.setStyle(Paint.Style.STROKE);
	    arcPaint.setStrokeWidth(4);
	    arcPaint.setColor(0xFF74B000);
	    borderPaint = new Paint();
	    borderPaint.setAntiAlias(true);
	    borderPaint.setStyle(Paint.Style.STROKE);
	    borderPaint.setStrokeWidth(0);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measuredWidth = getMeasuredWidth();
		int measuredHeight = getMeasuredHeight();
		if (measuredWidth - getPaddingLeft() - getPaddingRight() > measuredHeight
				- getPaddingTop() - getPaddingBottom()) {
		}
		// Reports width and height whatever the measure specs say: the bitmap size at first, then
		// the last size from onSizeChanged.
		setMeasuredDimension(width, height);
	}

}
