/*
 * Shows one diary post, passed as the "diary" extra, as a list header with its likers and images,
 * and below it a paged list of its reviews. Pages come from ReviewListEvent and are added to the
 * shared reviews list, which ReviewAdapter draws. Praise, reply and delete requests go out through
 * static calls or dialogs, and their results come back through the onEvent handlers, which change
 * the reviews list or the diary and then redraw. On close, the diary (with any praise changes) and
 * its list position go back to the caller with result code 200. A reply draft is kept in
 * replyTarget from one reply dialog to the next.
 */
package cn.caltevel.group;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.GridLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.caltevel.R;
import cn.caltevel.ReviewDialog;
import cn.caltevel.adapter.DiaryAdapter;
import cn.caltevel.adapter.LinkSpan;
import cn.caltevel.adapter.PraiseEvent2;
import cn.caltevel.adapter.ReviewAdapter;
import cn.caltevel.adapter.ReviewDeleteEvent;
import cn.caltevel.business.AddReviewEvent;
import cn.caltevel.business.DelReviewEvent;
import cn.caltevel.business.PraiseEvent;
import cn.caltevel.business.ReviewListEvent;
import cn.caltevel.entity.Diary;
import cn.caltevel.entity.Review;
import cn.caltevel.entity.User;
import cn.caltevel.pulltorefresh.library.Mode;
import cn.caltevel.pulltorefresh.library.OnStateChangeListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshListView;
import cn.caltevel.utils.ErrorToast;
import cn.caltevel.utils.ReloadListener;
import cn.caltevel.utils.TipView;
import cn.caltevel.utils.ViewFinder;
import cn.caltevel.view.CircleImageView;
import cn.caltevel.view.EmojiTextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复列表页面
 */
