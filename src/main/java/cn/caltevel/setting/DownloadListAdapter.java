/*
 * Expandable list adapter for the map download screen: groups come from groupData maps
 * ("fdownname") and children from childData maps ("downname", "filesize"). Each child bind works
 * out a status label from the database (download link, HDownlist record, online and local times)
 * and from the comma-separated downloading, paused and update lists in PreferenceUtils, then
 * attaches a DownloadItemClickListener that changes that state. The first name in the downloading
 * list is the active download; its size label is kept in progressText so updateProgress can write
 * percentages there, while loadingText1–3 and handler carry the whole-group labels during group
 * actions.
 */
package cn.caltevel.setting;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltevel.R;
import cn.caltevel.db.DatabaseManager;
import cn.caltevel.utils.DensityUtils;
import cn.caltevel.utils.PreferenceUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

@SuppressLint("NewApi")
public class DownloadListAdapter extends BaseExpandableListAdapter {

    private ArrayList<Map<String, String>> groupData = new ArrayList<Map<String, String>>();

    ArrayList<ArrayList<Map<String, String>>> childData = new ArrayList<ArrayList<Map<String, String>>>();

    private LayoutInflater inflater;

    /**
     * Label that receives progress percentages; getChildView and the click listener point it at
     * the active row's size text, and clearProgressView drops it.
     */
    TextView progressText;

    DownloadProgressHandler handler = new DownloadProgressHandler(this);

    SettingDownMainActivity activity;

    /**
     * Status labels of the whole-group rows of groups 1, 2 and 3 while a group action is pending;
     * a non-null field keeps its row showing "（加载中）".
     */
    View loadingText1;

    View loadingText2;

    View loadingText3;

    RelativeLayout progressLayout;

    /**
     * Leaves activity and inflater null and the data lists empty, so such an adapter reports no
     * groups.
     */
    public DownloadListAdapter() {

    }

    public DownloadListAdapter(SettingDownMainActivity act,
                               ArrayList<Map<String, String>> groupData,
                               ArrayList<ArrayList<Map<String, String>>> childData,
                               TextView progressText, RelativeLayout progressLayout) {
        activity = act;
        inflater = LayoutInflater.from(act);
        this.groupData = groupData;
        this.childData = childData;
        this.progressText = progressText;
        this.progressLayout = progressLayout;
    }

    public Object getChild(int groupPosition, int childPosition) {

        return childData.get(groupPosition).get(childPosition);
    }

