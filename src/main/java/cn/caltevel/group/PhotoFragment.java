/*
 * Shows one full-screen zoomable image through the shared image loader, with a progress bar while
 * it loads and a tap anywhere closing the screen. newInstance packs the path and display flags
 * into the arguments, which onCreateView reads back.
 */
package cn.caltevel.group;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.caltevel.BaseApplication;
import cn.caltevel.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;

public class PhotoFragment extends Fragment {

    public static PhotoFragment newInstance(String url, boolean animationIn, boolean openPage, boolean local) {
        PhotoFragment frag = new PhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("animationIn", animationIn);
        bundle.putBoolean("firstOpenPage", openPage);
        bundle.putBoolean("local", local);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fullscreen_picture, container, false);
        assert v != null;
        PhotoView image = (PhotoView) v.findViewById(R.id.image);
        // Tapping the photo runs the activity's back action.
        image.setOnViewTapListener(new TapExitListener(PhotoFragment.this));
        ProgressBar mProgressBar = (ProgressBar) v.findViewById(R.id.progressbar);
        String url = getArguments().getString("url");
        // Local paths get the file scheme; other paths are appended to a fixed remote host prefix,
        // so url is expected to be a path on that server.
        String protocol = getArguments().getBoolean("local") ? "file://" : "http://admin.photos.example:8081";
        ImageLoader.getInstance().displayImage(protocol + url, image, BaseApplication.imageOptions,
                        new PhotoLoadingListener(PhotoFragment.this, mProgressBar));
        return v;
    }

}
