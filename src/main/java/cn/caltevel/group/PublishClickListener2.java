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
        Intent intent = new Intent(fragment.context, PublishActivity.class);
        // With request code 16, a result of 200 makes the fragment reload its list.
        fragment.startActivityForResult(intent, 16);
    }
}
