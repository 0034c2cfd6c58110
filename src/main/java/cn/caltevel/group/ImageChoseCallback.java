/*
 * Receives the local image scan and, on success with a list, hands the paths to the chooser grid's
 * adapter and redraws it; failures leave the grid as it was.
 */
package cn.caltevel.group;

import java.util.ArrayList;

class ImageChoseCallback implements TaskCallback {
    final ImageChoseActivity activity;

    ImageChoseCallback(ImageChoseActivity imageChoseActivity) {
        activity = imageChoseActivity;
    }

    @Override
    public void onResult(boolean success, String msg,
                         Object obj) {
        if(success&&obj!=null&&obj instanceof ArrayList){
            ArrayList<String> t = (ArrayList)obj;
            activity.imageAdapter.setImagePaths(t);
            activity.imageAdapter.notifyDataSetChanged();
        }
    }
}