@SuppressWarnings("deprecation")
public class ReviewListActivity extends EmojiToggleActivity implements
        View.OnClickListener, ReloadListener {

    ImageLoader imageLoader = ImageLoader.getInstance();
    PullToRefreshListView reviewList;

    /**
     * Next page to request. It starts at 1 and grows by one after each successful load.
     */
    int page = 1;
    /**
     * -1 means the caller gave no position; the value is only passed back in close.
     */
    int diaryPosition = -1;
    TipView tipView;
    Diary diary;
    /**
     * When true, loadReviews asks for page 1 and a successful result replaces the list instead of
     * adding to it.
     */
    boolean refreshing;
    List<Review> reviews = new ArrayList<Review>();
    ReviewAdapter adapter;
    ReviewDialog replyDialog;
    /**
     * Draft text of the last reply dialog. It seeds every new ReviewDialog and is cleared after a
     * review is added.
     */
    String replyTarget;

    View headerView;
    LinearLayout praiseButton;
    TextView praiseText;
    ImageView praiseIcon;
    LinearLayout praiseLayout;

    TextView likersText;
    View likersDivider;
    OnStateChangeListener<ListView> pullEventListener;

    public ReviewListActivity() {
        // Built in the constructor so it already exists when initViews attaches it.
        pullEventListener = new ReviewRefreshListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        register = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_list);
        // Extras are read before initViews, because bindDiaryHeader and setPraiseState read diary;
        // computeItemWidth runs first because the adapter and the header grid use itemWidth.
        diary = (Diary) getIntent().getSerializableExtra("diary");
        diaryPosition = getIntent().getIntExtra("diaryPosition", diaryPosition);
        computeItemWidth();
        createDisplayOptions();
        initViews();
        loadReviews();
    }

    @Override
    public void close(View view) {
        // The caller gets back the diary object with its updated praise count, flag and liker
        // list, plus its original position.
        Intent i = new Intent(mContext, DynamicActivity.class);
        i.putExtra("diary", diary);
        i.putExtra("diaryPosition", diaryPosition);
        setResult(200, i);
        finish();
        super.close(view);
    }

    private void initViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("动态详情");
        reviewList = (PullToRefreshListView) findViewById(R.id.review_list);
        // Only pulling up from the end is enabled, which loads the next page.
        reviewList.setMode(Mode.PULL_FROM_END);
        reviewList.setOnRefreshListener(new ReviewLoadListener(this));
        reviewList.setOnPullEventListener(pullEventListener);
        reviewList.setOnItemClickListener(new ReviewItemClickListener(this));

        // The header is added before setAdapter, which older ListView versions require.
        headerView = View.inflate(mContext, R.layout.item_dynamic_layout, null);

        ((ListView) reviewList.getRefreshableView()).addHeaderView(headerView);

        bindDiaryHeader();

        adapter = new ReviewAdapter(mContext, reviews, itemWidth);
        adapter.setLinkClick(this);
        reviewList.setAdapter(adapter);
        praiseButton = (LinearLayout) findViewById(R.id.ll_dynamic_review_new);
        praiseButton.setOnClickListener(this);

        praiseIcon = (ImageView) findViewById(R.id.iv_dynamic_review_new_icon);
        praiseLayout = (LinearLayout) findViewById(R.id.ll_dynamic_praise_new);
        praiseLayout.setOnClickListener(this);
        praiseText = (TextView) findViewById(R.id.tv_dynamic_review_new_text);
        // The like button starts from the diary's own praised flag; onClick later reads this
        // selected state.
        setPraiseState(diary.isIspraise());

        tipView = (TipView) findViewById(R.id.tipView);
        tipView.setRetry(this);
        // The loading tip stays until the first ReviewListEvent clears it or shows an error.
        tipView.showLoading();

    }

    private void bindDiaryHeader() {
        likersText = (TextView) ViewFinder.findViewCached(headerView,
                R.id.tv_dynamic_likes_new);
        likersDivider = ViewFinder.findViewCached(headerView,
                R.id.tv_dynamic_likes_new_dividerLine);
        List<User> likers = diary.getDzlist();
        // Any exception while building the liker line is printed and dropped, so the rest of the
        // header is still bound.
        try {
            showLikers(likers);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CircleImageView avatar = (CircleImageView) ViewFinder.findViewCached(
                headerView, R.id.iv_dynamic_image_avatrar_new);
        avatar.setOnClickListener(new ReviewAuthorClickListener(this));
        TextView authorView = (TextView) ViewFinder.findViewCached(headerView,
                R.id.tv_dynamic_text_author_new);
        TextView timeView = (TextView) ViewFinder.findViewCached(headerView,
                R.id.tv_dynamic_text_time_new);
        EmojiTextView contentText = (EmojiTextView) ViewFinder.findViewCached(
                headerView, R.id.tv_dynamic_text_content_new);
        contentText.setLinkClick(this);
        ImageView singleImage = (ImageView) ViewFinder.findViewCached(
                headerView, R.id.iv_dynamic_image_example_new);
        GridLayout images = (GridLayout) ViewFinder.findViewCached(headerView,
                R.id.iv_dynamic_image_gridlayout_new);
        String content = null;

        // Posts of type 9 or 8 show their title in place of the content; appending "" turns the
        // value into a String.
        if ((diary.getType() == 9) || (diary.getType() == 8)) {
            content = diary.getTitle() + "";
        } else {
            content = diary.getContent() + "";
        }

        contentText.setText(content);
        // The long-press listener receives the same text that is shown, for copying.
        headerView
                .setOnLongClickListener(new ReviewCopyLongClickListener(
                        ReviewListActivity.this, content));
        imageLoader.displayImage("http://img.example:8081"
                + diary.getHeadimg(), avatar);

        authorView.setText(diary.getNickname());
        timeView.setText(diary.getTime());

        ArrayList<String> contentImages = diary.getImglist();
        // More than one image uses the grid, exactly one uses the single image view, and a null or
        // empty list hides both.
        if (contentImages != null && contentImages.size() > 0) {
            if (contentImages.size() > 1) {
                singleImage.setVisibility(View.GONE);
                images.setVisibility(View.VISIBLE);
                DiaryAdapter.bindImageGrid(contentImages, images, imageLoader,
                        itemWidth, mContext, displayOptions);
            } else {
                singleImage.setVisibility(View.VISIBLE);
                images.setVisibility(View.GONE);
                imageLoader.displayImage("http://img.example:8081" + contentImages.get(0),
                        singleImage, displayOptions);
            }
        } else {
            singleImage.setVisibility(View.GONE);
            images.setVisibility(View.GONE);
        }

        // The single-image click listener is attached in every case, including when contentImages
        // is null.
        singleImage.setOnClickListener(new ReviewImagesClickListener(
                ReviewListActivity.this, contentImages));

    }

    private void showLikers(List<User> likers) {
        if (likers == null || likers.size() == 0) {
            likersText.setVisibility(View.GONE);
            likersDivider.setVisibility(View.GONE);
        } else {
            // Builds "name1、name2  赞过" in which every name but the last is followed by 、, and the
            // last by two spaces and the two-character suffix.
            StringBuilder likerName = new StringBuilder();
            for (int i = 0; i < likers.size(); i++) {
                if (i != likers.size() - 1) {
                    likerName.append(likers.get(i).getNickName() + "、");
                } else {
                    likerName.append(likers.get(i).getNickName() + "  赞过");
                }

            }

            // likers
            SpannableStringBuilder ssb = new SpannableStringBuilder(
                    likerName.toString());
            // target rebuilds the same text step by step so each name's offsets are known. With
            // likers Ann and Bo: Ann spans 0 to 3, target becomes "Ann、" (4 chars), Bo spans 4 to
            // 6, and the full text is 10 chars long.
            StringBuilder target = new StringBuilder();
            for (int i = 0; i < likers.size(); i++) {
                User liker = likers.get(i);
                LinkSpan span = new LinkSpan(liker.getId(), "#777777",
                        mContext, null);

                // A name starts where the text built so far ends.
                int start = target.toString().length();
                int end = start + liker.getNickName().length();
                ssb.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                if (i != likers.size() - 1) {
                    target.append(likers.get(i).getNickName() + "、");
                } else {
                    target.append(likers.get(i).getNickName() + "  赞过");

                    LinkSpan praiseSpan = new LinkSpan(null, "#AAAAAA",
                            mContext, null);
                    end = target.toString().length();
                    // The last two characters are the suffix; they get a grey span with no user
                    // id. In the Ann and Bo example this span is 8 to 10.
                    ssb.setSpan(praiseSpan, end - 2, end,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            likersText.setText(ssb);
            // A transparent highlight removes the tap flash; LinkMovementMethod is what lets the
            // spans receive clicks.
            likersText.setHighlightColor(Color.TRANSPARENT);
            likersText.setMovementMethod(LinkMovementMethod.getInstance());
            likersText.setVisibility(View.VISIBLE);
            likersDivider.setVisibility(View.VISIBLE);
        }
    }

    final void loadReviews() {
        // A refresh always restarts from page 1; otherwise the next unloaded page is asked for.
        int pageToLoad = page;
        if (refreshing) {
            pageToLoad = 1;
        }
        ReviewListEvent.getReview(mContext, client, diary.getId(),
                pageToLoad);
    }

    @SuppressWarnings("unused")
    public void onEvent(ReviewListEvent event) {
        if (event.success) {
            final List<Review> data = event.reviews;
            // After a refresh, page is reset to 1 and then raised to 2, so the next pull asks for
            // page 2. Page also grows when the page returned is empty.
            if (refreshing) {
                reviews.clear();
                page = 1;
            }
            page = page + 1;
            if (data != null && data.size() > 0) {
                reviews.addAll(data);
            }
            tipView.clearTip();
            adapter.notifyDataSetChanged();
            controlRefreshTime(true, null, ReviewListActivity.class.getName());
        } else {
            // The error tip is told whether items are already shown.
            boolean hasItems = reviews.size() > 0;
            if (tipView != null) {
                tipView.showError(event.error,
                        hasItems);
            }
        }
        // Runs on success and on failure, so the pull indicator always stops.
        this.refreshComplete(reviewList);
    }

    /**
     * 评论点赞
     */
    @SuppressWarnings("unused")
    public void onEvent(PraiseEvent2 event) {
        // Praise on a review is sent with a null diary; the result comes back in
        // onEvent(PraiseEvent).
        PraiseEvent.praise(mContext, client, null,
                event.review, event.action);
    }

    /**
     * 点赞结果
     */
    @SuppressWarnings("unused")
    public void onEvent(PraiseEvent event) {
        if (event.success) {
            boolean isPraise = false;
            int flag = 1;
            // "+1" adds one like, and any other type takes one away: a count of 5 with "-1"
            // becomes 4.
            if (event.type.equals("+1")) {
                isPraise = true;
                flag = 1;
            } else {
                isPraise = false;
                flag = -1;
            }

            // A review result takes precedence; only when review is null is the diary header
            // updated.
            if (event.review != null) {
                int oldPriase = event.review.getPraisenum();
                event.review.setPraisenum(oldPriase + flag);
                event.review.setIspraise(isPraise);
                adapter.notifyDataSetChanged();
            } else if (event.diary != null) {
                int oldPriase = event.diary.getPraisenum();
                event.diary.setIspraise(isPraise);
                event.diary.setPraisenum(oldPriase + flag);
                // Button, liker list and liker line are updated together so the header matches the
                // new count.
                setPraiseState(isPraise);
                toggleCurrentUser(event.diary.getDzlist(), isPraise);
                showLikers(event.diary.getDzlist());
            }
        } else {
            if (event.res != null) {
                showToast(event.res);
            } else {
                ErrorToast.showError(event.error, true, mContext);
            }
        }
    }

    public void setPraiseState(boolean isPraised) {
        // The icon's selected state is what onClick reads to choose between "+1" and "-1".
        this.praiseIcon.setSelected(isPraised);
        if (isPraised) {
            this.praiseText.setText("已赞");
        } else {
            this.praiseText.setText("赞");
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(ReviewDeleteEvent event) {
        // Opens a reply aimed at the tapped review and its author.
        showReplyDialog(event.review.getDiaryid(), event.review.getRid(),
                event.review.getNickname());
    }

    public void showReplyDialog(String diaryId, String reviewId,
                                String nickname) {
        // A new dialog is made on each call, seeded with the saved draft; the field keeps the
        // newest dialog for the result handlers and onDestroy.
        replyDialog = new ReviewDialog(this, R.style.customdialog,
                diaryId, reviewId, nickname, replyTarget);
        replyDialog.showIn(this);
    }

    @SuppressWarnings("unused")
    public void onEvent(ReviewDialog dialog) {
        // The dialog posts itself to report its draft, which is kept for the next dialog.
        this.replyTarget = dialog.draft;
    }

    /**
     * 评论文章
     */
    @SuppressWarnings("unused")
    public void onEvent(AddReviewEvent event) {
        if (event.success) {
            if (replyDialog != null) {
                replyDialog.clearInput();
                replyDialog.dismiss();
            }
            showToast("评论成功");
            if (event.data != null) {
                // The new review goes to the top of the list; a null data still redraws and clears
                // the draft.
                reviews.add(0, event.data);
            }
            adapter.notifyDataSetChanged();
            this.replyTarget = null;
        } else {
            // On failure the dialog stays open with its progress hidden, so the text can be sent
            // again.
            if (replyDialog != null) {
                replyDialog.hideProgress();
            }
            if (event.res != null) {
                showToast(event.res);
            } else {
                ErrorToast.showError(event.error, true, mContext);
            }
        }

    }

    @SuppressWarnings("unused")
    public void onEvent(DelReviewEvent event) {
        finishProgress();
        if (event.success) {
            showToast("删除成功");
            // The review is removed by equality with the event's review object.
            reviews.remove(event.review);
            adapter.notifyDataSetChanged();
        } else {
            if (event.res != null) {
                showToast(event.res);
            } else {
                ErrorToast.showError(event.error, true, mContext);
            }
        }

    }

    @Override
    public void reLoad() {
        // A retry reloads from page 1 and replaces the list.
        refreshing = true;
        tipView.showLoading();
        loadReviews();
    }

    @Override
    public void onClick(View v) {
        if (v == praiseButton) {
            // This button opens a reply to the diary itself, with no review id or nickname.
            showReplyDialog(diary.getId(), null, null);
        } else if (v == praiseLayout) {
            String type = "+1";
            // A selected icon means the diary is already liked, so the request takes the like
            // back.
            if (praiseIcon.isSelected()) {
                type = "-1";
            }
            PraiseEvent.praise(mContext, client, diary, null, type);
        }
    }

    @Override
    public void onBackPressed() {
        close(null);
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onDestroy() {
        // The reply dialog is dismissed before destruction so its window is not left attached to a
        // finished activity.
        if (replyDialog != null) {
            replyDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if (replyDialog != null && replyDialog.isShowing()) {
            // A reply dialog still showing on resume is hidden, not dismissed, so the same
            // instance can be shown again.
            replyDialog.hide();
        }
        super.onResume();
    }

    public void showDeleteDialog(final Review review) {
        // Pulling is turned off while the delete menu is open; ReviewDismissListener receives
        // control when it closes.
        reviewList.setMode(Mode.DISABLED);
        AlertDialog dialog = new AlertDialog.Builder(mContext).setItems(
                new String[]{"删除"}, new ReviewDeleteDialogListener(this, review))
                .create();
        dialog.setOnDismissListener(new ReviewDismissListener(this));
        dialog.show();
    }

}
