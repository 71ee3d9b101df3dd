/*
 * Shows the static my_agree_fragment layout under a title bar with a back icon; it makes no
 * requests, and its event and refresh callbacks do nothing.
 */
package com.braletia.app.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huimeic.www.R;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.tools.utils.ToastManager;

public class My_AgreeFragment extends BaseFragment {

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflating with a null parent drops the root's layout params, so match-parent params are
		// applied explicitly.
		View v = inflater.inflate(R.layout.my_agree_fragment, null);
		v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return v;
	}

	@Override
	public void handlerErrorMessage() {
	}

	@Override
	public void handlerErrorMessage(String error) {
		ToastManager.showToastAsync(error);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void onTitleBarReady() {
		// The title reuses the title_orderlist string with only a left icon.
		getFragmentTitleBar().setTitle(
				getString(R.string.title_orderlist),
				R.drawable.icon_left, 0, 0);
		// Title-bar clicks go to AgreeTitleBarListener, which receives this fragment.
		getFragmentTitleBar().setOnClickTitleListener(
				new AgreeTitleBarListener(this));
	}

	@Override
	protected void initViews() {
		super.initViews();

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
	
		}
	}

	@Override
	public void onError(String errMsg, int taskId) {
	}

	@Override
	public void UIRefreshHandle(Message msg) {
	}

	
}
