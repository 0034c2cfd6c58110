/*
 * Image-loading listener for one row's thumbnail: it hides the ImageView when loading fails or
 * returns no bitmap and shows it otherwise, so rows without a picture collapse instead of leaving
 * an empty slot.
 */
package cn.caltevel.inform;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class InformImageListener  implements ImageLoadingListener {
	final InformAdapter adapter;
	
	/**
	 * InformAdapter creates a new listener for each getView call, bound to that row's picture
	 * view.
	 */
	private final ImageView imageView;
	
	InformImageListener(InformAdapter adapter,ImageView imageView) {
		this.adapter=adapter;
		  this.imageView=imageView;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		imageView.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		if (loadedImage == null) {
			imageView.setVisibility(View.GONE);
		} else {
			// Made visible again because a recycled row may have been hidden by an earlier failed
			// load.
			imageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

}
