/*
 * Ties a progress bar to one image load: it is shown when loading starts and hidden on completion
 * or failure, and a failure also shows a short toast.
 */
package cn.caltevel.group;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class PhotoLoadingListener extends SimpleImageLoadingListener {

    private final ProgressBar progressBar;

    private final PhotoFragment fragment;

    PhotoLoadingListener(PhotoFragment photoFragment, ProgressBar progressBar) {
        this.fragment = photoFragment;
        this.progressBar = progressBar;
    }
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Every failure type takes the same path.
        switch (failReason.getType()) {
            default:
                Toast.makeText(view.getContext(), "图片加载失败", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Hiding here and on failure means the bar never stays up after a load ends.
        progressBar.setVisibility(View.GONE);
    }
}
