/*
 * Two-button tip dialog with an optional checkbox mode. Each setter stores its value in a field
 * and also updates the view if it is already bound. bindViews, called from onCreate after the
 * layout is set, applies whatever was stored earlier, so callers may configure the dialog before
 * or after the first show(). In checkbox mode the message is replaced by a toggleable checkbox,
 * and onDismiss saves its state through PreferenceUtils.setOpenGps.
 */
package cn.caltevel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.caltevel.utils.PreferenceUtils;

public class InfoDialog extends Dialog implements DialogInterface.OnDismissListener {
    TextView titleView;
    TextView messageView;
    TextView positiveButton;
    TextView negativeButton;
    /**
     * Shown only when showCheckBox is true; SelectToggleListener flips checkBox's selected state,
     * which onDismiss reads.
     */
    TextView checkLabel, checkBox;

    View.OnClickListener positiveListener;
    View.OnClickListener negativeListener;

    String message;
    String title;
    String positiveText;
    String negativeText;

    boolean showCheckBox = false;
    Context context;

    public InfoDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public InfoDialog(Context context, int theme, boolean showCheckBox) {
        super(context, theme);
        this.context = context;
        this.showCheckBox = showCheckBox;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        bindViews();
    }

    /**
     * Nothing happens for a null or finishing activity. After show(), the window width is set to
     * 90% of the display width, truncated: a 1080 px display gives 972 px.
     */
    public void showFullWidth(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            show();
            Display display = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.width = (int) (display.getWidth() * 0.9);
            this.getWindow().setAttributes(lp);
        }
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_content);
        positiveButton = (TextView) findViewById(R.id.dialog_ok);
        negativeButton = (TextView) findViewById(R.id.dialog_cancel);
        checkLabel = (TextView) findViewById(R.id.check_label);
        checkBox = (TextView) findViewById(R.id.dialog_checkbox);
        checkBox.setOnClickListener(new SelectToggleListener(this));

        if (showCheckBox) {
            messageView.setVisibility(View.GONE);
            checkLabel.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.VISIBLE);
        }

        // A null field leaves the layout's own text in place; a null positiveListener leaves the
        // positive button without a handler.
        if (null != title) {
            titleView.setText(title);
        }
        if (null != positiveText) {
            positiveButton.setText(positiveText);
        }
        if (null != negativeText) {
            negativeButton.setText(negativeText);
        }
        if (null != message) {
            messageView.setText(message);
        }
        if (null != positiveListener) {
            positiveButton.setOnClickListener(positiveListener);
        }
        if (null != negativeListener) {
            negativeButton.setOnClickListener(negativeListener);
        } else {
            // Goes through setNegativeListener so both the field and the now-bound button receive
            // the dismiss handler.
            setNegativeListener(new DismissClickListener(this));
        }
        // The dialog listens to its own dismissal, so onDismiss runs however the dialog closes,
        // including by cancel.
        setOnDismissListener(this);
    }

    /**
     * Each setter stores the value first, because views are null until onCreate has run.
     */
    public void setPositiveListener(View.OnClickListener onclick) {
        this.positiveListener = onclick;

        if (null != positiveButton) {
            positiveButton.setOnClickListener(onclick);
        }
    }

    public void setNegativeListener(View.OnClickListener onclick) {
        this.negativeListener = onclick;

        if (null != negativeButton) {
            negativeButton.setOnClickListener(onclick);
        }
    }

    public void setMessage(String msg) {
        this.message = msg;

        if (null != messageView) {
            messageView.setText(msg);
        }
    }

    public void setTitle(String title) {
        this.title = title;

        if (null != titleView) {
            titleView.setText(title);
        }
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;

        if (null != positiveButton) {
            positiveButton.setText(positiveText);
        }
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;

        if (null != negativeButton) {
            negativeButton.setText(negativeText);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (showCheckBox && null != checkBox) {
            boolean select = checkBox.isSelected();
            // The stored value is the inverse of the selection: one tap on the checkbox selects
            // it, and dismissing then stores false.
            PreferenceUtils.setOpenGps(getContext(), !select);
        }
    }
}
