/*
 * Allows pulling at both ends again once the delete dialog closes, undoing the DISABLED mode set
 * by showDeleteDialog.
 */
package cn.caltevel.group;

import android.content.DialogInterface;

import cn.caltevel.pulltorefresh.library.Mode;

class FragmentDismissListener implements DialogInterface.OnDismissListener {
    final DynamicFragment fragment;

    FragmentDismissListener(DynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.listView.setMode(Mode.BOTH);
    }
}
