/*
 * Fills each row of the directory picker with one ImageFolder: its name, its first image as the
 * thumbnail and its image count.
 */
package com.braletia.third.photo;

import android.content.Context;

import com.huimeic.www.R;
import com.braletia.third.picsel.common.BaseListAdapter;
import com.braletia.third.picsel.common.ViewHolder;
import com.braletia.third.picsel.common.bean.ImageFolder;

import java.util.List;

class DirAdapter extends BaseListAdapter<ImageFolder> {

	final DirPicker owner;
	DirAdapter(DirPicker dirPicker, Context context, List<ImageFolder> datas,
			int itemLayoutId) {
		super(context, datas, itemLayoutId);
		owner = dirPicker;
	}

	@Override
	public void bindView(ViewHolder holder, ImageFolder item) {
		holder.setText(R.id.id_dir_item_name, item.getName());
		holder.setImageByPath(R.id.id_dir_item_image, item.getFirstImagePath());
		// The count is joined with the 张 suffix, so a folder with 12 images shows "12张".
		holder.setText(R.id.id_dir_item_count, item.getCount() + "张");
	}
}
