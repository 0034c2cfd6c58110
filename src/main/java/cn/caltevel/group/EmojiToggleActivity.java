/*
 * Base activity with helpers for screens that have an emoji panel and image grids: display options
 * built in onCreate, a grid cell width derived from the screen width, adding or removing the
 * current user in a user list, and switching between the emoji panel and the soft keyboard.
 */
package cn.caltevel.group;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;
import cn.caltevel.entity.User;
import cn.caltevel.utils.DensityUtils;
import cn.caltevel.utils.PreferenceUtils;
import cn.caltevel.view.EmojiView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class EmojiToggleActivity extends BaseActivity {

    public DisplayImageOptions displayOptions;

    public int itemWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayOptions = createDisplayOptions();
    }

    /**
     * A like appends the stored current user; an unlike removes the first entry whose id matches
     * it. A null list is ignored in both cases.
     */
    public void toggleCurrentUser(List<User> mUsers, boolean like) {
        User user = PreferenceUtils.getUser(mContext);
        if (mUsers != null) {
            if (like) {
                mUsers.add(user);
            } else if (mUsers.size() > 0) {
                for (int i = 0, len = mUsers.size(); i < len; i++) {
                    User mu = mUsers.get(i);
                    if (mu.getId().equals(user.getId())) {
                        mUsers.remove(mu);
                        // Stopping after the first removal keeps the loop from reading past the
                        // shortened list.
                        break;
                    }
                }
            }
        }
    }

    public void computeItemWidth() {
        int width = DensityUtils.dip2px(mContext, 40.0F);
        // Three columns across the screen less 40dp of margin; with screenX 1080 and 40dp as
        // 120px, each cell is (1080 - 120) / 3 = 320px.
        itemWidth = (screenX - width) / 3;
    }

    public void computeItemWidthWithPadding(int left) {
        // Same three-column width, with the caller's margin in dp in place of the fixed 40.
        int width = DensityUtils.dip2px(mContext, left);
        itemWidth = (screenX - width) / 3;
    }

    public DisplayImageOptions createDisplayOptions() {
        // Images are reset before loading, cached in memory and on disk, stretched to the target
        // size and decoded as RGB_565, with placeholder and failure drawables.
        return new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true).cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).showImageOnLoading(R.drawable.defaults_bg)
                .showImageOnFail(R.drawable.pic_loading_failed).build();
    }

    /**
     * When hiding is true, the keyboard is hidden and the panel shown after a 100 ms delay;
     * otherwise a visible panel is hidden and, if show is true, the keyboard reopens for
     * contentEdit.
     */
    public void toggleEmojiPanel(boolean hiding, boolean show, EmojiView emojiView, ImageView emojiButton, EditText contentEdit) {
        if (hiding) {
            emojiButton.setImageResource(R.drawable.emj_btn_normal);
            hideSoftInput();
            // show the panel once the soft keyboard has gone
            new Handler().postDelayed(new EmojiShowRunnable(this, emojiView), 100);
        } else {
            if (emojiView.isShown()) {
                emojiButton.setImageResource(R.drawable.emj_btn_highlight);
                emojiView.setVisibility(View.GONE);
                if (show) {
                    showSoftInput(contentEdit);
                }
            }
        }
    }

}
