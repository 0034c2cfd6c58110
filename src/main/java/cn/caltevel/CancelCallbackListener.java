package cn.caltevel;

import android.content.Context;
import android.content.DialogInterface;

import com.a.a.a.a;

class CancelCallbackListener implements DialogInterface.OnCancelListener {
    /**
     * Generated reference to the outer dialog.
     */
    final LoadingDialog dialog;
    /**
     * The loader that is involved in the transaction.
     */
    private final a loader;
    /**
     * The context the dialog was created with.
     */
    private final Context context;

    CancelCallbackListener(LoadingDialog dialog, a loader, Context context) {
        this.dialog = dialog;
        this.loader = loader;
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs only on cancel, not on a plain dismiss. A null loader makes it a no-op.
        if (loader != null) {
            loader.a(context, true);
        }
    }
}
