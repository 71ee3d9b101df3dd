/*
 * Composes a post from text and photos. The grid's add cell opens the picker, and its result
 * replaces the grid's photos. Submitting uploads them through PicsUploader, then sends the post
 * with the returned URLs (4627). The static picker selection is cleared on create and after a
 * successful post, so each post starts empty. Progress shows from submit until the post reply or
 * an error.
 */
package com.braletia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.huimeic.www.R;
import com.braletia.app.activity.util.PhotoPickerActivity;
import com.braletia.app.adapter.PhotoGridAdapter;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.fragment.util.PhotoFragment;
import com.braletia.third.photo.PhotoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发表晒单: a text and photos from the picker (the picker's kept selection is this post's photos).
 * Title right icon 2 (SnsAddTitleBarListener checks text and photo) uploads the photos and sends
 * api.snsadd.
 */
public class Sns_AddFragment extends BaseFragment implements PhotoGridAdapter.OnAddPhotoListener {
	EditText contentInput;
	/**
	 * First picked path, or null when the picker returned no list.
	 */
	String firstImagePath;
	private PhotoGridAdapter photoAdapter;

	HashMap<String, Object> params = new HashMap<String, Object>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared on create so that photos picked on another screen do not show up in the new
		// post.
		PhotoAdapter.selectedPaths.clear();
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sns_add_fragment, null);
		v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return v;
	}

	@Override
	protected void onTitleBarReady() {
		getFragmentTitleBar().setTitle("发表晒单", R.drawable.icon_left, 0, R.drawable.icon_check);
		getFragmentTitleBar().setOnClickTitleListener(new SnsAddTitleBarListener(this));
	}

	@Override
	protected void initViews() {
		super.initViews();
		contentInput = (EditText) findView(R.id.etContent);
		// The adapter calls onAddPhoto when its add cell is tapped.
		photoAdapter = new PhotoGridAdapter(getActivity(), this);
		((GridView) findView(R.id.gvPhotos)).setAdapter(photoAdapter);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onAddPhoto() {
		// The selection is not cleared here, unlike on the verify screen, so the picker reopens
		// with the post's current photos and returns the whole set.
		startActivityForResult(new Intent(getActivity(), PhotoPickerActivity.class).putExtra("isnew", 1),
				PhotoFragment.REQUEST_PICS_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == PhotoFragment.RESULT_PICS_OK_CODE) {
			// the picker leaves the list out when nothing is picked
			List<String> paths = data.getStringArrayListExtra(PhotoFragment.RESULT_PICS_ARRAY);
			// The whole grid list is replaced, not appended to; a missing list empties it.
			photoAdapter.setPhotos(paths != null ? paths : new ArrayList<String>());
			firstImagePath = paths != null ? paths.get(0) : null;
		}
	}

	/** Uploads the photos; the post follows in UIRefreshHandle. */
	@SuppressWarnings("unchecked")
	void submitPost() {
		SVProgressHUD.show(getActivity());
		// Photos upload in grid order, so the post's imglist keeps that order.
		new PicsUploader(this, photoAdapter.getPhotos());
	}

	@Override
	public void handlerErrorMessage() {
		// Only the progress is dismissed; the text and photos stay for another try.
		SVProgressHUD.dismiss(getActivity());
	}

	@Override
	public void UIRefreshHandle(Message msg) {
		switch (msg.what) {
		case PicsUploader.UPLOADED:
			params.clear();
			params.put("method", "api.snsadd");
			params.put("action", 4627);
			params.put("isTokenPara", true);
			// The Editable itself goes into the map.
			params.put("stxt", contentInput.getText());
			// The uploaded URLs, in grid order.
			params.put("imglist", msg.obj);
			apiRequester.request(this, params);
			break;
		case 4627:
			SVProgressHUD.dismiss(getActivity());
			ToastUtils.showToast("发表成功");
			// Cleared so that the next post starts with no selection.
			PhotoAdapter.selectedPaths.clear();
			getActivity().finish();
			break;
		}
	}
}
