/*
 * Draws a compass bitmap rotated by rotationAngle and sizes itself to exactly that bitmap. The
 * constructor attaches a CompassClickListener, and setmMapView stores the MapView and installs a
 * CompassPinchListener on it; both listeners receive this view. setRotationAngle stores a new
 * angle and posts a redraw. The three-argument constructor only stores the map, so a pinch
 * listener is installed only after setmMapView or bindPinchListener is called.
 */
package cn.caltevel.map;

import cn.caltevel.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.esri.android.map.MapView;

/**
 * 指南针
 *
 */
public class NorthCompass extends View {

	/**
	 * 旋转角度,北方向与中心点的夹角
	 */
	float rotationAngle = 0;
	/**
	 * 画笔
	 */
	Paint paint;// 画笔
	Matrix matrix;
	Bitmap compassBitmap;

	MapView mapView;

	public NorthCompass(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		matrix = new Matrix();
		compassBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.compass);
		// Every instance gets the click listener here, including those built through the
		// three-argument constructor, which chains to this one.
		this.setOnClickListener(new CompassClickListener(this));
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 * @param mapView
	 */
	public NorthCompass(Context context, AttributeSet attrs, MapView mapView) {
		this(context, attrs);
		this.mapView = mapView;
	}

	public void setmMapView(MapView mMapView) {
		this.mapView = mMapView;
		bindPinchListener();
	}

	/**
	 * 指南针监听地图的旋转事件
	 */
	public void bindPinchListener() {
		if (mapView != null) {
			// Does nothing while mapView is null, so calling it before a map is set has no effect.
			mapView.setOnPinchListener(new CompassPinchListener(this));
		}
	}
	

	/**
	 * 设置旋转角度
	 * @param rotationAngle
	 */
	public void setRotationAngle(double rotationAngle) {
		this.rotationAngle = (float) rotationAngle;
		// postInvalidate can be called from any thread, unlike invalidate, so the angle may be
		// updated from off the UI thread.
		this.postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		matrix.reset();
		// The angle is negated so the bitmap turns against the map's rotation: an angle of 30
		// draws it turned 30 degrees counterclockwise. The matrix is reset first so rotations do
		// not pile up across frames.
		matrix.postRotate(-rotationAngle, compassBitmap.getHeight() / 2,
				compassBitmap.getWidth() / 2);
		canvas.drawBitmap(compassBitmap, matrix, paint);
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored; the view always reports the bitmap's own width and
		// height.
		int measuredWidth = compassBitmap.getWidth();
		int measuredHeigth = compassBitmap.getHeight();
		setMeasuredDimension(measuredWidth, measuredHeigth);
	}

}
