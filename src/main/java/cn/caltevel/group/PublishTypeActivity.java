/*
 * Lets the user fill in and submit a post of the group type passed as the "type" extra. The
 * GroupType supplies the form class used as pickerCallback, which takes the form's panel clicks
 * (routed through onClick), the picked images, the computed image size and the saved state.
 * Tapping the top-right button calls pickerCallback.showDialog, which reports back through
 * onResult; onResult sends AddDynamicEvent, and its result arrives in onEvent(AddDynamicEvent),
 * which either finishes with result code 200 or shows the error. District data for the port dialog
 * comes from a sticky DistrictListEvent, or is requested here and delivered to
 * onEvent(DistrictListEvent).
 */
package cn.caltevel.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.caltevel.BaseActivity2;
import cn.caltevel.R;
import cn.caltevel.business.AddDynamicEvent;
import cn.caltevel.business.DistrictListEvent;
import cn.caltevel.entity.GroupType;
import cn.caltevel.utils.DensityUtils;
import cn.caltevel.utils.ErrorToast;
import cn.caltevel.view.AbstractPickerCallback;
import cn.caltevel.view.DateTimeDialog;
import cn.caltevel.view.DockSelectDialog;
import cn.caltevel.view.ListPickerDialog;
import cn.caltevel.view.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublishTypeActivity extends BaseActivity2<AbstractPickerCallback> implements View.OnClickListener, ResultCallback {

    DistrictListEvent districtList;
    GroupType groupType;
    DockSelectDialog messageDialog;
    ListPickerDialog listPicker;

    TextView rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        register = true;
        // groupType is read before super.onCreate so getViewClass can answer during base setup;
        // initViews runs after super.onCreate because it needs pickerCallback to exist.
        groupType = (GroupType) getIntent().getSerializableExtra("type");
        super.onCreate(savedInstanceState);
        initViews();
        // A sticky event holds the last posted district list, so a list loaded elsewhere is
        // reused; only when none exists is a fetch started, whose result arrives in
        // onEvent(DistrictListEvent).
        districtList = EventBus.getDefault().getStickyEvent(DistrictListEvent.class);
        if (districtList == null) {
            DistrictListEvent.getDistrictList(mContext, client);
        }
    }

    private void initViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(groupType.getTypeName());
        rightButton = (TextView) findViewById(R.id.tv_menu);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        // Form panels report their clicks to onClick, which dispatches on the view id.
        pickerCallback.setClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == rightButton) {
            // The type id goes with the request, and this activity is the ResultCallback, so a
            // confirmed form ends in onResult.
            pickerCallback.showDialog(this, groupType.getTypeId(), this);
        } else if (v.getId() == R.id.ship_panel) {
            showListPicker(getResources().getStringArray(R.array.cabin_text), getString(R.string.cabin_title));

        } else if (v.getId() == R.id.cargo_type_panel) {
            showListPicker(getResources().getStringArray(R.array.reserve_text), getString(R.string.reserve_title));

        } else if (v.getId() == R.id.time_panel || v.getId() == R.id.loading_time_panel) {
            // Both time panels open the same current-time DateTimeDialog and differ only in title;
            // PublishTypeDateListener receives the chosen value.
            String title = getString(R.string.send_date);
            if (v.getId() == R.id.loading_time_panel) {
                title = getString(R.string.send_date_time);
            }
            // 手动设置时间
            DateTimeDialog dialog = new DateTimeDialog(mContext,
                    new Date().getTime(), title);
            dialog.setOnConfirmListener(new PublishTypeDateListener(this));
            dialog.show();
        } else if (v.getId() == R.id.loading_port_panel) {
            // All three port panels share one DockSelectDialog and pass only a different title.
            showMessageDialog("装货港");
        } else if (v.getId() == R.id.unloading_port_panel) {

            showMessageDialog("卸货港");
        } else if (v.getId() == R.id.port_panel) {

            showMessageDialog("待运港");
        } else if (v.getId() == R.id.photo_add) {
            // The current selection is passed along so the selector starts with the images already
            // chosen.
            openImageSelector(pickerCallback.getItems());
        }
    }

    public void showListPicker(String[] list, String title) {
        // The dialog is built on the first call and then reused, so later calls show the list and
        // title given the first time.
        if (listPicker == null) {
            listPicker = new ListPickerDialog(mContext, R.style.customdialog,
                    list, title, pickerCallback);
        }
        listPicker.showSized(this);
    }

    public void showMessageDialog(String title) {
        // 选择地点界面
        if (messageDialog == null) {
            // As with listPicker, the title is fixed when the dialog is first built; the dismiss
            // listener is set again on every show.
            messageDialog = new DockSelectDialog(mContext, R.style.customdialog,
                    title, pickerCallback);
        }
        messageDialog.setOnDismissListener(new DialogDismissListener(this));
        messageDialog.showInActivity(this);
    }

    @SuppressWarnings("unused")
    public void onEvent(DistrictListEvent event) {
        this.districtList = event;

        // A dialog that already exists is refreshed so it can show the list that just arrived; if
        // none exists yet, nothing is done here.
        if (messageDialog != null) {
            messageDialog.refresh();
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(AddDynamicEvent event) {
        finishProgress();
        // On success the caller gets code 200 with the type id and name. On failure a server
        // message in res is preferred over the mapped error.
        if (event.success) {
            showToast("提交成功");
            Intent intent = new Intent();
            intent.putExtra("type", groupType.getTypeId());
            intent.putExtra("typename", groupType.getTypeName());
            setResult(200, intent);

            finish();
        } else {
            if (event.res != null) {
                showToast(event.res);
            } else {
                ErrorToast.showError(event.error, true, mContext);
            }
        }
    }

    public void openImageSelector(ArrayList<String> select) {
        Intent i = new Intent("cn.caltevel.upload.image");
        i.putExtra("selectList", select);
        // At most 4 images may be picked; the request code is shared with PublishActivity and
        // checked again in onActivityResult.
        i.putExtra("max", 4);
        startActivityForResult(i, PublishActivity.imageRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a 200 result for the image request updates the form; every result still goes on to
        // super.
        if (requestCode == PublishActivity.imageRequestCode && resultCode == 200) {
            ArrayList<String> result = data.getStringArrayListExtra("selectList");
            pickerCallback.setItems(result);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void computeImageSize() {

        // Splits the screen width, less a 47dp margin, into 4 thumbnail cells: with screenX 1080
        // and dip2px giving 141, each cell is (1080 - 141) / 4 = 234 px.
        int size = (screenX - DensityUtils.dip2px(mContext, 47.0F)) / 4;
        pickerCallback.onSelect(this, size);
    }

    @Override
    protected Class<AbstractPickerCallback> getViewClass() {
        return groupType.getViewClass();
    }

    @Override
    public void onResult(String title, String content, List<String> select, int tid, String mobile, String qq) {
        // The progress shown here is closed by finishProgress in onEvent(AddDynamicEvent), on
        // success and on failure.
        showProgress("提交中...");
        AddDynamicEvent.addDynamic(this, client, null, title, content, select, tid, mobile, qq);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Form state is written after the base state, and onRestoreInstanceState reads it back the
        // same way.
        pickerCallback.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pickerCallback.restoreState(savedInstanceState);
    }

}
