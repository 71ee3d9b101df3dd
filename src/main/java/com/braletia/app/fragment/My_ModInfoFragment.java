/*
 * Runs the profile edit screen as a chain of callbacks. Tapping the avatar opens the picker, and
 * its result opens the cropper; the cropper's output path is kept in avatarPath and previewed.
 * Submitting shows a progress HUD and starts PicsUploader, whose UPLOADED message carries the
 * uploaded URLs to sendModInfo, which sends action 4614. The 4614 reply updates UserSession and
 * closes the screen, while errors only dismiss the HUD.
 */
package com.braletia.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.huimeic.www.R;
import com.braletia.app.activity.base.AddressPopupWindow;
import com.braletia.app.activity.util.PhotoPickerActivity;
import com.braletia.app.common.AppComponent;
import com.braletia.app.common.ImageConfig;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.fragment.util.PhotoFragment;
import com.braletia.app.model.Erc;
import com.braletia.app.model.childer.UserData;
import com.braletia.app.tools.crop.CropImageActivity;
import com.braletia.app.tools.utils.ImageUtils;
import com.braletia.app.tools.utils.Md5Util;
import com.braletia.app.tools.utils.UserSession;
import com.braletia.third.photo.PhotoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 编辑资料: avatar (picked, then cropped), nickname, signature, contact phone and address, area
 * from the wheel popup. Title right icon 2 submits: the new avatar is uploaded first, then
 * api.usermodify; the reply's user data becomes the session's.
 */
public class My_ModInfoFragment extends BaseFragment {
	ImageView avatarView;
	TextView areaView;
	AddressPopupWindow areaDialog;
	/**
	 * districtId decides whether the area fields are sent.
	 */
	String areaName, cityName, districtName, provinceId, cityId, districtId;
	private EditText nicknameEdit, signatureEdit, phoneEdit, addressEdit;
	/**
	 * The cropped avatar file. It is null until a crop succeeds, and is uploaded on submit.
	 */
	private String avatarPath;

	/**
	 * sendModInfo clears and refills this map for each request.
	 */
	HashMap<String, Object> params = new HashMap<String, Object>();

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated with no parent, so the root gets no layout params and is set to
		// fill its container here.
		View v = inflater.inflate(R.layout.my_modinfo_fragment, null);
		v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return v;
	}

	@Override
	protected void onTitleBarReady() {
		getFragmentTitleBar().setTitle("编辑资料", R.drawable.icon_left, 0, R.drawable.icon_check);
		getFragmentTitleBar().setOnClickTitleListener(new ModInfoTitleBarListener(this));
	}

	@Override
	protected void initViews() {
		super.initViews();
		avatarView = (ImageView) findView(R.id.ivAvatar);
		areaView = (TextView) findView(R.id.tvArea);
		nicknameEdit = (EditText) findView(R.id.etNickname);
		signatureEdit = (EditText) findView(R.id.etSignature);
		phoneEdit = (EditText) findView(R.id.etPhonenum);
		addressEdit = (EditText) findView(R.id.etAddress);
		avatarView.setOnClickListener(this);
		areaView.setOnClickListener(this);

		UserData user = UserSession.getUserData();
		// Without a session user, the fields stay empty.
		if (user != null) {
			nicknameEdit.setText(user.getNickname());
			signatureEdit.setText(user.getSignature());
			phoneEdit.setText(user.getPhonenum());
			addressEdit.setText(user.getAddress());
		}
		String url = UserSession.getAvatarUrl();
		Drawable drawable = AppComponent.imageLoader.loadDrawable(url, "", ImageConfig.ICON_SIZE,
				new ModInfoImageLoadCallback(this), new Md5Util().md5Hex(url) + ".jpg");
		if (drawable != null) {
			avatarView.setImageDrawable(drawable);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivAvatar:
			// a fresh selection; the first picked photo is cropped
			PhotoAdapter.selectedPaths.clear();
			// isnew 1 starts the picker fresh, and the result comes back with RESULT_PICS_OK_CODE.
			startActivityForResult(new Intent(getActivity(), PhotoPickerActivity.class).putExtra("isnew", 1),
					PhotoFragment.REQUEST_PICS_CODE);
			break;
		case R.id.tvArea:
			// A new popup is made on each tap.
			areaDialog = new AddressPopupWindow(getActivity(), areaView, new ModInfoLoadCallback(this));
			areaDialog.show(0.5f);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This branch matches on the result code alone. Only the first picked path is cropped, and
		// an empty pick does nothing.
		if (resultCode == PhotoFragment.RESULT_PICS_OK_CODE) {
			List<String> paths = data.getStringArrayListExtra(PhotoFragment.RESULT_PICS_ARRAY);
			if (paths != null && !paths.isEmpty()) {
				startActivityForResult(new Intent(getActivity(), CropImageActivity.class).putExtra("path", paths.get(0)),
						CropImageActivity.REQUEST_CODE_CROP);
			}
		} else if (requestCode == CropImageActivity.REQUEST_CODE_CROP && resultCode == Activity.RESULT_OK) {
			// The crop reply's "path" extra. The preview decodes it at ICON_SIZE, 160 px.
			avatarPath = data.getStringExtra("path");
			avatarView.setImageBitmap(ImageUtils.decodeSampledFile(avatarPath, ImageConfig.ICON_SIZE));
		}
	}

	/** Uploads the new avatar if there is one; the profile request follows in UIRefreshHandle. */
	void submitModInfo() {
		SVProgressHUD.show(getActivity());
		List<String> files = new ArrayList<String>();
		// Without a new avatar the upload list is empty, so sendModInfo leaves imgurl out.
		if (avatarPath != null) {
			files.add(avatarPath);
		}
		new PicsUploader(this, files);
	}

	private void sendModInfo(List<String> urls) {
		params.clear();
		params.put("method", "api.usermodify");
		params.put("action", 4614);
		params.put("isTokenPara", true);
		// The values are the fields' Editables, not copies of their text.
		params.put("nickname", nicknameEdit.getText());
		params.put("signature", signatureEdit.getText());
		params.put("phonenum", phoneEdit.getText());
		params.put("address", addressEdit.getText());
		// The area fields are sent only once districtId is set.
		if (districtId != null) {
			params.put("areaname", areaView.getText());
			params.put("areaid", districtId);
		}
		if (!urls.isEmpty()) {
			// The first uploaded URL, which is the cropped avatar.
			params.put("imgurl", urls.get(0));
		}
		// action 4614 comes back as the msg.what that UIRefreshHandle handles.
		apiRequester.request(this, params);
	}

	@Override
	public void handlerErrorMessage() {
		// A failed request ends the HUD and leaves the screen open.
		SVProgressHUD.dismiss(getActivity());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void UIRefreshHandle(Message msg) {
		switch (msg.what) {
		case PicsUploader.UPLOADED:
			sendModInfo((List<String>) msg.obj);
			break;
		case 4614: {
			SVProgressHUD.dismiss(getActivity());
			UserData user = ((Erc) msg.obj).getUserdata();
			// The reply's user data replaces the session's, and the nickname and signature are
			// also stored on their own.
			UserSession.setUserData(user);
			UserSession.setNickname(user.getNickname());
			UserSession.setSignature(user.getSignature());
			ToastUtils.showToast("修改成功");
			getActivity().finish();
			break;
		}
		}
	}
}
