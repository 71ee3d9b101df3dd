/*
 * Collects a verification application and sends it in stages. First resume asks for the current
 * application, and the reply (4642) fills the form and up to four picture slots. Tapping a slot
 * opens the picker and puts the first picked path into that slot. Submitting uploads only the
 * slots that hold local paths through PicsUploader. sendVerify then merges the returned URLs back
 * in slot order and sends the apply request (4615), whose reply updates UserSession and asks for
 * the user view (4613). That last reply ends the flow. Every request reuses the one params map,
 * cleared first.
 */
package com.braletia.app.fragment;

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
import android.widget.RadioButton;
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
import com.braletia.app.model.childer.ImgExObj;
import com.braletia.app.model.childer.VerifyShopData;
import com.braletia.app.tools.utils.ImageUtils;
import com.braletia.app.tools.utils.Md5Util;
import com.braletia.app.tools.utils.UserSession;
import com.braletia.third.photo.PhotoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 申请认证: person (stype 2) or shop (stype 3), name, phone, address, area from the wheel popup and
 * up to four pictures. Opens with the current application (api.verifyget); title right icon 2
 * uploads the newly picked pictures and sends api.verifyapply, after which the session's
 * stype/isverify and user data follow the server.
 */
public class My_VerifyFragment extends BaseFragment {
	ImageView img1View, img2View, img3View, img4View;
	TextView areaText;
	AddressPopupWindow areaPicker;
	String provinceName, cityName, areaName, provinceId, cityId, areaId;
	private RadioButton shopRadio;
	private EditText snameEdit, phoneEdit, addressEdit;
	/**
	 * Slot order: index i here matches images[i] and callbacks[i] in showVerifyData.
	 */
	private ImageView[] imageViews;
	/** Per picture: the server's URL, or the path of a newly picked file. */
	private final String[] images = new String[4];
	/**
	 * Slot of the last tapped picture view; onActivityResult writes the picked path there.
	 */
	private int pickIndex;

