/*
 * Shows one short Toast for a failed request, picking the text from the error's type the same way
 * TipView.showError does when pulling.
 */
package cn.caltevel.utils;

import android.content.Context;
import android.widget.Toast;

import org.apache.http.client.HttpResponseException;

import cn.caltevel.R;

/**显示错误信息Toast
 */
public class ErrorToast {
    public static void showError(Throwable error, boolean pull, Context context) {
        // A null error is treated like an HTTP response error and shows server_respond_error.
        if (error != null) {
            if (error instanceof com.a.a.a.i) {
                Toast.makeText(context, context.getResources().getText(R.string.network_ineffectual), Toast.LENGTH_SHORT).show();
            } else if (error instanceof com.a.a.a.m) {
                Toast.makeText(context, context.getResources().getText(R.string.server_content_deserialize_failed), Toast.LENGTH_SHORT).show();
            } else if (error instanceof HttpResponseException) {
                Toast.makeText(context, context.getResources().getText(R.string.server_respond_error), Toast.LENGTH_SHORT).show();
            } else {
                // Any type not matched by the three checks above falls back to unknown_error.
                Toast.makeText(context, context.getResources().getText(R.string.unknown_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, context.getResources().getText(R.string.server_respond_error), Toast.LENGTH_SHORT).show();
        }
    }

}
