/*
 * Sets up its layout in initData and does all its work in onViewClicked when btSend is pressed. It
 * reads the text field and the launch extras, totals the sizes of the picked files, and stores the
 * trend through TrendService. It then sends the news broadcast with the same paths, text, type and
 * ctype, and finishes.
 */
package com.braletia.app.activity.util;

import android.widget.EditText;

import com.huimeic.www.R;
import com.braletia.app.activity.base.BaseFragmentActivity;
import com.braletia.app.fragment.util.PhotoFragment;
import com.braletia.app.tools.AndroidUtils;
import com.braletia.app.tools.database.dao.TrendService;

import java.io.File;
import java.util.ArrayList;

/**
 * Publishes the photos picked in PhotoFragment (extras RESULT_PICS_ARRAY, classId, ctype, topicid)
 * with a text as a local post: the trend and its upload tasks go to the trend database, the post
 * is announced with the news broadcast, and the screen closes.
 */
public class DisbNewsActivity extends BaseFragmentActivity {

	@Override
	public void initData() {
		setContentView(R.layout.disb_news_view);
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initListeners() {
	}

	/** btSend (android:onClick="onViewClick" in the layout) publishes the post. */
	@Override
	public void onViewClicked(int viewId) {
		if (viewId != R.id.btSend) {
			return;
		}
		String text = ((EditText) findViewById(R.id.etContent)).getText().toString();
		ArrayList<String> paths = getIntent().getStringArrayListExtra(PhotoFragment.RESULT_PICS_ARRAY);
		// With no picked photos it still publishes a text-only post, with an empty path list.
		if (paths == null) {
			paths = new ArrayList<String>();
		}
		long fileSize = 0;
		for (String path : paths) {
			// File.length() is 0 for a path that no longer exists, so missing files add nothing to
			// the total.
			fileSize += new File(path).length();
		}
		// trend type 1: a post with pictures
		int ctype = getIntent().getIntExtra("ctype", 0);
		TrendService.saveTrendWithItems(getIntent().getLongExtra("classId", 0), text, paths, 1, ctype, fileSize);
		AndroidUtils.sendNewsBroadcast(this, paths, text, 1, ctype, getIntent().getLongExtra("topicid", 0));
		finish();
	}
}
