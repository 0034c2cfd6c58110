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
        // Publishing starts with the type chooser, which passes the type on.
        Intent intent = new Intent(activity.context, ChoseTypeActivity.class);
        activity.startActivity(intent);
    }
}
