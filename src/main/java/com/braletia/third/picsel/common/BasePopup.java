/*
 * Builds a popup over a list and runs four hooks from its constructor, in this order: initData
 * with the extra params, then initViews, initListeners and initState. The hooks run inside the
 * superclass constructor, so a subclass's field initializers have not run yet when they are
 * called.
 */
package com.braletia.third.picsel.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Popup over a list of items. context and folders are set before the hooks run, so initViews may
 * use both.
 */
public abstract class BasePopup<T> extends PopupWindow {
	protected Context context;
	/**
	 * The items shown; public, as click listeners outside this package read it
	 */
	public List<T> folders;

	public BasePopup(View contentView, int width, int height, boolean focusable, List<T> folders, Object... params) {
		super(contentView, width, height, focusable);
		this.context = contentView.getContext();
		this.folders = folders;
		// 有背景时点击外部或返回键才能关闭弹窗
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Taps outside the popup dismiss it; this works together with the background set just
		// above.
		setOutsideTouchable(true);
		initData(params);
		initViews();
		initListeners();
		initState();
	}

	/**
	 * Looks only inside the popup's content view.
	 */
	public View findView(int id) {
		return getContentView().findViewById(id);
	}

	protected abstract void initData(Object... params);

	public abstract void initViews();

	public abstract void initListeners();

	public abstract void initState();
}
