/*
 * Shows up to nine description images for an item passed in through the host activity's intent.
 * initViews binds nine fixed image slots and hides them all; initData then parses the "itemjson"
 * extra with Gson and, for each list entry up to the ninth, reveals the matching slot, puts in a
 * placeholder and asks the shared image loader for the picture, using a separate callback class
 * per slot. Every slot follows the same steps, so a change to one slot usually has to be repeated
 * in the other eight. onDestroy detaches bitmaps from all nine views, and this fragment sends no
 * network request and handles no messages.
 */
package com.braletia.app.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.huimeic.www.R;
import com.braletia.app.common.ImageConfig;
import com.braletia.app.common.AppComponent;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.model.childer.ImgObj;
import com.braletia.app.model.childer.ItemData;
import com.braletia.app.tools.utils.Md5Util;
import com.braletia.app.tools.utils.ToastManager;

import java.util.List;

public class Home_ItemDescFragment extends BaseFragment
{
	/**
	 * Raw JSON from the intent; kept only as the input to the Gson parse in initData.
	 */
	private String itemJson = null;

	private ItemData itemData = null;

	/**
	 * Fixed slots in list order: descImageN shows list entry N-1, and there is no slot for a tenth
	 * entry.
	 */
	ImageView descImage1, descImage2, descImage3, descImage4, descImage5, descImage6, descImage7, descImage8, descImage9;

