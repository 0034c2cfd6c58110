/*
 * Once InputDialog appears, asks the InputMethodManager from the dialog's context to show the
 * keyboard for inputField. SHOW_IMPLICIT marks this as a request the user did not make explicitly.
 */
package cn.caltevel;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class ShowSoftInputListener implements DialogInterface.OnShowListener {
    final InputDialog outerClass;

    ShowSoftInputListener(InputDialog outerClass) {
        this.outerClass = outerClass;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        InputMethodManager inputManager = (InputMethodManager) outerClass.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(outerClass.inputField, InputMethodManager.SHOW_IMPLICIT);
    }
}
