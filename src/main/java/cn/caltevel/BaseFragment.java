/*
 * Base fragment. onCreate records the screen size, builds shared image-loading options and keeps
 * the hosting activity as context. The helper methods read those fields, so they work only after
 * onCreate. EventBus registration is opt-in through eventsEnabled: it is added in onCreate or
 * onResume and removed in onStop or onDestroy. The pull-to-refresh helpers save and show a
 * last-refresh label for each key, and end a refresh after a short delay.
 */
package cn.caltevel;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.widget.ListView;
import android.widget.Toast;

import cn.caltevel.entity.User;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;
import cn.caltevel.utils.DateUtil;
import cn.caltevel.utils.DensityUtils;
import cn.caltevel.utils.PreferenceUtils;

import com.a.a.a.a;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

public abstract class BaseFragment extends Fragment {
    public a loader = new a();

    public DisplayImageOptions imageOptions;

    public Context context;
    // 列表每一个item的宽度
    public int itemWidth;

    public int screenWidth, screenHeight; // 屏幕宽度和高度

    /**
     * Must already be true when onCreate runs, for example when set in a subclass constructor;
     * otherwise neither onCreate nor onResume registers.
     */
    public boolean eventsEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (eventsEnabled) {
            EventBus.getDefault().register(this);
        }

        // Reads the hosting activity's display before super.onCreate, so the fragment must already
        // be attached at this point.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        imageOptions = createImageOptions();
        context = getActivity();
        super.onCreate(savedInstanceState);
    }

    /**
     * 更新成员列表，添加或移除自己
     */
    public void updateUserList(List<User> users, boolean add) {
        // With add true, the stored user is appended with no check for an existing entry; a null
        // list is left alone.
        User user = PreferenceUtils.getUser(context);
        if (null != users) {
            if (add) {
                users.add(user);
            } else if (users.size() > 0) {

                // Removes only the first entry whose id equals the stored user's id, and the break
                // ends the loop once the list has shrunk.
                for (int i = 0; i < users.size(); i++) {
                    User mUser = users.get(i);
                    if (mUser.getId().equals(user.getId())) {
                        users.remove(mUser);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 计算图片item的宽度
     */
    public void computeItemWidth() {
        int dividerWidth = DensityUtils.dipToPx(context, 40.0F);

        // The three columns share what is left after a 40 dip margin, using integer division. For
        // example, if dipToPx returns 120 and screenWidth is 1080, itemWidth is (1080 - 120) / 3 =
        // 320.
        itemWidth = (screenWidth - dividerWidth) / 3;
    }

    @Override
    public void onResume() {
        // The isRegistered check avoids a second registration after onCreate and re-registers
        // after onStop removed it.
        if (!EventBus.getDefault().isRegistered(this) && eventsEnabled) {
            EventBus.getDefault().register(this);
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 创建Image options
     */
    public DisplayImageOptions createImageOptions() {
        return new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true).cacheOnDisc(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.pic_loading)
                .showImageOnFail(R.drawable.pic_fail).build();
    }

    /**
     * 显示toast
     */
    protected void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 更新下拉刷新的最后刷新时间显示
     */
    public void updateRefreshTime(boolean save, PullToRefreshBase<ListView> refreshView, String label) {
        if (save) {
            // Writes two preferences: the localized date-time under label, and a yyyy-MM-dd
            // HH:mm:ss stamp under label + "time". For example, label "news" writes the keys
            // "news" and "newstime". refreshView is unused on this branch.
            String updatedat = DateUtils.formatDateTime(context.getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            PreferenceUtils.setStringPref(context, label, updatedat);

            String updatedtime = DateUtil.formatTime(new Date().getTime(),
                    "yyyy-MM-dd HH:mm:ss");
            PreferenceUtils.setStringPref(context, label + "time", updatedtime);
        } else {
            // This branch needs a non-null refreshView.
            String lable = PreferenceUtils.getStringPref(context, label);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lable);
        }
    }

    /**
     * handle pull to refresh list
     */
    public void scheduleRefreshComplete(PullToRefreshBase<ListView> refreshView) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one.
        new Handler().postDelayed(new PullRefreshRunnable(this, refreshView), 100);
    }
}
