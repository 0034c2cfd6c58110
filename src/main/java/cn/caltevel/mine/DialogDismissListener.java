/*
 * Restores both pull directions on the fragment's list when the delete dialog closes, which undoes
 * the DISABLED mode set by showDeleteDialog.
 */
package cn.caltevel.mine;

import android.content.DialogInterface;

import cn.caltevel.pulltorefresh.library.Mode;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	final MyAnnotationFragment owner;
	DialogDismissListener(MyAnnotationFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.listView.setMode(Mode.BOTH);   //恢复模式
	}
}
