/*
 * Caches a cell's child views. obtain inflates the layout only when the list has no view to reuse,
 * and tags the new view with its holder; otherwise it takes the holder back from the recycled
 * view's tag and moves it to the new position. getView looks up each id once and keeps it in a
 * SparseArray. The setters return this so calls can be chained.
 */
package com.braletia.third.picsel.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braletia.third.imagepicker.loader.ImageLoader;

/**
 * Holder of one list or grid cell. It finds each child view once and rides on the cell view as its
 * tag, so a recycled cell brings its holder along; position is the item the cell shows now.
 */
public class ViewHolder {
	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;
	private int position;
	/**
	 * 屏幕宽度（像素），网格按它计算格子大小
	 */
	public int width;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.position = position;
		this.width = context.getResources().getDisplayMetrics().widthPixels;
		// The view is inflated against parent for layout params but not attached; the list adds it
		// itself.
		this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		// Any recycled view must come from this class; its tag is cast to ViewHolder, and the
		// cached child views belong to that view's layout.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.position = position;
		return holder;
	}

	public View getConvertView() {
		return convertView;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * The cast is unchecked, so a caller that asks for the wrong view type fails where it assigns
	 * the result.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		// An id that is not found is stored as null, which reads as not cached, so it is looked up
		// again on every call.
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}

	/**
	 * 异步加载本地图片文件
	 */
	public ViewHolder setImageByPath(int viewId, String path) {
		ImageLoader.getInstance(3, ImageLoader.LoadType.LIFO).loadImage(path, getView(viewId));
		return this;
	}
}
