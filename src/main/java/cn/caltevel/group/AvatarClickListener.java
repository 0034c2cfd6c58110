/*
 * Opens the gallery on the viewed user's avatar when it is tapped, passing the single head image
 * as a one-item list.
 */
package cn.caltevel.group;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

class AvatarClickListener implements View.OnClickListener {
    final GroupOthermineActivity activity;

    AvatarClickListener(GroupOthermineActivity groupOthermineActivity) {
        activity = groupOthermineActivity;
    }
    @Override
    public void onClick(View view) {
        // Nothing happens while the other user is not loaded or has no head image, so a tap never
        // opens an empty gallery.
        if (activity.otherUser != null) {
            String headImg = activity.otherUser.getHeadimg();
            if (!TextUtils.isEmpty(headImg)) {
                ArrayList<String> images = new ArrayList<>();
                images.add(headImg);
                Intent intent = new Intent(activity.mContext, GalleryActivity.class);
                intent.putStringArrayListExtra("images", images);
                // The ava extra is set to true alongside the image list, with no start position
                // given.
                intent.putExtra("ava", true);
                activity.startActivity(intent);
            }

        }
    }
}
