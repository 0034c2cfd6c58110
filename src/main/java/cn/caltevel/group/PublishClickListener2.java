package cn.caltevel.group;

import android.content.Intent;
import android.view.View;

class PublishClickListener2 implements View.OnClickListener {
    final DynamicFragment fragment;

    PublishClickListener2(DynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The type chooser passes the chosen type on, as DynamicAddClickListener does. With request
        // code 16, a result of 200 makes the fragment reload its list.
        Intent intent = new Intent(fragment.context, ChoseTypeActivity.class);
        fragment.startActivityForResult(intent, 16);
    }
}
