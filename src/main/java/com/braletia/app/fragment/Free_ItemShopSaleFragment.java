/*
 * Shows one shop's sale details: initViews binds two text views and two image views, then requests
 * "api.shopersale" for the shop in s_shopid, and UIRefreshHandle takes the reply under the same
 * action number, 4626. The reply's name and description fill the text views and the first two
 * image URLs fill the image slots, either at once from the loader or later through a callback
 * given this fragment and the URL.
 */
package com.braletia.app.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huimeic.www.R;
import com.braletia.app.common.ImageConfig;
import com.braletia.app.common.AppComponent;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.model.ex.basic.RShoperSale;
import com.braletia.app.tools.utils.Md5Util;
import com.braletia.app.tools.utils.ToastManager;

import java.util.HashMap;

public class Free_ItemShopSaleFragment extends BaseFragment
{

	/**
	 * Static, so all instances share one value; it must be set before initViews, which sends the
	 * request, and it is 0 until then.
	 */
	public static long s_shopid;

	TextView userNameView, userDescView;
	ImageView iconImage1, iconImage2;
	ImageView currentImage;
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.free_itemshopsale_fragment, null);
		rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return rootView;
	}

	@Override
	public void handlerErrorMessage()
	{

	}

	@Override
	public void handlerErrorMessage(String errorStr)
	{

		ToastManager.showToastAsync(errorStr);
	}

	@Override
	protected void initData()
	{
		super.initData();
	}

	@Override
	protected void onTitleBarReady()
	{
		getFragmentTitleBar().setTitle(getString(R.string.title_shopersale), R.drawable.icon_left, 0, 0);
		getFragmentTitleBar().setOnClickTitleListener(new FreeItemShopSaleTitleListener(this));

	}

	@Override
	protected void initViews()
	{
		super.initViews();

		userNameView = (TextView)findView(R.id.userName21Bussis1);
		userDescView = (TextView)findView(R.id.userName21Bussisxy);
		iconImage1 = (ImageView)findView(R.id.icon1);
		iconImage2 = (ImageView)findView(R.id.icon12);

		requestShopSale();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		}

	}

	@Override
	public void onError(String error, int taskId) {
		
	}
	@Override
	public void UIRefreshHandle(Message msg)
	{
		
		switch (msg.what)
		{
			case 4626:
				RShoperSale shoperSale = (RShoperSale)msg.obj;
				
				if (shoperSale.data != null && shoperSale.data.shopersaledata != null)
				{
					userNameView.setText(shoperSale.data.shopersaledata.sname);
					userDescView.setText(shoperSale.data.shopersaledata.saledesc);
					
					
					
					// at most the first two images are shown
					if ( null != shoperSale.data.shopersaledata.imglist&& shoperSale.data.shopersaledata.imglist.size() > 0)
					{
						for(int i = 0; i < shoperSale.data.shopersaledata.imglist.size() ; i++)
						{
							String backgroundUrl = shoperSale.data.shopersaledata.imglist.get(i).getImgurl();
							Drawable drawable = null;
							
							// Example: with three images, i = 0 fills iconImage1, i = 1 fills
							// iconImage2, and i = 2 returns from the whole handler. An empty URL
							// skips its step but not its slot, so an empty first URL leaves
							// iconImage1 unchanged.
							if(i > 1)
							{
								return;
							}
							
							if (!TextUtils.isEmpty(backgroundUrl))
							{
								if(i == 0)
								{
									currentImage = iconImage1;
								}
								else
								{
									currentImage = iconImage2;
								}
								
								// The tag is the MD5 hex of the URL, also used below as the cache
								// file name.
								currentImage.setTag(new Md5Util().md5Hex(backgroundUrl));
								drawable = AppComponent.imageLoader.loadDrawable(backgroundUrl, "", ImageConfig.SHOP_SALE_IMAGES, new FreeItemShopSaleImageCallback(this, backgroundUrl),
										new Md5Util().md5Hex(backgroundUrl) + ".jpg");
		
								// When null, only the callback passed to loadDrawable can set this
								// image later.
								if (drawable != null)
								{
									currentImage.setImageDrawable(drawable);
								}
							}
							
							
						}
						
					}
					
				}
				
				
				break;

			default:
				break;
		}
		
	}
	HashMap<String, Object> requestParams = new HashMap<String, Object>();

	void requestShopSale()
	{
		// The map is reused on every call, so clearing it stops earlier keys from carrying over.
		requestParams.clear();
		requestParams.put("method", "api.shopersale");
		// Must match the msg.what case in UIRefreshHandle that reads the reply.
		requestParams.put("action", 4626);
		requestParams.put("isTokenPara", false);
		requestParams.put("shopid", s_shopid);

		apiRequester.request(this, requestParams, RShoperSale.class);
	}

	
}
