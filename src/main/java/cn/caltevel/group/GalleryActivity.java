/*
 * Shows the image addresses from the "images" extra in a pager built by GalleryPagerAdapter,
 * starting at the "position" extra. Page changes go to GalleryPageChangeListener. The "ava" extra
 * hides the bottom bar, and the root view gets a black background when it has none.
 */
package cn.caltevel.group;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import cn.caltevel.PhoneActionActivity;
import cn.caltevel.R;

import java.util.ArrayList;

public class GalleryActivity extends PhoneActionActivity {
    ViewPager pager;
    ArrayList<String> images;
    int position = 0;
    SparseArray<PhotoFragment> fragments = new SparseArray<PhotoFragment>();
    boolean loaded = false;
    TextView counterView;
    boolean avatar = false;
    boolean local = false;

    View bottomBar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        images = getIntent().getStringArrayListExtra("images");
        // The current value of 0 is the default when the extra is missing.
        position = getIntent().getIntExtra("position", position);
        avatar = getIntent().getBooleanExtra("ava", avatar);
        local = getIntent().getBooleanExtra("local", local);
        initViews(savedInstanceState);
    }

    private void initViews(Bundle savedInstanceState) {
        counterView = (TextView) findViewById(R.id.textView1);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new GalleryPagerAdapter(this, getSupportFragmentManager()));
        pager.setOnPageChangeListener(new GalleryPageChangeListener(this));
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);

        TextView counterTextView = (TextView) findViewById(R.id.counterTextView);
        if (null != images) {
            // The total count is shown only when the images extra is present.
            counterTextView.setText(String.valueOf(images.size()));
        }
        showBackgroundImmediately(getRootView(this));
        bottomBar = findViewById(R.id.bottomBar);
        if (avatar) {
            // INVISIBLE keeps the bar's layout space, unlike GONE.
            bottomBar.setVisibility(View.INVISIBLE);
        }
    }

    public static View getRootView(Activity context) {
        // android.R.id.content is the container that holds the activity's layout.
        return context.findViewById(android.R.id.content);
    }

    public void showBackgroundImmediately(View view) {
        // An existing background is kept; black is set only when there is none.
        if (view.getBackground() == null) {
            view.setBackgroundColor(Color.BLACK);
        }
    }

}