	/**
	 * Cleared before each request is built, so keys of an earlier request never ride along with
	 * the next one.
	 */
	HashMap<String, Object> params = new HashMap<String, Object>();

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's XML layout params are not applied; the next
		// line sets match_parent in both directions.
		View v = inflater.inflate(R.layout.my_verify_fragment, null);
		v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return v;
	}

	@Override
	protected void onTitleBarReady() {
		getFragmentTitleBar().setTitle("申请认证", R.drawable.icon_left, 0, R.drawable.icon_check);
		getFragmentTitleBar().setOnClickTitleListener(new VerifyTitleBarListener(this));
	}

	@Override
	protected void initViews() {
		super.initViews();
		img1View = (ImageView) findView(R.id.ivVerify1);
		img2View = (ImageView) findView(R.id.ivVerify2);
		img3View = (ImageView) findView(R.id.ivVerify3);
		img4View = (ImageView) findView(R.id.ivVerify4);
		imageViews = new ImageView[] { img1View, img2View, img3View, img4View };
		for (ImageView view : imageViews) {
			// Each picture view routes its tap to onClick, which finds its slot by identity.
			view.setOnClickListener(this);
		}
		areaText = (TextView) findView(R.id.tvArea);
		areaText.setOnClickListener(this);
		shopRadio = (RadioButton) findView(R.id.rbShop);
		snameEdit = (EditText) findView(R.id.etSname);
		phoneEdit = (EditText) findView(R.id.etPhonenum);
		addressEdit = (EditText) findView(R.id.etAddress);
	}

	@Override
	protected void onFirstResume() {
		super.onFirstResume();
		params.clear();
		params.put("method", "api.verifyget");
		params.put("action", 4642);
		params.put("isTokenPara", true);
		// UIRefreshHandle handles the reply to this request under the same number, 4642.
		apiRequester.request(this, params);
	}

	@Override
	public void onClick(View v) {
		// The area tap returns early, so the picture loop below only ever sees picture views.
		if (v.getId() == R.id.tvArea) {
			areaPicker = new AddressPopupWindow(getActivity(), areaText, new VerifyDialogCallback(this));
			areaPicker.show(0.5f);
			return;
		}
		for (int i = 0; i < imageViews.length; i++) {
			if (v == imageViews[i]) {
				// the first picked photo replaces this picture
				pickIndex = i;
				// The picker's selection lives in the static PhotoAdapter.selectedPaths; clearing
				// it makes every pick here start empty.
				PhotoAdapter.selectedPaths.clear();
				startActivityForResult(new Intent(getActivity(), PhotoPickerActivity.class).putExtra("isnew", 1),
						PhotoFragment.REQUEST_PICS_CODE);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked; the photo always lands in the slot tapped last.
		if (resultCode == PhotoFragment.RESULT_PICS_OK_CODE) {
			List<String> paths = data.getStringArrayListExtra(PhotoFragment.RESULT_PICS_ARRAY);
			if (paths != null && !paths.isEmpty()) {
				// Example: tapping the third view set pickIndex to 2; if two photos come back,
				// only the first is stored, in images[2].
				images[pickIndex] = paths.get(0);
				// The preview is decoded down to ICON_SIZE, while images keeps the full file path
				// for the upload.
				imageViews[pickIndex].setImageBitmap(ImageUtils.decodeSampledFile(paths.get(0), ImageConfig.ICON_SIZE));
			}
		}
	}

	/** Uploads the newly picked pictures; the application follows in UIRefreshHandle. */
	void submitVerify() {
		// Dismissed on the 4613 reply or in handlerErrorMessage.
		SVProgressHUD.show(getActivity());
		List<String> files = new ArrayList<String>();
		for (String image : images) {
			// Server URLs start with "http" and are not uploaded again; empty slots are skipped.
			// Example: {server URL, path x, null, path y} gives files [x, y].
			if (image != null && !image.startsWith("http")) {
				files.add(image);
			}
		}
		// The constructor starts the first upload at once; an empty list reports UPLOADED straight
		// away with no URLs.
		new PicsUploader(this, files);
	}

	/**
	 * Needs images to be unchanged since submitVerify, because the uploaded URLs are consumed in
	 * the same slot order that built the file list.
	 */
	private void sendVerify(List<String> urls) {
		ArrayList<String> imglist = new ArrayList<String>();
		int uploaded = 0;
		for (String image : images) {
			if (image != null) {
				// Continuing the example, with urls [X, Y]: {server URL, x, null, y} becomes
				// [server URL, X, Y]; empty slots drop out, so the positions close up.
				imglist.add(image.startsWith("http") ? image : urls.get(uploaded++));
			}
		}
		params.clear();
		params.put("method", "api.verifyapply");
		params.put("action", 4615);
		params.put("isTokenPara", true);
		// 3 when the shop button is checked, otherwise 2.
		params.put("stype", shopRadio.isChecked() ? 3 : 2);
		// The Editable itself goes into the map, and the same holds for phonenum and address.
		params.put("sname", snameEdit.getText());
		params.put("phonenum", phoneEdit.getText());
		params.put("address", addressEdit.getText());
		// The area is only sent once the popup has set areaId.
		if (areaId != null) {
			params.put("areaname", areaText.getText());
			params.put("areaid", areaId);
		}
		params.put("imglist", imglist);
		apiRequester.request(this, params);
	}

	/** Shows the current application: type, shop data and its pictures with the four callbacks. */
	private void showVerifyData(VerifyShopData data) {
		// equals handles a null stype, which leaves the shop button unchecked.
		shopRadio.setChecked(Integer.valueOf(3).equals(data.getStype()));
		if (data.getShoperdata() != null) {
			snameEdit.setText(data.getShoperdata().sname);
			phoneEdit.setText(data.getShoperdata().phonenum);
			addressEdit.setText(data.getShoperdata().getAddress());
		}
		// Without pictures the text fields stay filled and the slots keep their current content.
		if (data.getImglist() == null) {
			return;
		}
		ImageUtils.ImageCallback[] callbacks = { new VerifyFirstImageCallback(this), new VerifySecondImageCallback(this),
				new VerifyThirdImageCallback(this), new VerifyFourthImageCallback(this) };
		// Stops at four pictures even if the server sends more.
		for (int i = 0; i < data.getImglist().size() && i < images.length; i++) {
			ImgExObj img = data.getImglist().get(i);
			// Keeping the server URL stops submitVerify from uploading this picture again.
			images[i] = img.getImgurl();
			Drawable drawable = AppComponent.imageLoader.loadDrawable(images[i], "", ImageConfig.ICON_SIZE, callbacks[i],
					new Md5Util().md5Hex(images[i]) + ".jpg");
			// A drawable returned here is shown at once; otherwise the slot's callback sets it
			// when it arrives.
			if (drawable != null) {
				imageViews[i].setImageDrawable(drawable);
			}
		}
	}

	private void requestUserInfo() {
		params.clear();
		params.put("method", "api.userview");
		params.put("action", 4613);
		params.put("isTokenPara", true);
		// Sent as the string "0", unlike the integer stype of the apply request.
		params.put("stype", "0");
		apiRequester.request(this, params);
	}

	@Override
	public void handlerErrorMessage() {
		// Only the progress is dismissed, so the form and pictures stay as they were for another
		// try.
		SVProgressHUD.dismiss(getActivity());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void UIRefreshHandle(Message msg) {
		switch (msg.what) {
		case 4642:
			// A reply without application data leaves the form as it is.
			if (((Erc) msg.obj).getVerifyshopdata() != null) {
				showVerifyData(((Erc) msg.obj).getVerifyshopdata());
			}
			break;
		case PicsUploader.UPLOADED:
			// The URLs of the uploaded files, in slot order.
			sendVerify((List<String>) msg.obj);
			break;
		case 4615: {
			// The reply's application data is used without a null check.
			VerifyShopData data = ((Erc) msg.obj).getVerifyshopdata();
			UserSession.setStype(data.getStype());
			UserSession.setIsverify(data.getIsverify());
			// the user data (read by the "my" tab) is fetched again with the new state
			requestUserInfo();
			break;
		}
		case 4613:
			// The last step of the submit flow closes the progress that submitVerify opened.
			SVProgressHUD.dismiss(getActivity());
			UserSession.setUserData(((Erc) msg.obj).getUserdata());
			ToastUtils.showToast(R.string.info_user_waitverify);
			// The hosting activity closes once the refreshed user data is stored.
			getActivity().finish();
			break;
		}
	}
}
