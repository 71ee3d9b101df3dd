/*
 * Shows a choice page titled with title_chooseget, whose only live control is the rlyShopSale row.
 * Tapping it passes a shop id to Free_ItemShopSaleFragment through its static s_shopid field, then
 * starts Free_ItemShopSaleActivity through startActivityAndFinish. No request is made, and the
 * network callbacks are empty.
 */
package com.braletia.app.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huimeic.www.R;
import com.braletia.app.activity.Free_ItemShopSaleActivity;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.tools.AndroidUtils;
import com.braletia.app.tools.utils.ToastManager;

public class Free_ItemShopGetFragment extends BaseFragment
{
	/**
	 * Bound in initViews, with this fragment as its click listener.
	 */
	private RelativeLayout shopSaleLayout;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View contentView = inflater.inflate(R.layout.free_itemshopget_fragment, null);
		// Inflated with no parent, so explicit MATCH_PARENT params make the content fill its
		// container.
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
		getFragmentTitleBar().setTitleAndIcons(getString(R.string.title_chooseget), R.drawable.icon_left, 0, 0);
		
		getFragmentTitleBar().setOnClickTitleListener(new ShopGetTitleBarListener(this));
	}
	
	@Override
	protected void initViews()
	{
		super.initViews();
		
		shopSaleLayout = (RelativeLayout)findView(R.id.rlyShopSale);
		shopSaleLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.rlyShopSale:
				// the shop comes with the starting intent, as every other opener sets it
				Free_ItemShopSaleFragment.s_shopid = getActivity().getIntent().getLongExtra("shopid", 0L);
				// s_shopid is assigned first so it is in place when the sale activity starts; a
				// missing shopid extra gives 0L.
				AndroidUtils.startActivityAndFinish(getActivity(), Free_ItemShopSaleActivity.class, 0, 0);
				break;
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
