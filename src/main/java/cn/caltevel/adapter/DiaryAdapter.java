/*
 * Turns Diary objects into item_dynamic_layout rows, or, in mode 1, returns a single header view
 * in place of any rows. Each bind fills the avatar, author, time and emoji content from the diary.
 * It then picks a single image view or a GridLayout built by bindImageGrid, depending on the image
 * count. Finally it attaches listeners that open the author page or the gallery, or post a praise
 * event. DiaryPraiseClickListener reads groupId from the adapter when tapped, not when bound, so
 * setGroupId takes effect on rows already shown.
 */
package cn.caltevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltevel.ItemClickListener;
import cn.caltevel.R;
import cn.caltevel.entity.Diary;
import cn.caltevel.utils.ViewFinder;
import cn.caltevel.view.CircleImageView;
import cn.caltevel.view.EmojiTextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Diary rows (item_dynamic_layout). Mode 1 shows only the header view, mode 2 the diaries. A
 * praise tap posts PraiseEvent2 with this list's group id.
 */
public class DiaryAdapter extends BaseAdapter {
	Context context;
	List<Diary> diaries;
	int itemWidth;
	View header;
	/**
	 * Any value other than 1 lists the diaries. It is read on every getCount, getItemViewType and
	 * getView call, so a change shows after notifyDataSetChanged.
	 */
	public int mode;
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();
	ItemClickListener linkClick;
	/**
	 * Read by DiaryPraiseClickListener at tap time and copied into the posted PraiseEvent2.
	 */
	int groupId;

	public DiaryAdapter(Context context, List<Diary> diaries, int itemWidth, View header, int mode,
			DisplayImageOptions options) {
		this.context = context;
		this.diaries = diaries;
		this.itemWidth = itemWidth;
		this.header = header;
		this.mode = mode;
		this.options = options;
	}

	public void setLinkClickListener(ItemClickListener linkClick) {
		this.linkClick = linkClick;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	@Override
	public int getCount() {
		if (mode == 1) {
			// With no header the count is 0 in mode 1, so no row is requested.
			return header == null ? 0 : 1;
		}
		return diaries.size();
	}

	@Override
	public Object getItem(int position) {
		return diaries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep a recycled diary row from being handed back as convertView for the
		// header, and the other way round: type 1 is the header, type 0 a diary row.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return mode == 1 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mode == 1) {
			// The same header instance is returned and convertView is ignored.
			return header;
		}
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_dynamic_layout, null);
		}
		Diary diary = diaries.get(position);
		CircleImageView avatar = ViewFinder.findViewCached(convertView, R.id.iv_dynamic_image_avatrar_new);
		// Head image paths are relative, so the host prefix is prepended. No options are passed,
		// so the loader's default options from its configuration apply.
		imageLoader.displayImage("http://img.example:8081" + diary.getHeadimg(), avatar);
		avatar.setOnClickListener(new DiaryAuthorClickListener(context, diary.getUserid()));
		TextView author = ViewFinder.findViewCached(convertView, R.id.tv_dynamic_text_author_new);
		author.setText(diary.getNickname());
		TextView time = ViewFinder.findViewCached(convertView, R.id.tv_dynamic_text_time_new);
		time.setText(diary.getTime());
		// The row shows the content; the detail page shows the title of goods and boats posts.
		EmojiTextView content = ViewFinder.findViewCached(convertView, R.id.tv_dynamic_text_content_new);
		content.setLinkClick(linkClick);
		// Appending "" turns a null content into the text "null" rather than passing null.
		content.setText(diary.getContent() + "");

		ImageView single = ViewFinder.findViewCached(convertView, R.id.iv_dynamic_image_example_new);
		GridLayout grid = ViewFinder.findViewCached(convertView, R.id.iv_dynamic_image_gridlayout_new);
		ArrayList<String> images = diary.getImglist();
		// Both image views are hidden first so a recycled row does not keep the previous diary's
		// images, then at most one of them is shown.
		single.setVisibility(View.GONE);
		grid.setVisibility(View.GONE);
		// Two or more images go to the grid, exactly one goes to the single view with gallery
		// index 0, and none or null shows neither.
		if (images != null && images.size() > 1) {
			grid.setVisibility(View.VISIBLE);
			bindImageGrid(images, grid, imageLoader, itemWidth, context, options);
		} else if (images != null && images.size() == 1) {
			single.setVisibility(View.VISIBLE);
			imageLoader.displayImage("http://img.example:8081" + images.get(0), single, options);
			single.setOnClickListener(new DiaryImageClickListener(context, images, 0));
		}
		ViewFinder.findViewCached(convertView, R.id.tv_dynamic_likes_new).setVisibility(View.GONE);
		ViewFinder.findViewCached(convertView, R.id.tv_dynamic_likes_new_dividerLine).setVisibility(View.GONE);

		ViewFinder.findViewCached(convertView, R.id.layout_dynamic_actions).setVisibility(View.VISIBLE);
		TextView praise = ViewFinder.findViewCached(convertView, R.id.tv_dynamic_praise);
		// A count of 0 shows the no_praise string; a count of 3 shows "3".
		praise.setText(diary.getPraisenum() == 0 ? context.getText(R.string.no_praise) : diary.getPraisenum() + "");
		// The selected state records whether the user has praised; DiaryPraiseClickListener reads
		// it to choose "-1" or "+1".
		praise.setSelected(diary.isIspraise());
		praise.setOnClickListener(new DiaryPraiseClickListener(this, diary, position));
		TextView reviews = ViewFinder.findViewCached(convertView, R.id.tv_dynamic_review_count);
		reviews.setText("评论 " + diary.getReviewnum());
		return convertView;
	}

	/**
	 * Fills grid with one square image of itemWidth per path; a tap opens the gallery there.
	 */
	public static void bindImageGrid(ArrayList<String> images, GridLayout grid, ImageLoader imageLoader,
			int itemWidth, Context context, DisplayImageOptions options) {
		// Clears the cells of any earlier bind, so a reused grid holds exactly images.size()
		// cells.
		grid.removeAllViews();
		for (int i = 0; i < images.size(); i++) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			params.width = itemWidth;
			params.height = itemWidth;
			// Layout params are in pixels, so itemWidth is used as pixels for both sides; right
			// and bottom margins of 4 space the cells.
			params.setMargins(0, 0, 4, 4);
			grid.addView(image, params);
			imageLoader.displayImage("http://img.example:8081" + images.get(i), image, options);
			// Each cell's listener keeps its own index i, so the gallery opens at the tapped
			// image.
			image.setOnClickListener(new DiaryImageClickListener(context, images, i));
		}
	}
}