	/**
	 * Read from the "itemid" extra, defaulting to 0 when absent.
	 */
	private long itemId;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.home_itemdesc_fragment, null);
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

		// Requires initViews to have run first, since the slot blocks below call methods on the
		// nine image fields.
		itemJson = getActivity().getIntent().getStringExtra("itemjson");
		// The "itemjson" extra is required: Gson yields null for a null string, and itemData is
		// dereferenced on the next use without a check.
		itemData = new Gson().fromJson(itemJson, ItemData.class);
		itemId = getActivity().getIntent().getLongExtra("itemid", 0L);

		// A null list skips every slot below, the same as an empty one, so all nine stay hidden.
		List<ImgObj> descimglist = itemData.getDescimglist();

		// Reused by all nine blocks; each block assigns it before reading it, so no slot sees
		// another slot's drawable.
		Drawable drawable = null;

		// 图片1
		if (null != descimglist && descimglist.size() > 0)
		{
			// Example: a list of 3 entries makes slots 1 to 3 visible, slots 4
			// to 9 keep the GONE set in initViews, and entries past the ninth are never shown.
			descImage1.setVisibility(View.VISIBLE);

			ImgObj desimagObj = descimglist.get(0);
			// The placeholder is set before any URL check, so a revealed slot whose entry is null
			// or has no URL still shows the default image rather than an empty area.
			descImage1.setImageResource(R.drawable.default_large_750_378);

			if (null == desimagObj || TextUtils.isEmpty(desimagObj.getImgurl()))
			{
			}
			else
			{
				final String backgroundUrl = desimagObj.getImgurl();
				desimagObj.getImgid();

				if (TextUtils.isEmpty(backgroundUrl))
				{
				}
				else
				{

					// The tag is the MD5 hex of the URL, the same string that, with ".jpg"
					// appended, names the cached file, so view and cache entry share one key.
					descImage1.setTag(new Md5Util().md5Hex(backgroundUrl));

					// Each slot passes its own callback class, constructed with this fragment
					// only; the slot it belongs to is fixed by the class rather than by an
					// argument.
					drawable = AppComponent.imageLoader.loadDrawable(backgroundUrl, "", ImageConfig.ITEM_DESC_IMAGES, new ItemDescFirstImageCallback(this), new Md5Util().md5Hex(backgroundUrl)
							+ ".jpg");

					// A non-null result is shown at once and the view resized to it through
					// adjustImageSize; on null the placeholder stays and only the callback can
					// replace it.
					if (drawable != null)
					{
						descImage1.setImageDrawable(drawable);
						AppComponent.adjustImageSize(descImage1, drawable);
					}

				}
			}
		}

		// 图片2
		if (null != descimglist && descimglist.size() > 1)
		{
			// Second slot: same steps as the first, for list index 1, revealed only when the list
			// has at least two entries.
			descImage2.setVisibility(View.VISIBLE);

			ImgObj desimagObj = descimglist.get(1);
			descImage2.setImageResource(R.drawable.default_large_750_378);

			if (null == desimagObj || TextUtils.isEmpty(desimagObj.getImgurl()))
			{
			}
			else
			{
				final String backgroundUrl = desimagObj.getImgurl();
				desimagObj.getImgid();

				if (TextUtils.isEmpty(backgroundUrl))
				{
				}
				else
				{

					descImage2.setTag(new Md5Util().md5Hex(backgroundUrl));

					drawable = AppComponent.imageLoader.loadDrawable(backgroundUrl, "", ImageConfig.ITEM_DESC_IMAGES, new ItemDescSecondImageCallback(this), new Md5Util().md5Hex(backgroundUrl)
							+ ".jpg");

					if (drawable != null)
					{
						descImage2.setImageDrawable(drawable);
						AppComponent.adjustImageSize(descImage2, drawable);
					}

				}
			}
		}
		// 图片3
		if (null != descimglist && descimglist.size() > 2)
		{
			descImage3.setVisibility(View.VISIBLE);

			ImgObj desimagObj = descimglist.get(2);
			descImage3.setImageResource(R.drawable.default_large_750_378);

			if (null == desimagObj || TextUtils.isEmpty(desimagObj.getImgurl()))
			{
			}
			else
			{
				final String backgroundUrl = desimagObj.getImgurl();
				desimagObj.getImgid();

				if (TextUtils.isEmpty(backgroundUrl))
				{
				}
				else
				{

					descImage3.setTag(new Md5Util().md5Hex(backgroundUrl));

					drawable = AppComponent.imageLoader.loadDrawable(backgroundUrl, "", ImageConfig.ITEM_DESC_IMAGES, new ItemDescThirdImageCallback(this), new Md5Util()
							.md5Hex(backgroundUrl) + ".jpg");

					if (drawable != null)
					{
						descImage3.setImageDrawable(drawable);
						AppComponent.adjustImageSize(descImage3, drawable);
					}

				}
			}
		}
		// 图片4
		if (null != descimglist && descimglist.size() > 3)
		{
			descImage4.setVisibility(View.VISIBLE);

			ImgObj desimagObj = descimglist.get(3);
			descImage4.setImageResource(R.drawable.default_large_750_378);

			if (null == desimagObj || TextUtils.isEmpty(desimagObj.getImgurl()))
			{
			}
			else
			{
				final String backgroundUrl = desimagObj.getImgurl();
				desimagObj.getImgid();

				if (TextUtils.isEmpty(backgroundUrl))
				{
				}
				else
				{

					descImage4.setTag(new Md5Util().md5Hex(backgroundUrl));

					drawable = AppComponent.imageLoader.loadDrawable(backgroundUrl, "", ImageConfig.ITEM_DESC_IMAGES, new ItemDescFourthImageCallback(this), new Md5Util()
							.md5Hex(backgroundUrl) + ".jpg");

					if (drawable != null)
					{
						descImage4.setImageDrawable(drawable);
						AppComponent.adjustImageSize(descImage4, drawable);
					}

				}
			}
		}
		// 图片5
		if (null != descimglist && descimglist.size() > 4)
		{
			descImage5.setVisibility(View.VISIBLE);

			ImgObj desimagObj = descimglist.get(4);
			descImage5.setImageResource(R.drawable.default_large_750_378);

			if (null == desimagObj || TextUtils.isEmpty(desimagObj.getImgurl()))
			{
			}
			else
			{
				final String backgroundUrl = desimagObj.getImgurl();
				desimagObj.getImgid();

				if (TextUtils.isEmpty(backgroundUrl))
				{
				}
				else
				{

					descImage5.setTag(new Md5Util().md5Hex(backgroundUrl));

					drawable = AppComponent.imageLoader.loadDrawable(backgroundUrl, "", ImageConfig.ITEM_DESC_IMAGES, new ItemDescFifthImageCallback(this), new Md5Util()
							.md5Hex(backgroundUrl) + ".jpg");

					if (drawable != null)
					{
						descImage5.setImageDrawable(drawable);
						AppComponent.adjustImageSize(descImage5, drawable);
					}

				}
			}
		}
		// 图片6
		if (null != descimglist && descimglist.size() > 5)
		{
			descImage6.setVisibility(View.VISIBLE);

			ImgObj desimagObj = descimglist.get(5);
			descImage6.setImageResource(R.drawable.default_large_750_378);

			if (null == desimagObj || TextUtils.isEmpty(desimagObj.getImgurl()))
			{
			}
			else
			{
				final String backgroundUrl = desimagObj.getImgurl();
				desimagObj.getImgid();

				if (TextUtils.isEmpty(backgroundUrl))
				{
				}
				else
				{

					descImage6.setTag(new Md5Util().md5Hex(backgroundUrl));

					drawable = AppComponent.imageLoader.loadDrawable(backgroundUrl, "", ImageConfig.ITEM_DESC_IMAGES, new ItemDescSixthImageCallback(this), new Md5Util()
							.md5Hex(backgroundUrl) + ".jpg");

					if (drawable != null)
					{
						descImage6.setImageDrawable(drawable);
						AppComponent.adjustImageSize(descImage6, drawable);
					}

				}
			}
		}
		// 图片7
		if (null != descimglist && descimglist.size() > 6)
		{
			descImage7.setVisibility(View.VISIBLE);

			ImgObj desimagObj = descimglist.get(6);
			descImage7.setImageResource(R.drawable.default_large_750_378);

			if (null == desimagObj || TextUtils.isEmpty(desimagObj.getImgurl()))
			{
			}
			else
			{
				final String backgroundUrl = desimagObj.getImgurl();
				desimagObj.getImgid();

				if (TextUtils.isEmpty(backgroundUrl))
				{
				}
				else
				{

					descImage7.setTag(new Md5Util().md5Hex(backgroundUrl));

					drawable = AppComponent.imageLoader.loadDrawable(backgroundUrl, "", ImageConfig.ITEM_DESC_IMAGES, new ItemDescSeventhImageCallback(this), new Md5Util()
							.md5Hex(backgroundUrl) + ".jpg");

					if (drawable != null)
					{
						descImage7.setImageDrawable(drawable);
						AppComponent.adjustImageSize(descImage7, drawable);
					}

				}
			}
		}
		// 图片8
		if (null != descimglist && descimglist.size() > 7)
		{
			descImage8.setVisibility(View.VISIBLE);

			ImgObj desimagObj = descimglist.get(7);
			descImage8.setImageResource(R.drawable.default_large_750_378);

			if (null == desimagObj || TextUtils.isEmpty(desimagObj.getImgurl()))
			{
			}
			else
			{
				final String backgroundUrl = desimagObj.getImgurl();
				desimagObj.getImgid();

				if (TextUtils.isEmpty(backgroundUrl))
				{
				}
				else
				{

					descImage8.setTag(new Md5Util().md5Hex(backgroundUrl));

					drawable = AppComponent.imageLoader.loadDrawable(backgroundUrl, "", ImageConfig.ITEM_DESC_IMAGES, new ItemDescEighthImageCallback(this), new Md5Util()
							.md5Hex(backgroundUrl) + ".jpg");

					if (drawable != null)
					{
						descImage8.setImageDrawable(drawable);
						AppComponent.adjustImageSize(descImage8, drawable);
					}

				}
			}

		}
		// 图片9
		if (null != descimglist && descimglist.size() > 8)
		{
			// Ninth and last slot, index 8; a list of ten or more entries still fills only these
			// nine.
			descImage9.setVisibility(View.VISIBLE);

			ImgObj desimagObj = descimglist.get(8);
			descImage9.setImageResource(R.drawable.default_large_750_378);

			if (null == desimagObj || TextUtils.isEmpty(desimagObj.getImgurl()))
			{
			}
			else
			{
				final String backgroundUrl = desimagObj.getImgurl();
				desimagObj.getImgid();

				if (TextUtils.isEmpty(backgroundUrl))
				{
				}
				else
				{

					descImage9.setTag(new Md5Util().md5Hex(backgroundUrl));

					drawable = AppComponent.imageLoader.loadDrawable(backgroundUrl, "", ImageConfig.ITEM_DESC_IMAGES, new ItemDescNinthImageCallback(this), new Md5Util()
							.md5Hex(backgroundUrl) + ".jpg");

					if (drawable != null)
					{
						descImage9.setImageDrawable(drawable);
						AppComponent.adjustImageSize(descImage9, drawable);
					}

				}
			}

		}

	}

	@Override
	protected void onTitleBarReady()
	{

		// Clicks on the title bar go to ItemDescTitleListener, which receives this fragment.
		getFragmentTitleBar().setTitle(getString(R.string.title_itemdesc), R.drawable.icon_left, 0, 0);
		getFragmentTitleBar().setOnClickTitleListener(new ItemDescTitleListener(this));

	}

	@Override
	protected void initViews()
	{
		super.initViews();

		// Slot ids are bound in list order; changing the order here changes which list entry each
		// view shows.
		descImage1 = (ImageView)findView(R.id.imgDesc1);

		descImage2 = (ImageView)findView(R.id.imgDesc2);

		descImage3 = (ImageView)findView(R.id.imgDesc3);

		descImage4 = (ImageView)findView(R.id.imgDesc4);

		descImage5 = (ImageView)findView(R.id.imgDesc5);

		descImage6 = (ImageView)findView(R.id.imgDesc6);

		descImage7 = (ImageView)findView(R.id.imgDesc7);

		descImage8 = (ImageView)findView(R.id.imgDesc8);

		descImage9 = (ImageView)findView(R.id.imgDesc9);

		// All slots start hidden; initData reveals only those with a matching list entry.
		descImage1.setVisibility(View.GONE);
		descImage2.setVisibility(View.GONE);
		descImage3.setVisibility(View.GONE);
		descImage3.setVisibility(View.GONE);
		descImage4.setVisibility(View.GONE);
		descImage5.setVisibility(View.GONE);
		descImage6.setVisibility(View.GONE);
		descImage7.setVisibility(View.GONE);
		descImage8.setVisibility(View.GONE);
		descImage9.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		}

	}

	@Override
	public void onError(String error, int taskId)
	{

	}

	/**
	 * Empty because this fragment sends no request of its own; all content comes from the intent
	 * in initData.
	 */
	@Override
	public void UIRefreshHandle(Message msg)
	{

	}

	@Override
	public void onDestroy()
	{
		// super.onDestroy runs before the views are cleared; the fields still reference the views,
		// so recycleImageView can reach them.
		super.onDestroy();

		// 回收
		recycleImageView(descImage1);
		recycleImageView(descImage2);
		recycleImageView(descImage3);
		recycleImageView(descImage4);
		recycleImageView(descImage5);
		recycleImageView(descImage6);
		recycleImageView(descImage7);
		recycleImageView(descImage8);
		recycleImageView(descImage9);

	}
	/**
	 * Static helper that accepts any View and acts only on an ImageView showing a BitmapDrawable
	 * whose bitmap is not yet recycled; it clears the view's image but does not call recycle on
	 * the bitmap itself.
	 */
	public static void recycleImageView(View image)
	{
		if (image != null && image instanceof ImageView)
		{
			Drawable drawable = ((ImageView)image).getDrawable();

			// Any drawable that is not a BitmapDrawable is left on the view untouched.
			if (drawable instanceof BitmapDrawable)
			{
				Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();

				// Only a live bitmap leads to the view's image being cleared; a recycled or
				// missing one leaves the view as it is.
				if (bitmap != null && !bitmap.isRecycled())
				{
					((ImageView)image).setImageBitmap(null);
				}
			}
		}
	}

}
