/*
 * Builds the profile tab, switching between a logged-out panel and a logged-in panel filled from
 * UserSession. initViews binds every view, sets their state and, when an account and password are
 * saved, sends a login request whose reply goes to UserInfoCallback. onClick sends most menu
 * entries to their screens only for a logged-in user and shows a not-logged-in toast otherwise.
 * reLoadData reads UserSession again to refresh the texts, login panels, level and verify badges
 * and the avatar, so it must run after initViews has bound those fields.
 */
package com.braletia.app.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huimeic.www.R;
import com.braletia.app.activity.Activity_WebViewload;
import com.braletia.app.activity.My_BussisActivity;
import com.braletia.app.activity.My_ConfigureActivity;
import com.braletia.app.activity.My_FavoriteActivity;
import com.braletia.app.activity.My_LoginActivity;
import com.braletia.app.activity.My_ModInfoActivity;
import com.braletia.app.activity.My_OrderActivity;
import com.braletia.app.activity.My_VerifyActivity;
import com.braletia.app.common.AppComponent;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.tools.AndroidUtils;
import com.braletia.app.tools.LoginPrefs;
import com.braletia.app.tools.utils.Md5Util;
import com.braletia.app.tools.utils.ToastManager;
import com.braletia.app.tools.utils.UserSession;
import com.braletia.hmc.HmcApp;

import java.util.HashMap;

public class Tab_MyFragment extends BaseFragment {
	private ScrollView scrollView;
	ImageView imgIcon;

	/**
	 * These two panels are shown one at a time, chosen by login state.
	 */
	private RelativeLayout layoutNoLogin;
	private RelativeLayout layoutInfo;
	private LinearLayout layoutOrder;
	private LinearLayout layoutFavorite;
	private LinearLayout layoutBussis;

	private TextView tvNickname;
	private TextView tvEditInfo;
	private TextView tvScore;
	private TextView tvMoney;
	private TextView tvSignature;
	private ImageView imgNoLogin;
	private ImageView imgRight;

