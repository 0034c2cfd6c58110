/*
 * Single-field input dialog. onCreate binds the views, sets a default dismiss action on the
 * negative button and asks for the soft keyboard when the dialog shows. configureInput then sets
 * the title, hint and input rules for one PropertyKey, and getInput returns the entered text. The
 * views are assigned only in bindViews, so configureInput, setPositiveListener and getInput must
 * wait until the dialog has been created by its first show().
 */
package cn.caltevel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.caltevel.mine.PropertyKey;

public class InputDialog extends Dialog {
    TextView titleView;
    TextView positiveButton;
    TextView negativeButton;
    EditText inputField;

    Context context;

    public InputDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        bindViews();
    }

    /**
     * Same guard and 90%-of-display width as the tip dialog; the width is applied after show() so
     * the window already exists.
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
        titleView = (TextView) findViewById(R.id.input_title);
        inputField = (EditText) findViewById(R.id.dialog_input);
        positiveButton = (TextView) findViewById(R.id.dialog_ok);
        negativeButton = (TextView) findViewById(R.id.dialog_cancel);
        setNegativeListener(new CloseClickListener(this));
        setOnShowListener(new ShowSoftInputListener(this));
    }

    /**
     * Filters, input type and line mode persist on inputField, so a setting from an earlier call
     * stays in place when a later case leaves it untouched; PropertyKey values with no case keep
     * the current setup.
     */
    public void configureInput(PropertyKey type, String originalValue) {
        switch (type) {
            case AGE:
                titleView.setText("请输入您的年龄");
                inputField.setHint("请输入您的年龄");
                // AGE allows at most 3 characters and YEAR (below) at most 2; neither case changes
                // the input type.
                inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                inputField.setSingleLine(true);
                break;
            case YEAR:
                titleView.setText("请输入您的从业年限");
                inputField.setHint("请输入您的从业年限");
                inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                inputField.setSingleLine(true);
                break;
            case COMPANY:
                titleView.setText("请输入您的公司名称");
                inputField.setHint("请输入您的公司名称");
                // The free-text cases allow multiple lines.
                inputField.setInputType(InputType.TYPE_CLASS_TEXT);
                inputField.setSingleLine(false);
                break;
            case DUTY:
                titleView.setText("请输入您的职务");
                inputField.setHint("请输入您的职务");
                inputField.setInputType(InputType.TYPE_CLASS_TEXT);
                inputField.setSingleLine(false);
                break;
            case CONTACT:
                titleView.setText("请输入您的联系方式");
                inputField.setHint("请输入您的联系方式");
                inputField.setInputType(InputType.TYPE_CLASS_TEXT);
                inputField.setSingleLine(false);
                break;
            case MMSI:
                titleView.setText("请输入您的MMSI");
                inputField.setHint("请输入您的MMSI");
                // Number input class, single line.
                inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
                inputField.setSingleLine(true);
                break;
            case IMO:
                titleView.setText("请输入您的IMO");
                inputField.setHint("请输入您的IMO");

                // DigitsKeyListener accepts only these ASCII letters and digits.
                String string = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                DigitsKeyListener numberKeyListener = DigitsKeyListener.getInstance(string);

                inputField.setKeyListener(numberKeyListener);
                // Set after setKeyListener so the keyboard stays a text keyboard while the
                // listener still limits the accepted characters.
                inputField.setRawInputType(InputType.TYPE_CLASS_TEXT);
                inputField.setSingleLine(true);
                break;
            default:
                break;
        }
        // TextView applies the installed filters to setText, so an AGE value "1234" is shown as
        // "123".
        inputField.setText(originalValue);
    }

    public void setPositiveListener(View.OnClickListener onclick) {
        positiveButton.setOnClickListener(onclick);
    }

    public void setNegativeListener(View.OnClickListener onclick) {
        negativeButton.setOnClickListener(onclick);
    }

    public String getInput() {
        return inputField.getText().toString();
    }
}
