/*
 * Wraps a subclass-made view between two LoadingLayouts and turns vertical drags at the view's
 * edges into a refresh or a load of more items. onInterceptTouchEvent decides when a drag starts
 * and which end it pulls (currentMode). onTouchEvent then feeds moves to pullEvent, which scrolls
 * this layout by half the finger's distance and steps the state from PULL_TO_REFRESH to
 * RELEASE_TO_REFRESH. Lifting the finger in the release state starts a refresh. setState is the
 * place that updates the loading layouts, scrolls and calls the listeners, and onRefreshComplete
 * brings the state back to RESET.
 */
package cn.caltevel.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import cn.caltevel.R;

/**
 * Holds the refreshable view between a header and a footer LoadingLayout; a pull scrolls this
 * layout so that one of them shows.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * The finger's distance is divided by this: a 300px drag scrolls 150px. The maximum pull is
	 * the height divided by it too.
	 */
	static final float FRICTION = 2.0f;
	static final int SMOOTH_SCROLL_DURATION_MS = 200;

	/**
	 * The smallest move, in pixels, that counts as a drag, taken from the system's
	 * ViewConfiguration.
	 */
	private int touchSlop;
	private float lastMotionX, lastMotionY;
	/**
	 * Where the pull began. The scroll is measured from here, not from the previous move.
	 */
	private float initialMotionY;
	private boolean isBeingDragged = false;

	private State state = State.RESET;
	/**
	 * mode tells which ends may be pulled. currentMode is the end of the pull in progress, or the
	 * only end when mode is not BOTH.
	 */
	private Mode mode = Mode.getDefault();
	private Mode currentMode;

	T refreshableView;

	Interpolator scrollAnimationInterpolator = new DecelerateInterpolator();

	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;
	private final LoadingLayoutProxy loadingLayoutProxy = new LoadingLayoutProxy();

	private OnRefreshStartListener<T> onRefreshStartListener;
	private OnPullEventListener<T> onPullEventListener;
	private OnStateChangeListener<T> onStateChangeListener;

	/**
	 * Kept so that a new smooth scroll can stop the previous one first.
	 */
	private SmoothScroller currentScroller;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
			// Attribute values map to Mode and LoadingStyle through fromIntValue; without the
			// attribute, the defaults stay.
			mode = Mode.fromIntValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
		}
		LoadingStyle loadingStyle = LoadingStyle.getDefault();
		if (a.hasValue(R.styleable.PullToRefresh_ptrAnimationStyle)) {
			loadingStyle = LoadingStyle.fromIntValue(a.getInteger(R.styleable.PullToRefresh_ptrAnimationStyle, 0));
		}
		refreshableView = createRefreshableView(context, attrs);
		// super.addView is needed because this class's addView sends children into the refreshable
		// view.
		super.addView(refreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		// Both layouts are made whatever the mode; updateUIForMode decides which of them are
		// attached.
		headerLayout = loadingStyle.createLoadingLayout(context, Mode.PULL_FROM_START, getPullToRefreshScrollDirection(), a);
		footerLayout = loadingStyle.createLoadingLayout(context, Mode.PULL_FROM_END, getPullToRefreshScrollDirection(), a);
		// Recycled only after both loading layouts have read their attributes.
		a.recycle();
		updateUIForMode();
	}

	public abstract Orientation getPullToRefreshScrollDirection();

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	/**
	 * Children declared in XML go into the refreshable view.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	public final void setMode(Mode mode) {
		if (mode != this.mode) {
			this.mode = mode;
			updateUIForMode();
		}
	}

	/**
	 * Only one kind of refresh listener is kept: setting one clears the other.
	 */
	public final void setOnRefreshListener(OnRefreshStartListener<T> listener) {
		onRefreshStartListener = listener;
		onPullEventListener = null;
	}

	public final void setOnRefreshListener(OnPullEventListener<T> listener) {
		onPullEventListener = listener;
		onRefreshStartListener = null;
	}

	public final void setOnPullEventListener(OnStateChangeListener<T> listener) {
		onStateChangeListener = listener;
	}

	public final LoadingLayoutProxy getLoadingLayoutProxy() {
		return loadingLayoutProxy;
	}

	public final boolean isRefreshing() {
		return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
	}

	/**
	 * True while the refresh was started at the end (a load of more items).
	 */
	public final boolean isLoadingMore() {
		// currentMode is not cleared on reset, so after a refresh this still reports the end of
		// the last pull.
		return currentMode == Mode.PULL_FROM_END;
	}

	public final void onRefreshComplete() {
		// Has no effect unless a refresh is running.
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	/**
	 * Shows the refreshing header and calls the refresh listener, as a pull would.
	 */
	public final void setRefreshing() {
		// Ignored while already refreshing. The scroll goes to the header unless currentMode is
		// PULL_FROM_END or MANUAL_REFRESH_ONLY.
		if (!isRefreshing()) {
			setState(State.MANUAL_REFRESHING);
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// When nothing is pullable, touches go straight to the refreshable view.
		if (!mode.isPullable()) {
			return false;
		}
		final int action = event.getAction();
		// Up or cancel ends any drag, and the child gets the event.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			isBeingDragged = false;
			return false;
		}
		// Once a drag is under way, every further event is taken from the child.
		if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
			return true;
		}
		if (action == MotionEvent.ACTION_MOVE) {
			// During a refresh every move is taken, so the child does not scroll under the shown
			// header.
			if (isRefreshing()) {
				return true;
			}
			if (isReadyForPull()) {
				final float y = event.getY(), x = event.getX();
				final float diff = y - lastMotionY;
				final float absDiff = Math.abs(diff);
				// A drag starts only when the vertical move from the last recorded point passes
				// the touch slop and exceeds the horizontal move, so sideways swipes stay with the
				// child.
				if (absDiff > touchSlop && absDiff > Math.abs(x - lastMotionX)) {
					// diff is positive when the finger moves down, which pulls from the start; an
					// upward move pulls from the end. Each end must also be ready.
					if (mode.isPullFromStart() && diff >= 1f && isReadyForPullStart()) {
						startDrag(x, y, Mode.PULL_FROM_START);
					} else if (mode.isPullFromEnd() && diff <= -1f && isReadyForPullEnd()) {
						startDrag(x, y, Mode.PULL_FROM_END);
					}
				}
			}
		} else if (action == MotionEvent.ACTION_DOWN && isReadyForPull()) {
			// The down point is recorded only when a pull is possible; otherwise the old values
			// stay.
			lastMotionY = initialMotionY = event.getY();
			lastMotionX = event.getX();
			isBeingDragged = false;
		}
		return isBeingDragged;
	}

	private void startDrag(float x, float y, Mode direction) {
		lastMotionY = y;
		lastMotionX = x;
		isBeingDragged = true;
		// With a single mode, currentMode already holds it from updateUIForMode.
		if (mode == Mode.BOTH) {
			currentMode = direction;
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!mode.isPullable()) {
			return false;
		}
		// Touches during a refresh are consumed and change nothing, so the header stays in place.
		if (isRefreshing()) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (isBeingDragged) {
				lastMotionY = event.getY();
				lastMotionX = event.getX();
				pullEvent();
				return true;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			// Returning true claims the gesture when no child took the down, so the moves come
			// here.
			if (isReadyForPull()) {
				lastMotionY = initialMotionY = event.getY();
				lastMotionX = event.getX();
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (isBeingDragged) {
				isBeingDragged = false;
				// A refresh starts only from the release state and only when a refresh listener is
				// set; otherwise the layout scrolls back.
				if (state == State.RELEASE_TO_REFRESH && (null != onRefreshStartListener || null != onPullEventListener)) {
					setState(State.REFRESHING);
				} else {
					setState(State.RESET);
				}
				return true;
			}
			break;
		}
		return false;
	}

	private boolean isReadyForPull() {
		switch (mode) {
		case PULL_FROM_START:
			return isReadyForPullStart();
		case PULL_FROM_END:
			return isReadyForPullEnd();
		case BOTH:
			// For BOTH, either end being ready is enough; the direction check on the move picks
			// the end.
			return isReadyForPullEnd() || isReadyForPullStart();
		default:
			return false;
		}
	}

	private void pullEvent() {
		final int newScrollValue;
		final int itemDimension;
		if (currentMode == Mode.PULL_FROM_END) {
			// For the footer only upward distance counts, giving a positive scroll. E.g. down at
			// 500, now at 340: (500 - 340) / 2 = 80.
			newScrollValue = Math.round(Math.max(initialMotionY - lastMotionY, 0) / FRICTION);
			itemDimension = footerLayout.getContentSize();
		} else {
			// For the header only downward distance counts, giving a negative scroll. E.g. down at
			// 200, now at 440: -240 / 2 = -120.
			newScrollValue = Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION);
			itemDimension = headerLayout.getContentSize();
		}
		setHeaderScroll(newScrollValue);
		if (newScrollValue != 0 && !isRefreshing()) {
			// How far the pull has gone relative to the content: 1 at the release point.
			float scale = Math.abs(newScrollValue) / (float) itemDimension;
			(currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout).onPullProgress(scale);
			// Up to the content's size the state is pull, and past it release; moving back below
			// returns to pull, which turns the arrow back. Release is reached only from pull. E.g.
			// content 100: scroll 80 gives PULL_TO_REFRESH, then 120 gives RELEASE_TO_REFRESH.
			if (state != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
				setState(State.PULL_TO_REFRESH);
			} else if (state == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
				setState(State.RELEASE_TO_REFRESH);
			}
		}
	}

	/**
	 * The refresh listener is called as the refresh starts, while the header scrolls into place.
	 */
	private void setState(State state) {
		this.state = state;
		// setState never changes currentMode, so this is the end of the current pull.
		LoadingLayout current = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
		switch (state) {
		case RESET:
			isBeingDragged = false;
			// Both layouts are reset, whichever was pulled, so neither keeps a turned arrow or the
			// refreshing text.
			headerLayout.reset();
			footerLayout.reset();
			smoothScrollTo(0);
			break;
		case PULL_TO_REFRESH:
			current.pullToRefresh();
			break;
		case RELEASE_TO_REFRESH:
			current.releaseToRefresh();
			break;
		case REFRESHING:
		case MANUAL_REFRESHING:
			// Every attached end shows its refreshing text, but only one end is scrolled into
			// view.
			if (mode.isPullFromStart()) {
				headerLayout.refreshing();
			}
			if (mode.isPullFromEnd()) {
				footerLayout.refreshing();
			}
			// The scroll uses the content height, not the full layout height, so exactly the
			// content shows.
			if (currentMode == Mode.PULL_FROM_END || currentMode == Mode.MANUAL_REFRESH_ONLY) {
				smoothScrollTo(footerLayout.getContentSize());
			} else {
				smoothScrollTo(-headerLayout.getContentSize());
			}
			break;
		default:
			break;
		}
		// The state listener hears every change, including repeated resets.
		if (null != onStateChangeListener) {
			onStateChangeListener.onStateChanged(this, state, currentMode);
		}
		// Runs last, with the state already set, so a listener that calls onRefreshComplete at
		// once resets cleanly.
		if (state == State.REFRESHING || state == State.MANUAL_REFRESHING) {
			callRefreshListener();
		}
	}

	private void callRefreshListener() {
		if (null != onRefreshStartListener) {
			onRefreshStartListener.onRefreshStarted(this);
		} else if (null != onPullEventListener) {
			// With the pull-event listener, a refresh whose currentMode is neither start nor end
			// calls nothing.
			if (currentMode == Mode.PULL_FROM_START) {
				onPullEventListener.onPullFromStart(this);
			} else if (currentMode == Mode.PULL_FROM_END) {
				onPullEventListener.onPullFromEnd(this);
			}
		}
	}

	/**
	 * Scrolls the layout by value pixels: negative shows the header, positive the footer.
	 */
	protected final void setHeaderScroll(int value) {
		final int maximumPullScroll = getMaximumPullScroll();
		// Clamped to plus or minus the maximum pull, e.g. ±400 for a height of 800.
		value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
		// Only the layout on the scrolled side is visible; at 0 both are hidden.
		headerLayout.setVisibility(value < 0 ? View.VISIBLE : View.INVISIBLE);
		footerLayout.setVisibility(value > 0 ? View.VISIBLE : View.INVISIBLE);
		scrollTo(0, value);
	}

	private void smoothScrollTo(int newScrollValue) {
		// Stopping the running scroller keeps two animations from fighting over scrollY.
		if (null != currentScroller) {
			currentScroller.stop();
		}
		final int oldScrollValue = getScrollY();
		// No scroller is made when the layout is already at the target.
		if (oldScrollValue != newScrollValue) {
			currentScroller = new SmoothScroller(this, oldScrollValue, newScrollValue, SMOOTH_SCROLL_DURATION_MS, null);
			post(currentScroller);
		}
	}

	private int getMaximumPullScroll() {
		return Math.round(getHeight() / FRICTION);
	}

	private LinearLayout.LayoutParams getLoadingLayoutParams() {
		return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	private void updateUIForMode() {
		// Removed and re-added so that after a mode change only the needed layouts are attached,
		// with the header first and the footer last.
		if (this == headerLayout.getParent()) {
			removeView(headerLayout);
		}
		if (mode.isPullFromStart()) {
			super.addView(headerLayout, 0, getLoadingLayoutParams());
		}
		if (this == footerLayout.getParent()) {
			removeView(footerLayout);
		}
		if (mode.isPullFromEnd()) {
			super.addView(footerLayout, -1, getLoadingLayoutParams());
		}
		// BOTH counts as a pull from the start until a drag picks an end.
		currentMode = (mode != Mode.BOTH) ? mode : Mode.PULL_FROM_START;
	}

	/**
	 * The header and footer sit outside the padding, so only a scroll shows them.
	 */
	private void refreshLoadingViewsSize(int height) {
		// 20% taller than the largest pull, so the layout's far edge never shows. E.g. height 800:
		// 400 * 1.2 = 480.
		final int maximumPullScroll = (int) (Math.round(height / FRICTION) * 1.2f);
		int top = 0;
		int bottom = 0;
		if (mode.isPullFromStart()) {
			headerLayout.setHeight(maximumPullScroll);
			// Negative top padding of the same size pushes the header out above the visible area.
			top = -maximumPullScroll;
		}
		if (mode.isPullFromEnd()) {
			footerLayout.setHeight(maximumPullScroll);
			bottom = -maximumPullScroll;
		}
		// Left and right padding keep their values; top and bottom are replaced on every measure.
		setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
	}

	/**
	 * Sizes are set before measuring, so the header, the footer and the refreshable view get them
	 * in the same pass.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getSize(heightMeasureSpec);
		refreshLoadingViewsSize(height);
		// The refreshable view gets exactly this view's height, so it fills the visible area
		// between the hidden loading layouts.
		refreshableView.getLayoutParams().height = height;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Applies the last-updated label to the header and the footer.
	 */
	public class LoadingLayoutProxy {
		public void setLastUpdatedLabel(CharSequence label) {
			// Sets the label on both layouts, attached or not, so it is right after a mode change.
			headerLayout.setLastUpdatedLabel(label);
			footerLayout.setLastUpdatedLabel(label);
		}
	}
}
