/*
 * Shows a static page from free_itemsend_fragment under the order list title, with no views bound
 * and no requests made. Clicks fall to an empty default and network callbacks do nothing; only an
 * error message that carries text is shown, as an async toast.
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

public class Free_ItemSendFragment extends BaseFragment
{

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with no parent, so explicit MATCH_PARENT params make the content fill its
		// container.
		View contentView = inflater.inflate(R.layout.free_itemsend_fragment, null);
		contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		return contentView;
	}
	
	@Override
	public void handlerErrorMessage()
	{
		
	}
	
	@Override
	public void handlerErrorMessage(String mess)
	{
		ToastManager.showToastAsync(mess);
	}
	
	@Override
	protected void initData()
	{
		super.initData();
		

	}

	@Override
	protected void onTitleBarReady()
	{
		getFragmentTitleBar().setTitleAndIcons(getString(R.string.title_orderlist), R.drawable.icon_left, 0, 0);
		
		getFragmentTitleBar().setOnClickTitleListener(new SendTitleBarListener(this));
	}
	
	@Override
	protected void initViews()
	{
		super.initViews();
		
		
		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			
			default:
				break;
		}
	}

	@Override
	public void onError(String message, int errcode)
	{
	}
	
	@Override
	public void UIRefreshHandle(Message message)
	{
	}

}
