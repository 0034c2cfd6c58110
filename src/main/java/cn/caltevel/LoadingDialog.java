/*
 * Dialog in the MyLoadingDialog style. Its cancellation is passed to CancelCallbackListener
 * together with the loader and context. messageView is set only in onCreate, so setMessage must
 * follow the first show().
 */
package cn.caltevel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.a.a.a.a;

public class LoadingDialog extends Dialog {
    a loader;
    TextView messageView;

    public LoadingDialog(Context context, a loader) {
        super(context, R.style.MyLoadingDialog);

        this.loader = loader;
        // Installed in the constructor so cancellation is routed even if the dialog is never
        // shown.
        setOnCancelListener(new CancelCallbackListener(this, loader, context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        messageView = (TextView) findViewById(R.id.dialog_message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