	private ImageView imgLevel;
	private ImageView imgVerify;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tab_my_fragment_new, null);
		v.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return v;
	}

	@Override
	public void handlerErrorMessage() {
	}

	@Override
	public void handlerErrorMessage(String msg) {
		ToastManager.showToastAsync(msg);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void onTitleBarReady() {
		getFragmentTitleBar().setTitle(getString(R.string.title_my), 0, 0, 0);
	}

	@Override
	protected void initViews() {
		super.initViews();

		/**
		 * 未登录显示
		 */
		imgNoLogin = (ImageView) findView(R.id.imgNoLogin);
		// Every clickable view here registers this fragment, so all taps go through onClick's
		// switch on the view id.
		imgNoLogin.setOnClickListener(this);
		imgRight = (ImageView) findView(R.id.imgRight);
		imgRight.setOnClickListener(this);
		layoutNoLogin = (RelativeLayout) findView(R.id.rlyNologin);

		/**
		 * 已登录显示
		 */
		layoutInfo = (RelativeLayout) findView(R.id.rlyInfo);
		layoutInfo.setOnClickListener(this);
		layoutOrder = (LinearLayout) findView(R.id.lyOrder);
		layoutOrder.setOnClickListener(this);
		layoutFavorite = (LinearLayout) findView(R.id.lyFavorite);
		layoutFavorite.setOnClickListener(this);
		layoutBussis = (LinearLayout) findView(R.id.lyBussis);
		layoutBussis.setOnClickListener(this);

		findView(R.id.rlyConfigure).setOnClickListener(this);
		findView(R.id.rlyCservice).setOnClickListener(this);
		findView(R.id.rlypointrule).setOnClickListener(this);
		findView(R.id.rlyAbout).setOnClickListener(this);
		
		findView(R.id.lyMymoney).setOnClickListener(this);
		findView(R.id.lyMyservice).setOnClickListener(this);
		findView(R.id.lyMyverify).setOnClickListener(this);
		findView(R.id.lyMyshop).setOnClickListener(this);
		findView(R.id.lyMyshopsale).setOnClickListener(this);
		
		tvNickname = (TextView) findView(R.id.tvNickname);
		tvEditInfo = (TextView) findView(R.id.tvEditinfo);
		tvScore = (TextView) findView(R.id.tvMyscore);
		tvMoney = (TextView) findView(R.id.tvMymoney);
		tvSignature = (TextView) findView(R.id.tvSignature);
		// setFlags replaces every paint flag, anti-aliasing included, which is why anti-aliasing
		// is set again on the next line.
		tvEditInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvEditInfo.getPaint().setAntiAlias(true);
		tvEditInfo.setOnClickListener(this);
		imgIcon = (ImageView) findView(R.id.imgIcon);
		imgLevel = (ImageView) findView(R.id.imgLevel);
		imgVerify = (ImageView) findView(R.id.imgVerify);
		// Both updates write to views bound above, so they must come after all findView calls.
		updateLoginState();
		updateLevelAndVerify();

		// 使用保存的账号密码登录
		String _username = LoginPrefs.getInstance().getAccount();
		String _password = LoginPrefs.getInstance().getPassword();

		// Automatic login runs only when both the saved account and password are non-empty;
		// otherwise the tab just shows the current session.
		if (_username != null && _username.length() > 0 && _password != null
				&& _password.length() > 0) {
			HashMap<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.clear();
			paramMap.put("method", "api.login");
			paramMap.put("action", 4610);
			paramMap.put("isTokenPara", false);
			paramMap.put("username", _username);
			Md5Util md5 = new Md5Util();
			// The saved password is sent as its MD5 hex digest, not as stored.
			String md5pwd = md5.md5Hex(_password);
			paramMap.put("password", md5pwd);
			// The reply goes to UserInfoCallback, which receives this fragment.
			HmcApp.sInstance.getHelper().request(
				new UserInfoCallback(this),
				paramMap
			);
		}
	}

	@Override
	protected void onFirstResume() {
		super.onFirstResume();
	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		switch (id) {

		case R.id.imgRight:

			// Entries follow one pattern: open the screen when logged in, otherwise show the
			// not_login toast.
			if (UserSession.isLoggedIn()) {
				AndroidUtils.startActivityAndFinish(getActivity(),
						My_ModInfoActivity.class, 0, 0);
			} else {
				ToastUtils.showToast(R.string.not_login);
			}

			break;
		case R.id.imgNoLogin:

			AndroidUtils.startActivityAndFinish(getActivity(),
					My_LoginActivity.class, 0, 0);
			break;
		case R.id.lyOrder:
			if (UserSession.isLoggedIn()) {
				AndroidUtils.startActivityAndFinish(getActivity(),
						My_OrderActivity.class, 0, 0);
			} else {
				ToastUtils.showToast(R.string.not_login);
			}
			break;
		case R.id.lyBussis:
			if (UserSession.isLoggedIn()) {
				AndroidUtils.startActivityAndFinish(getActivity(),
						My_BussisActivity.class, 0, 0);
			} else {
				ToastUtils.showToast(R.string.not_login);
			}
			break;
		case R.id.tvEditinfo:
			if (UserSession.isLoggedIn()) {
				AndroidUtils.startActivityAndFinish(getActivity(),
						My_ModInfoActivity.class, 0, 0);
			} else {
				ToastUtils.showToast(R.string.not_login);
			}

			break;
		case R.id.lyFavorite:
			if (UserSession.isLoggedIn()) {
				AndroidUtils.startActivityAndFinish(getActivity(),
						My_FavoriteActivity.class, 0, 0);
			} else {
				ToastUtils.showToast(R.string.not_login);
			}

			break;
		case R.id.lyMymoney:
			// When logged in this entry does nothing; it only warns a logged-out user.
			if (!UserSession.isLoggedIn()) {
				ToastUtils.showToast(R.string.not_login);
			}
			break;
		case R.id.lyMyservice:
			if (!UserSession.isLoggedIn()) {
				ToastUtils.showToast(R.string.not_login);
			}
			break;
		case R.id.lyMyverify:
			if (UserSession.isLoggedIn()) {
				Integer stype = UserSession.getUserData().getStype();
				Integer isverify = UserSession.getUserData().getIsverify();
				// A service type of 2 or 3 with isverify 1 means a review is pending: stype 3 and
				// isverify 1 shows the waiting toast, while stype 3 and isverify 2, or stype 1,
				// opens the verify screen.
				if(stype != null && (stype == 2 || stype == 3) && isverify!=null && isverify == 1){
					ToastUtils.showToast(R.string.info_user_waitverify);
				}else{
					AndroidUtils.startActivityAndFinish(getActivity(),
							My_VerifyActivity.class, 0, 0);
				}
			} else {
				ToastUtils.showToast(R.string.not_login);
			}
			break;
		case R.id.rlyConfigure:
			AndroidUtils.startActivityAndFinish(getActivity(),
					My_ConfigureActivity.class, 0, 0);
			break;
		case R.id.rlyCservice: {
			Intent intent = new Intent(getActivity(),
					Activity_WebViewload.class);
			// The page is passed as the enum's ordinal, so reordering PageType changes which page
			// opens.
			intent.putExtra("pageid", Activity_WebViewload.PageType.CSERVICE
					.ordinal());
			getActivity().startActivity(intent);
			break;
		}
		case R.id.rlyAbout: {
			Intent intent = new Intent(getActivity(),
					Activity_WebViewload.class);
			intent.putExtra("pageid", Activity_WebViewload.PageType.ABOUT
					.ordinal());
			getActivity().startActivity(intent);
			break;
		}
		case R.id.rlypointrule: {
			Intent intent = new Intent(getActivity(),
					Activity_WebViewload.class);
			intent.putExtra("pageid",
					Activity_WebViewload.PageType.POINT_RULE.ordinal());
			getActivity().startActivity(intent);
			break;
		}
		default:
			break;
		}

	}

	@Override
	public void onError(String errorData, int errorCode) {
		handler.sendEmptyMessage(1111);
	}

	Handler mainHandler = new Handler();

	@Override
	public void reLoadData() {
		super.reLoadData();
		loadAvatar();

		// This choice is set again by updateLoginState below, and that later call decides what is
		// shown.
		if (UserSession.isLoggedIn()) {
			layoutNoLogin.setVisibility(View.GONE);
			layoutInfo.setVisibility(View.VISIBLE);
		} else {
			layoutInfo.setVisibility(View.GONE);
			layoutNoLogin.setVisibility(View.VISIBLE);
		}

		if (UserSession.getUserData() != null) {
			tvNickname.setText(UserSession.getUserData().getNickname());
			tvSignature.setText(UserSession.getUserData().getSignature());
			// A null score is shown as 0 through the same format string.
			if(UserSession.getUserData().getScore()==null) {
				tvScore.setText(String.format(context
						.getString(R.string.my_score), 0));
			} else {
				tvScore.setText(String.format(context
						.getString(R.string.my_score),
						UserSession.getUserData().getScore()));
			}
			// Money is always shown as 0.0 here, whatever the user data holds.
			tvMoney.setText(String.format(context
					.getString(R.string.my_money), 0.0));
		}

		// updateLoginState also requires user data, so a logged-in session with null user data
		// ends up showing the logged-out panel.
		updateLoginState();
		updateLevelAndVerify();

		loadAvatar();
	}

	@Override
	public void UIRefreshHandle(Message msg) {
		switch (msg.what) {

		}
	}

	private void updateLoginState() {
		if (UserSession.isLoggedIn() && UserSession.getUserData() != null) {
			layoutNoLogin.setVisibility(View.GONE);
			layoutInfo.setVisibility(View.VISIBLE);
		} else {
			layoutInfo.setVisibility(View.GONE);
			layoutNoLogin.setVisibility(View.VISIBLE);
		}
	}

	private void updateLevelAndVerify() {
		if (UserSession.getUserData() != null) {
			Integer level = UserSession.getUserData().getLevelnum();
			// A null level or 1 shows the first badge, 2 and 3 their own; any other value leaves
			// the previous image in place.
			if (level == null || level == 1) {
				imgLevel.setImageResource(R.drawable.hmc_level1);
			} else if (level == 2) {
				imgLevel.setImageResource(R.drawable.hmc_level2);
			} else if (level == 3) {
				imgLevel.setImageResource(R.drawable.hmc_level3);
			}
			
			Integer stype = UserSession.getUserData().getStype();
			Integer isverify = UserSession.getUserData().getIsverify();
			// The badge shows only when isverify is 2: stype 2 gets hmc_verify2 and stype 3 gets
			// hmc_verify3, and every other mix hides it.
			if(stype != null && stype==2 && isverify!=null && isverify == 2) {
				imgVerify.setVisibility(View.VISIBLE);
				imgVerify.setImageResource(R.drawable.hmc_verify2);
			} else if(stype != null && stype==3 && isverify!=null && isverify == 2) {
				imgVerify.setVisibility(View.VISIBLE);
				imgVerify.setImageResource(R.drawable.hmc_verify3);
			} else {
				imgVerify.setVisibility(View.GONE);
			}
		}
	}

	private void loadAvatar() {
		// With no avatar URL nothing is loaded and the current image stays.
		if (!TextUtils.isEmpty(UserSession.getAvatarUrl())) {
			do {
				// The cache file name is the MD5 hex of the URL plus .png, so each URL maps to one
				// file name.
				final Drawable drawable = AppComponent.imageLoader.loadDrawable(
					UserSession.getAvatarUrl(),
					"",
					78,
					new MyAvatarImageCallback(this),
					new Md5Util().md5Hex(UserSession.getAvatarUrl()) + ".png"
				);
				// A null result leaves imgIcon unchanged in this method; the loader also holds
				// MyAvatarImageCallback for this fragment.
				if (drawable != null) {
					imgIcon.setImageDrawable(drawable);
				}
			} while(false);
		}
	}

}
