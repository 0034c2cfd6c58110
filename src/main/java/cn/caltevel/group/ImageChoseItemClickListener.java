/*
 * Handles taps in the image chooser grid: the first cell opens the camera, and any other cell
 * opens the gallery on all listed paths, starting at the tapped image and marked as local files.
 */
package cn.caltevel.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ImageChoseItemClickListener implements AdapterView.OnItemClickListener {
    final ImageChoseActivity activity;

    ImageChoseItemClickListener(ImageChoseActivity imageChoseActivity) {
        activity = imageChoseActivity;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // the first cell is not an image, so image positions are shifted by one
        if(position != 0){
            Intent intent = new Intent(activity.mContext, GalleryActivity.class);
            intent.putStringArrayListExtra("images", activity.imageAdapter.getImagePaths());
            // Cell 3, for example, opens at index 2 of the path list.
            intent.putExtra("position", position - 1);
            intent.putExtra("local", true);
            activity.mContext.startActivity(intent);
        }else{
            try{
                activity.openCamera();
            }catch (Exception e){
                // A failure to open the camera is only logged.
                e.printStackTrace();
            }
        }
    }
}