    /**
     * Ids are just positions; hasStableIds returns false to match.
     */
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final Map<String, String> map = childData.get(groupPosition).get(
                childPosition);
        DownloadViewHolder holder = null;
        // Row views are recycled: a new view stores its holder as the tag and a reused view hands
        // it back, so every field below must be reset on each bind.
        if (convertView == null) {
            holder = new DownloadViewHolder(this);
            convertView = inflater.inflate(R.layout.setting_down_map_item, null);
            holder.childPositionText = (TextView) convertView.findViewById(R.id.childPosition);
            holder.groupPositionText = (TextView) convertView.findViewById(R.id.groupPosition);
            holder.progressText = (TextView) convertView.findViewById(R.id.dm_progressText);
            holder.fileSizeText = (TextView) convertView.findViewById(R.id.dm_fileSize);
            holder.nameText = (TextView) convertView.findViewById(R.id.dm_textView1);
            holder.stateText = (TextView) convertView.findViewById(R.id.textView111);
            holder.line = convertView.findViewById(R.id.dm_line);
            holder.downloadButton = (ImageView) convertView
                    .findViewById(R.id.downloadButton);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.dm_item);
            holder.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.dm_item_progressBar);
            convertView.setTag(holder);
        } else {
            holder = (DownloadViewHolder) convertView.getTag();
        }
        // filesize is taken as bytes and shown in megabytes rounded half-up to one decimal:
        // "1600000" gives 1562.5, then about 1.526, shown as 1.5MB.
        float fm2 = Float.parseFloat(map.get("filesize")) / 1024;
        float fm = fm2 / 1024;
        BigDecimal c = new BigDecimal(fm);
        fm = c.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        String str2 = fm + "MB";

        holder.nameText.setText(map.get("downname"));
        holder.fileSizeText.setText(str2);
        holder.childPositionText.setText(childPosition + "");
        holder.groupPositionText.setText(groupPosition + "");
        // Default look first, because a recycled view still shows the last row's state; the checks
        // below only override it.
        holder.downloadButton
                .setBackgroundResource(R.drawable.dm_download);
        RelativeLayout layout = (RelativeLayout) holder.downloadButton.getParent();

        holder.stateText.setText("");
        holder.progressBar.setVisibility(View.GONE);

        // The name is read back from the row just filled, so it equals the text of
        // map.get("downname").
        String mapName = ((TextView) layout.findViewById(R.id.dm_textView1))
                .getText().toString();
        String url = DatabaseManager.getInstance(activity).getMapDownloadLink(mapName);
        String downloadingList = PreferenceUtils.getDownloading(activity);
        String pausedList = PreferenceUtils.getPaused(activity);

        // A link stored as the text "null" or empty means no file can be fetched; later checks in
        // this method can still replace this label.
        if (url.equals("null") || url.equals(""))// 无法下载
        {
            holder.stateText.setText("（无资源文件）");
            holder.downloadButton
                    .setBackgroundResource(R.drawable.dm_canlt_download);
        }

        // Whole-group row: the per-group flag picks the label, 0 empty, 1 "（全部下载）" with the pause
        // icon, 2 "（全部暂停）"; other values keep the defaults.
        if (groupPosition > 0 && childPosition == 0) {
            int downloadingKind = 0;
            if (groupPosition == 1) {
                downloadingKind = PreferenceUtils.getSysdkz(activity);
            } else if (groupPosition == 2) {
                downloadingKind = PreferenceUtils.getZysdkz(activity);
            } else if (groupPosition == 3) {
                downloadingKind = PreferenceUtils.getXysdkz(activity);
            }

            if (downloadingKind == 0) {
                holder.stateText.setText("");
                holder.progressText.setVisibility(View.GONE);
                holder.downloadButton
                        .setBackgroundResource(R.drawable.dm_download);
            } else if (downloadingKind == 1) {
                holder.stateText.setText("（全部下载）");
                holder.progressText.setVisibility(View.GONE);
                holder.downloadButton
                        .setBackgroundResource(R.drawable.dm_pause);
            } else if (downloadingKind == 2) {
                holder.stateText.setText("（全部暂停）");
                holder.progressText.setVisibility(View.GONE);
                holder.downloadButton
                        .setBackgroundResource(R.drawable.dm_dowmload_all);
            }

            // Any header label still registered in loadingText1–3 is set back to "（加载中）", so a
            // rebind during a group action doesn't overwrite it; DownloadProgressHandler clears
            // these fields.
            if (loadingText1 != null) {
                ((TextView) loadingText1).setText("（加载中）");
            }
            if (loadingText2 != null) {
                ((TextView) loadingText2).setText("（加载中）");
            }
            if (loadingText3 != null) {
                ((TextView) loadingText3).setText("（加载中）");
            }
        }

        // When hasNoHDownlist is false for this name, the map is taken off the downloading and
        // paused lists. Its label then comes from comparing the online and local times.
        if (!isNotDownloaded(mapName))
        {
            if (containsItem(downloadingList, mapName)) {
                downloadingList = removeItem(downloadingList, mapName);
                PreferenceUtils.setDownloading(activity, downloadingList);
            }
            if (containsItem(pausedList, mapName)) {
                pausedList = removeItem(pausedList, mapName);
                PreferenceUtils.setPaused(activity, pausedList);
            }
            // 显示是否有更新
            String onLineUpdateTime = DatabaseManager.getInstance(activity)
                    .getHDownlistTime(mapName);
            String localUpdateTime = DatabaseManager.getInstance(activity).getMapTime(
                    mapName);
            // Equal times show "（已下载）" with the disabled icon; otherwise the map is added to the
            // update list once, and the click listener later takes it off.
            if (onLineUpdateTime.equals(localUpdateTime)) {
                holder.stateText.setText("（已下载）");
                holder.downloadButton.setBackgroundResource(R.drawable.dm_canlt_download);
            } else {
                holder.stateText.setText("（有更新地图）");
                // 存入临时更新列表
                String updateList = PreferenceUtils.getUpdate(activity);
                if (!containsItem(updateList, mapName)) {
                    updateList = addItem(updateList, mapName);
                    PreferenceUtils.setUpdate(activity, updateList);
                }

            }

        } else {

            // Not downloaded yet: the first queued name is the active download and takes over
            // progressText, later names are waiting, and names in the paused list show as paused;
            // a name in neither keeps the defaults.
            if (containsItem(downloadingList, mapName)) {
                if (isFirstItem(downloadingList, mapName)) {
                    holder.stateText.setText("（正在下载）");
                    holder.downloadButton
                            .setBackgroundResource(R.drawable.dm_pause);
                    progressText = holder.fileSizeText;
                } else {
                    holder.stateText.setText("（等待下载）");
                    holder.downloadButton
                            .setBackgroundResource(R.drawable.dm_pause);
                }
            } else if (containsItem(pausedList, mapName)) {
                holder.stateText.setText("（已暂停）");
                holder.downloadButton
                        .setBackgroundResource(R.drawable.dm_dowmload_all);
            }
        }

        // A new listener per bind carries the current positions, since a recycled view may have
        // belonged to another row.
        holder.itemLayout
                .setOnClickListener(new DownloadItemClickListener(this, groupPosition, childPosition));
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {

        return childData.get(groupPosition).size();
    }

    public Object getGroup(int groupPosition) {

        return groupData.get(groupPosition);
    }

    public int getGroupCount() {

        return groupData.size();
    }

    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        Map<String, String> map = groupData.get(groupPosition);
        // A fresh holder is made on each call but is replaced by the tag when convertView is
        // reused, so only new views use it.
        DownloadViewHolder holder = new DownloadViewHolder(this);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.setting_down_item, null);
            holder.arrowIcon = (ImageView) convertView
                    .findViewById(R.id.setting_down_item_icon);
            holder.parentWrapper = (RelativeLayout) convertView
                    .findViewById(R.id.dm_parentWarpper);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.dm_parentTextView);
            convertView.setTag(holder);
        } else {
            holder = (DownloadViewHolder) convertView.getTag();
        }

        holder.nameText.setText(map.get("fdownname"));
        // Group 0 gets the dm_pic1 icon and no top margin; later groups get dm_pic2 and a 15dp gap
        // above, with 10dp padding beside the icon in both cases.
        if (groupPosition == 0) {
            Drawable drawable = activity.getResources().getDrawable(
                    R.drawable.dm_pic1);
            holder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    drawable, null, null, null);
            holder.nameText.setCompoundDrawablePadding(DensityUtils.dip2px(activity,
                    10));
        } else {
            Drawable drawable = activity.getResources().getDrawable(
                    R.drawable.dm_pic2);
            holder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    drawable, null, null, null);
            holder.nameText.setCompoundDrawablePadding(DensityUtils.dip2px(activity,
                    10));
        }

        if (isExpanded) {
            holder.arrowIcon
                    .setImageResource(R.drawable.arrow_down_right);
        } else {
            holder.arrowIcon
                    .setImageResource(R.drawable.dm_arrow_right);
        }

        // The wrapper must sit in a LinearLayout, since its layout params are cast to
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.parentWrapper
                .getLayoutParams();
        if (groupPosition == 0) {
            layoutParams.topMargin = DensityUtils
                    .dip2px(activity, 0);
        } else {
            layoutParams.topMargin = DensityUtils
                    .dip2px(activity, 15);
        }
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Appends an item to a comma-separated list.
     */
    public String addItem(String strlist, String item) {
        // No separator before the first item: addItem("", "A") gives "A" and addItem("A", "B")
        // gives "A,B"; duplicates are not checked here.
        StringBuffer sb = new StringBuffer();

        if (strlist.equals("")) {
            sb.append(item);
        } else {
            sb.append(strlist + ",");
            sb.append(item);
        }

        return sb.toString();
    }

    /**
     * Removes an item from a comma-separated list.
     */
    public String removeItem(String strlist, String item) {
        // Keeps every other element and drops the trailing comma: removeItem("A,B,A", "A") gives
        // "B", and removing the only item gives "". Names are assumed to contain no commas, as all
        // the list helpers split on ",".
        if (strlist.equals("")) {
            return "";
        }
        String[] strs = strlist.split(",");

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < strs.length; i++) {
            if (!strs[i].equals(item)) {
                sb.append(strs[i] + ",");
            }
        }

        if (sb.length() != 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    /**
     * 判断strlist中是否包含item
     */
    public Boolean containsItem(String strlist, String item) {
        // Exact element match, so "A" is not found in "AB,C"; an empty list holds nothing.
        if (strlist.equals("")) {
            return false;
        }
        String[] strs = strlist.split(",");
        for (int i = 0; i < strs.length; i++) {
            if (strs[i].equals(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Expects progressText inside a RelativeLayout that also holds the status label; "42" is
     * written as "42%" only while that row says "（正在下载）", so a recycled or paused row is left
     * alone.
     */
    public void updateProgress(String progress) {
        if (progressText != null) {
            // Only update while the row still shows the downloading state
            RelativeLayout r = (RelativeLayout) progressText.getParent();
            TextView tv = (TextView) r.findViewById(R.id.textView111);
            if (tv.getText().toString().equals("（正在下载）")) {
                progressText.setText(progress + "%");
            }
        }
    }

    /**
     * Drops the reference so later progress updates are ignored until a row is made active again.
     */
    public void clearProgressView() {
        if (progressText != null) {
            progressText = null;
        }
    }

    /**
     * True only when item is the first element, the active download: ("A,B", "A") is true, ("A,B",
     * "B") false.
     */
    public Boolean isFirstItem(String strlist, String item) {
        if (strlist.equals("")) {
            return false;
        }
        String[] strs = strlist.split(",");

        if (strs[0].equals(item)) {
            return true;
        }

        return false;
    }

    /**
     * True when DatabaseManager has no HDownlist record for the name; getChildView treats a record
     * as a downloaded map.
     */
    boolean isNotDownloaded(String mapName) {
        return DatabaseManager.getInstance(activity).hasNoHDownlist(mapName);
    }

    // 根据路径删除指定的文件
    public static boolean deleteFile(File sPath) {
        // A missing path counts as deleted; a file returns the result of delete(), and anything
        // else is removed with delete() directly, which for java.io.File only succeeds on an empty
        // directory.
        if (sPath.exists()) {
            // 路径为文件则进行删除
            if (sPath.isFile()) {
                return sPath.delete();
            }
            if (!sPath.delete()) { // 文件删除失败
                return false;
            }
        }
        return true;
    }
}
