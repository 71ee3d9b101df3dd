/*
 * Grid adapter for the image file names of one folder, in which position 0 is a camera tile two
 * columns wide and every other position is a one-column photo tile. Photo tiles load their image
 * from folder + "/" + fileName. They appear selected when that full path is in the static
 * selectedPaths set, which all instances share and which CameraClickListener checks against the
 * selection limit. Taps go to a CameraClickListener or a PhotoClickListener built for each bind.
 */
package com.braletia.third.photo;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.widget.StaggeredGridView;
import android.view.View;
import android.widget.ImageView;

import com.huimeic.www.R;
import com.braletia.third.picsel.common.BaseListAdapter;
import com.braletia.third.picsel.common.ViewHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhotoGridAdapter extends BaseListAdapter<String> {

	/**
	 * 选中图片的绝对路径
	 */
	public static Set<String> selectedPaths = new HashSet<String>();
	
	/**
	 * 选择图片的监听器
	 */
	SelectionListener listener;
	
	/**
	 * 图片所在文件夹的绝对路径
	 */
	String folder;

	
	
	
	public PhotoGridAdapter(Context context, List<String> fileNames, int itemLayoutId, String folder) {
		super(context, fileNames, itemLayoutId);
		this.folder = folder;
	}
	
	@Override
	public void bindView(ViewHolder holder, final String fileName) {
		// A quarter of holder.width, so a width of 1080 gives 270 for a photo tile and 540 for the
		// camera tile.
		int size = holder.width / 4;
		View itemView = holder.getConvertView();
		
		//拍照
		if (holder.getPosition() == 0) {
			// 拍照入口占两列
			StaggeredGridView.LayoutParams params = new StaggeredGridView.LayoutParams(size * 2);
			params.span = 2;
			itemView.setLayoutParams(params);
			holder.setImageResource(R.id.id_item_image, R.drawable.selpiccamera);
			
			ImageView imageView = holder.getView(R.id.id_item_image);
			ImageView selectIconView = holder.getView(R.id.id_item_select);
			
			selectIconView.setImageResource(0);//设置为空
			imageView.setColorFilter(null);//清除ColorFilter
			imageView.setOnClickListener(new CameraClickListener(this));
		} 
		//图片
		else {
			StaggeredGridView.LayoutParams params = new StaggeredGridView.LayoutParams(size);
			params.span = 1;
			itemView.setLayoutParams(params);
			// Resets the placeholder image and clears the check mark first, because a reused row
			// view may still show a previous item's image or selection.
			holder.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
			holder.setImageResource(R.id.id_item_select, 0);
			
			holder.setImageByPath(R.id.id_item_image, this.folder + "/" + fileName);
			ImageView imageView = holder.getView(R.id.id_item_image);
			ImageView selectIconView = holder.getView(R.id.id_item_select);
			
			// Clears any tint left on a reused view; the tint is only reapplied below when this
			// path is selected.
			imageView.setColorFilter(null);
			imageView.setOnClickListener(new PhotoClickListener(this, fileName, selectIconView, imageView));
			
			// Membership is tested with the same folder + "/" + fileName form used for loading, so
			// entries in selectedPaths must use that exact form to match.
			if (selectedPaths.contains(this.folder + "/" + fileName)) {
				selectIconView.setImageResource(R.drawable.pictures_selected);
				imageView.setColorFilter(Color.parseColor("#d0dddfea"));
			}
		}
	}
	
	/**
	 * 获取选择监听器
	 */
	public SelectionListener getListener() {
		return listener;
	}

	/**
	 * 设置选择监听器
	 */
	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * 选择改变侦听器
	 * 
	 *
	 */
	public interface SelectionListener {
		void onSelectionChanged(Set<String> selectedPaths);
	}
}
