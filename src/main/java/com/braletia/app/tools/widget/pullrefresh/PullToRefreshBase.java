/*
 * Stacks a header, the refreshable view and a footer, with the header and footer at zero height
 * until used. Touches run a small state machine: onInterceptTouchEvent records the down point and
 * takes the gesture once startPull sees movement past the slop. onTouchEvent then sizes the header
 * or footer to follow the finger. On release, a part that reached loadingHeight switches to
 * REFRESHING or LOADING and calls the listener; otherwise everything collapses. Only the matching
 * complete call, or doPullRefreshing from IDLE, moves the state on after that.
 */
package com.braletia.app.tools.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical LinearLayout of header, refreshable view and footer. Pulling down at the top opens the
 * header and, once it is past its full height, refreshes; pulling up at the bottom does the same with
 * the footer and loads more, but only while pull-load is enabled. With scroll-load enabled, a list
 * that comes to rest at its last row loads more by itself. Both stay open until the matching
 * on...RefreshComplete call.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {

		/** 下拉刷新 */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** 上拉加载更多 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Declares no methods of its own, so any OnRefreshListener2 can be passed where an
	 * OnRefreshListener is expected.
	 */
	public interface OnRefreshListener2<V extends View> extends OnRefreshListener<V> {
	}

	/**
	 * IDLE is the only state from which a new pull, scroll-load or delayed refresh can start.
	 */
	private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;
	/**
	 * Finger travel is divided by this, so a part opens half as far as the finger moves.
	 */
	private static final float FRICTION = 2f;

	private final T refreshableView;
	private final LinearLayout headerLayout;
	private final TextView headerHint, lastUpdatedView, footerView;
	@SuppressWarnings("rawtypes")
	private OnRefreshListener listener;
	private boolean pullRefreshEnabled = true, pullLoadEnabled = false, scrollLoadEnabled = false;
	private int state = IDLE;
	private final int loadingHeight, touchSlop;
	private float downY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 60dp in pixels. Example: at density 2 this is 120px, so the finger must travel 240px to
		// reach it.
		loadingHeight = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerLayout = new LinearLayout(context);
		headerLayout.setOrientation(VERTICAL);
		headerLayout.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		lastUpdatedView = new TextView(context);
		lastUpdatedView.setVisibility(GONE);
		headerLayout.addView(headerHint);
		headerLayout.addView(lastUpdatedView);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		refreshableView = createRefreshableView(context);
		// Header and footer start at height 0; weight 1 lets the refreshable view take all the
		// remaining height.
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// An AbsListView keeps only one scroll listener, so setting another one later removes this
		// auto-load.
		if (refreshableView instanceof AbsListView) {
			((AbsListView) refreshableView).setOnScrollListener(new AbsListView.OnScrollListener() {
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Loads only once scrolling has stopped with the last row visible, in a
					// non-empty list, and when nothing else is in progress.
					if (scrollState == SCROLL_STATE_IDLE && scrollLoadEnabled && state == IDLE
							&& view.getCount() > 0 && view.getLastVisiblePosition() == view.getCount() - 1)
						startLoading();
				}

				public void onScroll(AbsListView view, int first, int visible, int total) {
				}
			});
		}
	}

	/** Builds the view that is pulled, e.g. a list. */
	protected abstract T createRefreshableView(Context context);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
	}

	public void setOnRefreshListener(OnRefreshListener<? super T> listener) {
		this.listener = listener;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedView.setText("最后更新: " + label);
		// The text is set even for null, but the label is hidden when it is null or empty.
		lastUpdatedView.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
	}

	/** Opens the header and refreshes after delayMillis; there is no animation, so smooth is not used. */
	public void doPullRefreshing(boolean smooth, long delayMillis) {
		postDelayed(new Runnable() {
			public void run() {
				// Skips the refresh if a pull, refresh or load is already under way when the delay
				// ends.
				if (state == IDLE)
					startRefreshing();
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		// Also accepts PULL_DOWN, so a completion that arrives while the finger is still pulling
		// collapses the header.
		if (state == REFRESHING || state == PULL_DOWN)
			reset();
	}

	public void onPullUpRefreshComplete() {
		if (state == LOADING || state == PULL_UP)
			reset();
	}

	@SuppressWarnings("unchecked")
	private void startRefreshing() {
		state = REFRESHING;
		setPart(headerLayout, loadingHeight);
		headerHint.setText("正在刷新...");
		if (listener != null)
			listener.onPullDownToRefresh(this);
	}

	@SuppressWarnings("unchecked")
	private void startLoading() {
		state = LOADING;
		setPart(footerView, loadingHeight);
		footerView.setText("正在加载...");
		if (listener != null)
			listener.onPullUpToRefresh(this);
	}

	private void reset() {
		state = IDLE;
		setPart(headerLayout, 0);
		setPart(footerView, 0);
	}

	/**
	 * Needs layout params on the part; the constructor's addView calls supply them.
	 */
	private static void setPart(View part, int height) {
		part.getLayoutParams().height = height;
		part.requestLayout();
	}

	private boolean isReadyForPullDown() {
		// Cannot scroll up any further means the view is at its top.
		return !refreshableView.canScrollVertically(-1);
	}

	private boolean isReadyForPullUp() {
		return !refreshableView.canScrollVertically(1);
	}

	/** Starts a pull when the finger has moved past the slop in a direction that is enabled and free. */
	private boolean startPull(float y) {
		// Once a pull has started, it stays locked to that direction until reset, whatever dy
		// does. Example: with a slop of 16, dy = 20 from IDLE starts PULL_DOWN.
		float dy = y - downY;
		if (state == IDLE && dy > touchSlop && pullRefreshEnabled && isReadyForPullDown())
			state = PULL_DOWN;
		else if (state == IDLE && -dy > touchSlop && pullLoadEnabled && isReadyForPullUp())
			state = PULL_UP;
		return state == PULL_DOWN || state == PULL_UP;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The down event is recorded here because the child normally consumes it and
			// onTouchEvent would never see it.
			downY = ev.getY();
			return false;
		}
		// Returning true steals the rest of the gesture from the child, so later moves arrive in
		// onTouchEvent.
		return ev.getAction() == MotionEvent.ACTION_MOVE && startPull(ev.getY());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!startPull(ev.getY()))
				return false;
			// Measured from the down point, so the slop is included. Example: 300px of travel
			// gives 150, which at loadingHeight 120 shows the release hint.
			int distance = (int) (Math.abs(ev.getY() - downY) / FRICTION);
			if (state == PULL_DOWN) {
				setPart(headerLayout, distance);
				headerHint.setText(distance >= loadingHeight ? "松开刷新" : "下拉刷新");
			} else {
				setPart(footerView, distance);
				footerView.setText(distance >= loadingHeight ? "松开加载更多" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Uses the height set by the last move, so the release position itself is not measured
			// again.
			if (state == PULL_DOWN && headerLayout.getLayoutParams().height >= loadingHeight)
				startRefreshing();
			else if (state == PULL_UP && footerView.getLayoutParams().height >= loadingHeight)
				startLoading();
			else if (state == PULL_DOWN || state == PULL_UP)
				reset();
			return true;
		}
		return false;
	}
}
