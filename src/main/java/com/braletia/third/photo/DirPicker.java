/*
 * Popup that lists image folders and reports the folder the user picks. initViews attaches a
 * DirAdapter over folders to the list view, and initListeners attaches a DirItemClickListener to
 * that same view. That listener looks up the tapped row in folders, so row positions line up with
 * the list entries.
 */
package com.braletia.third.photo;

import android.view.View;
import android.widget.ListView;

import com.huimeic.www.R;
import com.braletia.third.picsel.common.BasePopup;
import com.braletia.third.picsel.common.bean.ImageFolder;

import java.util.List;

public class DirPicker extends BasePopup<ImageFolder> {
	private ListView listView;
	
	/**
	 * Package-private so DirItemClickListener can read it; it stays null until setListener is
	 * called.
	 */
	OnDirSelectedListener listener;


	public DirPicker(int width, int height, 
			List<ImageFolder> dataList, View anchor) {
		super(anchor, width, height, true, dataList);
	}
	
	public void setListener(OnDirSelectedListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void initState() {
	}

	@Override
	public void initViews() {
		this.listView = (ListView) findView(R.id.id_list_dir);
		this.listView.setAdapter(new DirAdapter(
				this, this.context, folders, R.layout.view_com_mark_utils_picsel_list_dir_item));
	}

	@Override
	public void initListeners() {
		// Relies on listView having been assigned in initViews first, otherwise this call would
		// dereference null.
		this.listView.setOnItemClickListener(new DirItemClickListener(this));
	}

	@Override
	protected void initData(Object... params) {
	
	}
	
	/**
	 * 当选择目录时
	 */
	public interface OnDirSelectedListener {
		void selected(ImageFolder folder);
	}
}
