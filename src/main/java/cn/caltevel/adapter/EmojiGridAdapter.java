/*
 * Serves one page of the emoji pager. The page's Emoji array is fetched once in the constructor
 * from pagerAdapter.pager.getPage(page), and each cell is a plain ImageView showing that emoji's
 * resource. Cells are 40 dp tall with 6 dp padding, converted to pixels by DensityUtils. A
 * recycled cell keeps its size and padding and only gets a new image.
 */
package cn.caltevel.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.caltevel.entity.Emoji;
import cn.caltevel.utils.DensityUtils;

/**
 * 表情面板的一页：每格一个表情图片，最后一格是删除键。
 */
public class EmojiGridAdapter extends BaseAdapter {

	final EmojiPagerAdapter pagerAdapter;
	private final Emoji[] emojis;

	public EmojiGridAdapter(EmojiPagerAdapter pagerAdapter, int page) {
		this.pagerAdapter = pagerAdapter;
		this.emojis = pagerAdapter.pager.getPage(page);
	}

	@Override
	public int getCount() {
		return emojis.length;
	}

	@Override
	public Object getItem(int position) {
		return emojis[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(pagerAdapter.context);
			int padding = DensityUtils.dipToPx(pagerAdapter.context, 6);
			image.setPadding(padding, padding, padding, padding);
			image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					DensityUtils.dipToPx(pagerAdapter.context, 40)));
		}
		image.setImageResource(emojis[position].getResID());
		return image;
	}
}
