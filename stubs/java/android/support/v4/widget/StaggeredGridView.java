/*
 * Stands in for android.support.v4.widget.StaggeredGridView, which sat in the support library's
 * source tree (frameworks/ex) but is in no released support library. Only what the app uses is here:
 * setColumnCount, setAdapter(ListAdapter) and LayoutParams(int height) with a public span.
 */
package android.support.v4.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * A vertical grid of adapter items in N columns. Items are placed in order, each at the top-most spot
 * where `span` neighbouring columns are free, so rows of different heights stagger. Only items that
 * are on screen have views; the others' views are kept for reuse by view type.
 */
public class StaggeredGridView extends ViewGroup {

	public static class LayoutParams extends ViewGroup.LayoutParams {
		/** Number of columns the item takes. */
		public int span = 1;

		public LayoutParams(int height) {
			super(MATCH_PARENT, height);
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

	private ListAdapter adapter;
	private int colCount = 2;
	private int[] colBottoms;
	/** Per placed position: column, span, top and bottom in content coordinates. */
	private final ArrayList<int[]> slots = new ArrayList<int[]>();
	private final SparseArray<View> shown = new SparseArray<View>();
	private final SparseArray<ArrayList<View>> scrap = new SparseArray<ArrayList<View>>();
	private int scrollOffset, laidOutWidth;
	private float lastY, downY;
	private boolean dragging;
	private final int touchSlop;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new Scroller(context);
	}

	/**
	 * A count below 1 becomes one column here; the framework's class keeps COLUMN_COUNT_AUTO for a
	 * count chosen from the width and rejects other counts below 1.
	 */
	public void setColumnCount(int count) {
		colCount = Math.max(1, count);
		reset();
	}

	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null)
			adapter.unregisterDataSetObserver(observer);
		shown.clear();
		scrap.clear();
		adapter = newAdapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		reset();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	/** Forgets every placement and goes back to the top. */
	private void reset() {
		for (int i = 0; i < shown.size(); i++)
			recycle(shown.keyAt(i), shown.valueAt(i));
		shown.clear();
		removeAllViewsInLayout();
		slots.clear();
		colBottoms = new int[colCount];
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	private void recycle(int position, View view) {
		if (adapter == null || position >= adapter.getCount())
			return;
		int type = adapter.getItemViewType(position);
		ArrayList<View> list = scrap.get(type);
		if (list == null)
			scrap.put(type, list = new ArrayList<View>());
		list.add(view);
	}

	/** Gets the item's view, reusing a kept one, and measures it for its columns. */
	private View obtainView(int position, int span, int height) {
		int type = adapter.getItemViewType(position);
		ArrayList<View> list = scrap.get(type);
		View convert = list == null || list.isEmpty() ? null : list.remove(list.size() - 1);
		View child = adapter.getView(position, convert, this);
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (!(lp instanceof LayoutParams))
			child.setLayoutParams(lp = lp == null ? new LayoutParams(LayoutParams.WRAP_CONTENT) : new LayoutParams(lp));
		if (span == 0)
			span = Math.min(colCount, Math.max(1, ((LayoutParams) lp).span));
		int width = columnWidth() * span;
		int heightSpec = height >= 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
				: lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		return child;
	}

	private int columnWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / colCount;
	}

	/** Places the next item at the top-most free spot of `span` neighbouring columns. */
	private View placeNext() {
		int position = slots.size();
		View child = obtainView(position, 0, -1);
		int span = Math.min(colCount, Math.max(1, ((LayoutParams) child.getLayoutParams()).span));
		int bestCol = 0, bestTop = Integer.MAX_VALUE;
		for (int col = 0; col + span <= colCount; col++) {
			int top = 0;
			for (int c = col; c < col + span; c++)
				top = Math.max(top, colBottoms[c]);
			if (top < bestTop) {
				bestTop = top;
				bestCol = col;
			}
		}
		int bottom = bestTop + child.getMeasuredHeight();
		for (int c = bestCol; c < bestCol + span; c++)
			colBottoms[c] = bottom;
		slots.add(new int[] { bestCol, span, bestTop, bottom });
		return child;
	}

