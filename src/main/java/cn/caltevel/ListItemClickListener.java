package cn.caltevel;

import android.content.DialogInterface;

class ListItemClickListener implements DialogInterface.OnClickListener {
    /**
     * Generated reference to the outer class so that methods can be invoked.
     */
    final BaseActivity outerClass;
    /**
     * The value to interact with regarding this dialog item.
     */
    private final String value;

    ListItemClickListener(BaseActivity outerClass, String value) {
        this.outerClass = outerClass;
        this.value = value;
    }

    /**
     * Intercept the specific item chosen in the currently displayed popup. Execute the appropriate
     * action based on the item that was selected.
     *
     * @param dialog The dialog that invoked this method.
     * @param which  The zero-based index of the item that the user selected.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 calls the value and index 1 copies it. Any other index does nothing, so the item
        // order in the dialog must match.
        if (which == 0) {
            // call
            outerClass.call(value);
        } else if (which == 1) {
            // copy
            outerClass.copyToClipBoard(value);
        }
    }
}
