package cn.caltevel.group;

import android.content.Intent;
import android.view.View;

class SwPublishClickListener implements View.OnClickListener {
    final SwdetailsActivity activity;

    SwPublishClickListener(SwdetailsActivity swdetailsactivity) {
        activity = swdetailsactivity;
    }

    @Override
    public void onClick(View view) {
        // Opens the publish screen with no extras.
        Intent intent = new Intent(activity.context, PublishActivity.class);
        activity.startActivity(intent);
    }
}
