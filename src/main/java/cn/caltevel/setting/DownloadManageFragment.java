/*
 * Screen listing downloaded maps, with buttons to delete all of them and to re-download updated
 * ones. On create it registers a receiver for layer-change broadcasts. With a network and a stored
 * version of at least 1 it requests the newest map list from a server; otherwise it loads the
 * downloaded list directly. Both paths end in LoadListThread, whose message makes UiHandler build
 * the adapter. The lists held here are shared by reference with the adapter, dialog and worker
 * threads, so changing them changes what is displayed.
 */
package cn.caltevel.setting;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;
import cn.caltevel.db.DatabaseManager;
import cn.caltevel.entity.HDownlist;
import cn.caltevel.utils.MapFileUtils;
import cn.caltevel.utils.PreferenceUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadManageFragment extends Fragment implements
        View.OnClickListener {

    /**
     * Set by newInstance; onCreate falls back to getActivity() when the fragment was not built
     * that way.
     */
    SettingDownMainActivity activity;
    LinearLayout deleteLayout;
    RelativeLayout emptyLayout;
    ListView listView;
    OfflineMapAdapter adapter;
    TextView spaceSizeText;
    TextView titleText;
    LinearLayout downloadAllLayout;
    TextView hintText;
    public boolean checkable = false;
    LayerChangeReceiver layerChangeReceiver;
    /**
     * Created with the fragment so worker threads can post to it: message 2 builds the adapter and
     * message 3 refreshes it.
     */
    UiHandler myHandler = new UiHandler(this);
    public ArrayList<String> mapfiles = new ArrayList<String>();
    /**
     * Filled by parseMapList with the SDMC value of each server entry, then handed to the adapter.
     */
    public ArrayList<String> sdmcs = new ArrayList<String>();

    /**
     * Rows with the single key "havedownname". They are appended by loadDownloadedList and
     * LayerChangeReceiver and cleared by ClearDownloadDialog and DeleteSelectedThread.
     */
    List<Map<String, String>> mapHaveDownList = new ArrayList<Map<String, String>>();
    Map<String, cn.caltevel.utils.DownloadTask> downloaders = new HashMap<String, cn.caltevel.utils.DownloadTask>();
    List<Map<String, String>> items = new ArrayList<Map<String, String>>();

    /**
     * num is not used; only the activity is stored.
     */
    public static DownloadManageFragment newInstance(
            SettingDownMainActivity activity, int num) {
        DownloadManageFragment fragment = new DownloadManageFragment();
        fragment.activity = activity;
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity == null) {
            activity = (SettingDownMainActivity) getActivity();
        }
        MapFileUtils.ensureSdDirs(activity);
        int lastBbh = PreferenceUtils.getXzbbkz(activity);
        if (activity != null) {
            layerChangeReceiver = new LayerChangeReceiver(this);
            IntentFilter localIntentFilter = new IntentFilter(
                    "cn.caltevel.layer.change");
            activity.registerReceiver(layerChangeReceiver, localIntentFilter);
        }
        // isNetworkAvailable also shows a toast when offline, so this check can show one during
        // onCreate.
        if (isNetworkAvailable() && lastBbh >= 1) {
            requestMapList("http://admin.mapservice.example:8081/AppRestService/rest/GetNewMapList", String.valueOf(lastBbh));
        } else {
            new LoadListThread(this).start();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_down_manage,
                null);
        initViews(view);
        listView.setOnItemClickListener(new ItemClickListener(this));
        deleteLayout.setOnClickListener(this);
        downloadAllLayout.setOnClickListener(this);
        return view;
    }

    /**
     * The hint text gets two colour spans over fixed character ranges, so setSpan throws unless
     * the layout's hint is at least 61 characters long. Both buttons start disabled until
     * UiHandler or LayerChangeReceiver enables them.
     */
    private void initViews(View view) {
        spaceSizeText = (TextView) view.findViewById(R.id.spaceSizeText);
        titleText = (TextView) view.findViewById(R.id.downManageTitle);
        hintText = (TextView) view.findViewById(R.id.downManageHintText);
        listView = (ListView) view.findViewById(R.id.offlineMapList);
        deleteLayout = (LinearLayout) view
                .findViewById(R.id.deleteDownloadLayout);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.emptyLayout);
        downloadAllLayout = (LinearLayout) view
                .findViewById(R.id.downloadAllLayout);
        float sizeFloat = PreferenceUtils.getAllFileSize(activity);
        spaceSizeText.setText("占用空间大小："
                + roundTwoDecimals(sizeFloat) + "MB");
        SpannableStringBuilder builder = new SpannableStringBuilder(hintText
                .getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources()
                .getColor(R.color.black_context));
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(getResources()
                .getColor(R.color.red_context));
        builder.setSpan(redSpan, 0, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(whiteSpan, 32, 61,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.setText(builder);
        deleteLayout.setEnabled(false);
        downloadAllLayout.setEnabled(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Appends rather than replaces, one row per history record keyed by its url string. Calling it
     * twice without clearing mapHaveDownList lists each record twice, which is why
     * DeleteSelectedThread clears the list first.
     */
    public void loadDownloadedList() {

        List<HDownlist> list = DatabaseManager.getInstance(activity)
                .queryHDownlists();
        for (HDownlist map : list) {
            HashMap<String, String> informap = new HashMap<String, String>();
            informap.put("havedownname", map.getUrlstring());
            mapHaveDownList.add(informap);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.deleteDownloadLayout) {
            ClearDownloadDialog dialog = new ClearDownloadDialog(activity,
                    R.style.dialogClear, mapHaveDownList, adapter, emptyLayout);
            dialog.show();
        }
        if (v.getId() == R.id.downloadAllLayout) {
            if (isNetworkAvailable()) {
                // Disabled before the work starts so repeated taps do not start another pass;
                // nothing further happens when the update list is empty.
                downloadAllLayout.setEnabled(false);
                String updateFilenames = PreferenceUtils.getUpdate(activity);
                if (!updateFilenames.equals("")) {
                    String[] updatenames = updateFilenames.split(",");
                    DeleteSelectedThread deleteSelectedThread = new DeleteSelectedThread(
                            this, updatenames);
                    deleteSelectedThread.start();
                }
            }
        }
    }

    /**
     * Joins with a comma except onto an empty list: ("", "B") gives "B", ("A", "B") gives "A,B".
     */
    public String appendName(String onename, String twoname) {
        StringBuffer sf = new StringBuffer();
        if (onename.equals("")) {
            sf.append(twoname);
        } else {
            sf.append(onename + ",");
            sf.append(twoname);
        }
        return sf.toString();
    }

    /**
     * Matches whole comma-separated entries only: "" contains nothing, and "AB,C" does not contain
     * "A".
     */
    public Boolean containsName(String downs, String name) {
        if (!downs.equals("")) {
            String[] names = downs.split(",");
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(name)) {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so 12.345678 becomes 12.35. The double is
     * converted exactly, so a value stored just below a half rounds down.
     */
    public double roundTwoDecimals(double argDouble) {
        BigDecimal localBigDecimal = new BigDecimal(argDouble);
        return localBigDecimal.setScale(2, 4).doubleValue();
    }

    public static boolean deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                return file.delete();
            }
            if (file.delete()) {
                return true;
            } else {
                return false;
            }

        }
        return true;
    }

    /**
     * Sends the stored version as the "version" parameter; the reply goes to
     * MapListResponseHandler.
     */
    public void requestMapList(String url, String bbh) {
        com.a.a.a.a client = new com.a.a.a.a();
        com.a.a.a.j params = new com.a.a.a.j();
        params.a("version", bbh);
        client.a(activity, url, params,
                new MapListResponseHandler(this));

    }

    /**
     * A missing "data" key throws JSONException, which the response handler turns into a plain
     * list load. The list thread starts only after sdmcs is filled, so the adapter sees the names.
     */
    void parseMapList(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        JSONArray dataArray = json.getJSONArray("data");
        if (dataArray != null && dataArray.length() > 0) {
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject mapjsonObject = dataArray.getJSONObject(i);
                sdmcs.add(mapjsonObject.getString("SDMC"));
            }
        }
        new LoadListThread(this).start();
    }

    /**
     * The network counts as up when an active network exists and reports itself available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if ((ni != null) && (ni.isAvailable())) {
            return true;
        }
        BaseActivity.showToast(activity, "暂无网络");
        return false;
    }

    /**
     * Unregisters only when onCreate registered the receiver, which it does only when an activity
     * was available.
     */
    @Override
    public void onDestroy() {
        if (layerChangeReceiver != null) {
            getActivity().unregisterReceiver(layerChangeReceiver);
        }

        super.onDestroy();
    }

}
