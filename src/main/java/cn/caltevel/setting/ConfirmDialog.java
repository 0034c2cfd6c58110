/*
 * Confirmation dialog built on the ver_code_view layout: its cancel view only dismisses it, while
 * its ok view starts a DialogTaskThread that clears the map tables in the background and then
 * dismisses.
 */
package cn.caltevel.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.caltevel.R;

public class ConfirmDialog extends Dialog implements android.view.View.OnClickListener {

    Context context;

    TextView cancelButton;

    TextView okButton;

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run after setContentView, because findViewById only finds the two buttons
        // once this layout is set.
        setContentView(R.layout.ver_code_view);
        initViews();
    }

    public void initViews() {
        cancelButton = (TextView) findViewById(R.id.cancel);
        okButton = (TextView) findViewById(R.id.ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            dismiss();
        }
        if (v.getId() == R.id.ok) {
            new DialogTaskThread(this).start();
            dismiss();
        }

    }
}
