/*
 * Binds review rows: avatar, nickname, time, content, praise count and a reply button. A review
 * with a non-empty reviewid is shown as a reply, "回复" + the replied-to nickname + ":" + the text,
 * with a LinkSpan over the nickname. Avatar, praise and reply taps go through small listeners that
 * open the author's profile or post events. The listener set through setLinkClick is given to
 * every row's content view on each bind.
 */
package cn.caltevel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltevel.BaseApplication;
import cn.caltevel.ItemClickListener;
import cn.caltevel.R;
import cn.caltevel.entity.Review;
import cn.caltevel.utils.ViewFinder;
import cn.caltevel.view.CircleImageView;
import cn.caltevel.view.EmojiTextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReviewAdapter extends BaseAdapter {
	Context context;
	ImageLoader imageLoader = ImageLoader.getInstance();

	List<Review> reviews;
	int reviewType;
	ItemClickListener linkClick;

	public void setLinkClick(ItemClickListener linkClick) {
		this.linkClick = linkClick;
	}

	public ReviewAdapter(Context context, List<Review> reviews, int reviewType) {
		super();
		this.context = context;
		this.reviews = reviews;
		this.reviewType = reviewType;
	}

	@Override
	public int getCount() {
		return reviews == null ? 0 : reviews.size();
	}

	@Override
	public Object getItem(int position) {
		return reviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.i_group_reply_item,
					null);

		}
		Review r = reviews.get(position);
		CircleImageView img = ViewFinder.findViewCached(convertView, R.id.iv);
		img.setOnClickListener(new ReviewUserClickListener(this, r));
		TextView nick = ViewFinder.findViewCached(convertView, R.id.tv1);
		TextView time = ViewFinder.findViewCached(convertView, R.id.tv2);
		EmojiTextView content = ViewFinder
				.findViewCached(convertView, R.id.tv3);
		content.setLinkClick(linkClick);

		ImageView btn = ViewFinder.findViewCached(convertView, R.id.calBtn);
		btn.setOnClickListener(new ReviewReplyClickListener(this, position, r));

		TextView praise = ViewFinder.findViewCached(convertView, R.id.praise);

		String rid = r.getReviewid();
		String ucontent = r.getContent();

		StringBuilder sb = new StringBuilder();
		// For rnickname "Tom" and content "hi", the text is "回复Tom:hi". The span runs from 2, just
		// past the two-character prefix, to 3+2=5, so it covers exactly "Tom". getRnickname must
		// be non-null here because its length is read.
		if (!TextUtils.isEmpty(rid)) {
			sb.append("回复").append(r.getRnickname()).append(":" + ucontent);
			LinkSpan span = new LinkSpan(null, "#3674b3", context, null);
			span.setStart(2);
			span.setEnd(r.getRnickname().length() + 2);
			content.setTextWithListener(sb.toString(), span);
		} else {
			content.setText(ucontent);
		}

		int n = r.getPraisenum();
		// A count of zero shows the no_praise string instead of "0". The selected state mirrors
		// the review's ispraise flag, which PraiseClickListener reads to choose "-1" or "+1".
		if (n == 0) {
			praise.setText(context.getText(R.string.no_praise));
		} else {
			praise.setText(new StringBuilder(String.valueOf(n)).toString());
		}
		praise.setSelected(r.isIspraise());
		praise.setOnClickListener(new PraiseClickListener(this, praise, position, r));

		// The avatar address is the fixed server prefix followed by the review's userimg path.
		imageLoader.displayImage("http://admin.server.example:8081" + r.getUserimg(), img,
				BaseApplication.avatarOptions);
		nick.setText(r.getNickname());
		time.setText(r.getTime());

		return convertView;
	}
}
