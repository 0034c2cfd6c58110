package cn.caltevel;

import android.content.DialogInterface;

/**
 * Intercepts the click of the one possible item in the generated dialog and copies the value to
 * the clipboard.
 */
class CopyClickListener implements DialogInterface.OnClickListener {
    /**
     * Generated reference to the outer class in order to call the copy to clipboard method.
     */
    final BaseActivity outerClass;
    /**
     * The exact value to place on the clipboard when executing the copy click.
     */
    private final String value;

    CopyClickListener(BaseActivity outerClass, String value) {
        this.outerClass = outerClass;
        this.value = value;
    }

    /**
     * The which index is ignored, so any item or button routed here copies the same value. That
     * suits a dialog with one item.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        //copy
        outerClass.copyToClipBoard(value);
    }
}
