/*
 * Image loading callback for a news row's thumbnail. It hides the captured icon view on failure or
 * when the completed load carries no bitmap, and shows it otherwise. Start and cancel need no
 * action.
 */
package cn.caltevel.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class NewsImageListener implements ImageLoadingListener {
	/**
	 * The view captured at bind time; the callbacks change this view rather than their view
	 * argument.
	 */
	private final ImageView iconView;
	final NewsAdapter adapter;

	NewsImageListener(NewsAdapter adapter, ImageView iconView) {
		this.adapter = adapter;
		this.iconView = iconView;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		this.iconView.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (null == loadedImage) {
			this.iconView.setVisibility(View.GONE);
		} else {
			this.iconView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
