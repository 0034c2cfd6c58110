/*
 * Toggles one image path in the ImagePickerAdapter's selection, using the view's selected state as
 * the current state. New picks are refused once gallery.selected reaches maxSize.
 */
package cn.caltevel.adapter;

import android.view.View;
import android.widget.Toast;

class PhotoSelectClickListener implements View.OnClickListener {
	final ImagePickerAdapter gallery;
	private final String path;

	PhotoSelectClickListener(ImagePickerAdapter gallery, String path) {
		this.gallery = gallery;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		if (v.isSelected()) {
			// 选中 -> 未选中:
			gallery.deselect(path);
			v.setSelected(false);
		} else {// 未选中 -> 选中:
			// 判断是否达到上限:
			if (gallery.selected.size() < gallery.maxSize) {
				gallery.select(path);
				v.setSelected(true);
			} else {
				Toast.makeText(gallery.context,
						"最多选择" + gallery.maxSize + "张图片",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
