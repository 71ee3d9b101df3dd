/*
 * Turns touch input into changes of a current index over an ArrayWheelAdapter and paints rows
 * around it. Drags reach doScroll through the GestureDetector, and flings reach it through the
 * Scroller and computeScroll. Both build up a pixel offset in scrollingOffset and turn each whole
 * row of it into a setCurrentItem call, which notifies the listeners. onDraw shifts every row by
 * that offset, and a release or a finished fling sets it back to zero.
 */
package com.braletia.app.activity.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.braletia.app.activity.base.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text rows with the current item in the middle. Dragging or flinging moves it
 * row by row; each change of the current item is told to the changing listeners. On release the
 * wheel settles on the current item.
 */
public class WheelView extends View {

	private ArrayWheelAdapter<?> adapter;
	private int currentItem;
	private int visibleItems = 5;
	/**
	 * doScroll keeps this under one row height either way, or sets it to zero after clamping.
	 */
	private int scrollingOffset;
	private int lastFlingY;
	private final int itemHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final List<WheelChangeListener> changingListeners = new ArrayList<WheelChangeListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		paint.setTextSize(16 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (36 * density);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is the previous y minus the current y, so negating it makes a downward
				// drag positive.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastFlingY = 0;
				// With int-wide bounds the fling ends only by friction, or when doScroll stops it
				// at an end.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				invalidate();
				return true;
			}
		});
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to index when the adapter has it, telling the listeners if the item changed. */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		invalidate();
		// Listeners run synchronously, after the index is stored.
		for (WheelChangeListener listener : changingListeners)
			listener.onChanged(this, old, index);
	}

	public void addChangingListener(WheelChangeListener listener) {
		if (!changingListeners.contains(listener))
			changingListeners.add(listener);
	}

	/** Shifts the rows by delta pixels (down is positive); whole rows moved change the current item. */
	private void doScroll(int delta) {
		if (adapter == null)
			return;
		scrollingOffset += delta;
		// Division truncates toward zero. With itemHeight 36, currentItem 5 and offset 80, rows is
		// 2, the target is 3 and the offset keeps 8. An offset of -40 gives rows -1 and item 6.
		int rows = scrollingOffset / itemHeight;
		int target = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem - rows));
		// The target was clamped, so the wheel is at its first or last item. The leftover offset
		// is dropped and the fling is stopped.
		if (target != currentItem - rows) {
			scrollingOffset = 0;
			scroller.forceFinished(true);
		} else
			scrollingOffset -= rows * itemHeight;
		setCurrentItem(target);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null)
			return true;
		gestureDetector.onTouchEvent(event);
		// A release with no fling running snaps the rows onto the current item.
		if (event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
			scrollingOffset = 0;
			invalidate();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		// Each frame applies only the pixels moved since the last one, then invalidates to get the
		// next frame.
		if (scroller.computeScrollOffset()) {
			doScroll(scroller.getCurrY() - lastFlingY);
			lastFlingY = scroller.getCurrY();
			if (scroller.isFinished())
				scrollingOffset = 0;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For example, density 2 gives 72 px rows, so 5 rows ask for 360 px plus padding.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null)
			return;
		float centerX = getWidth() / 2f, centerY = getHeight() / 2f;
		float textOffset = -(paint.ascent() + paint.descent()) / 2;
		paint.setColor(0xFFCCCCCC);
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
		// One extra row is drawn beyond each side. With 5 visible, i runs from -3 to 3, so rows
		// sliding in with the offset are already drawn.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount())
				continue;
			paint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
			canvas.drawText(adapter.getItemText(index).toString(), centerX,
					centerY + i * itemHeight + scrollingOffset + textOffset, paint);
		}
	}
}
