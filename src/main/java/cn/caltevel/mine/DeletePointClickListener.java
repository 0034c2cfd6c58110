/*
 * Confirm button for deleting a saved point. It removes the point at the stored row position from
 * PointStore, then refreshes the fragment on success or shows a storage error otherwise. The
 * dialog is dismissed in both cases.
 */
package cn.caltevel.mine;

import android.view.View;

import cn.caltevel.BaseActivity;
import cn.caltevel.InfoDialog;
import cn.caltevel.db.PointStore;

class DeletePointClickListener implements View.OnClickListener
{
    private final int position;
    private final InfoDialog dialog;
    final MyPointFragment owner;
    
    DeletePointClickListener(MyPointFragment owner, int position, InfoDialog dialog)
    {
        this.owner = owner;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // 删除
        if (PointStore.deleteBatch(owner.getActivity(), owner.getSelectedPoints(position)))
        {
            // refreshList reloads every point from the store, so the deleted row disappears and
            // the empty view shows if none remain.
            BaseActivity.showToast(owner.getActivity(), "删除成功");
            owner.refreshList();
        }
        else
        {
            BaseActivity.showToast(owner.getActivity(), "删除失败,请检查SD卡是否存在");
        }
        dialog.dismiss();
    }
}