	private int minColBottom() {
		int min = Integer.MAX_VALUE;
		for (int b : colBottoms)
			min = Math.min(min, b);
		return min;
	}

	private int contentBottom() {
		int max = 0;
		for (int b : colBottoms)
			max = Math.max(max, b);
		return max + getPaddingTop() + getPaddingBottom();
	}

	/** Places items down to the bottom of the screen, then shows exactly the items on screen. */
	private void fill() {
		if (adapter == null || getWidth() == 0)
			return;
		int viewTop = scrollOffset, viewBottom = scrollOffset + getHeight();
		while (slots.size() < adapter.getCount() && minColBottom() + getPaddingTop() < viewBottom) {
			View placed = placeNext();
			int[] slot = slots.get(slots.size() - 1);
			if (slot[3] + getPaddingTop() > viewTop && slot[2] + getPaddingTop() < viewBottom) {
				addViewInLayout(placed, -1, placed.getLayoutParams(), true);
				shown.put(slots.size() - 1, placed);
			} else
				recycle(slots.size() - 1, placed);
		}
		if (slots.size() == adapter.getCount() && scrollOffset > contentBottom() - getHeight()) {
			scrollOffset = Math.max(0, contentBottom() - getHeight());
			viewTop = scrollOffset;
			viewBottom = scrollOffset + getHeight();
			scroller.forceFinished(true);
		}
		for (int i = shown.size() - 1; i >= 0; i--) {
			int[] slot = slots.get(shown.keyAt(i));
			if (slot[3] + getPaddingTop() <= viewTop || slot[2] + getPaddingTop() >= viewBottom) {
				removeViewInLayout(shown.valueAt(i));
				recycle(shown.keyAt(i), shown.valueAt(i));
				shown.removeAt(i);
			}
		}
		int colWidth = columnWidth();
		for (int position = 0; position < slots.size(); position++) {
			int[] slot = slots.get(position);
			int top = slot[2] + getPaddingTop() - scrollOffset;
			if (top + slot[3] - slot[2] <= 0 || top >= getHeight())
				continue;
			View child = shown.get(position);
			if (child == null) {
				child = obtainView(position, slot[1], slot[3] - slot[2]);
				addViewInLayout(child, -1, child.getLayoutParams(), true);
				shown.put(position, child);
			} else if (child.isLayoutRequested())
				child.measure(MeasureSpec.makeMeasureSpec(colWidth * slot[1], MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(slot[3] - slot[2], MeasureSpec.EXACTLY));
			int left = getPaddingLeft() + slot[0] * colWidth;
			child.layout(left, top, left + colWidth * slot[1], top + slot[3] - slot[2]);
		}
		invalidate();
	}

	/**
	 * Scrolling stops flat at either end; the framework's class also draws edge glows when pulled
	 * past them.
	 */
	private void scrollByPixels(int dy) {
		scrollOffset = Math.max(0, scrollOffset + dy);
		fill();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (laidOutWidth != r - l) {
			laidOutWidth = r - l;
			reset();
		}
		fill();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (velocityTracker != null)
				velocityTracker.clear();
			lastY = downY = ev.getY();
			dragging = !scroller.isFinished();
			scroller.forceFinished(true);
			track(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			track(ev);
			if (Math.abs(ev.getY() - downY) > touchSlop)
				dragging = true;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = downY = ev.getY();
			scroller.forceFinished(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getY() - downY) > touchSlop)
				dragging = true;
			if (dragging)
				scrollByPixels((int) (lastY - ev.getY()));
			lastY = ev.getY();
			return true;
		case MotionEvent.ACTION_UP:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			if (dragging && Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
				scroller.fling(0, scrollOffset, 0, -velocity, 0, 0, 0, Integer.MAX_VALUE);
				invalidate();
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			return true;
		}
		return true;
	}

	private void track(MotionEvent ev) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollByPixels(scroller.getCurrY() - scrollOffset);
			invalidate();
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}
}
