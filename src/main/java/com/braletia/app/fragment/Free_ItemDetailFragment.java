/*
 * Shows one item's detail screen: a header with an image carousel and the item's fields, above a
 * paged list of its comments with pull-to-refresh. initData parses the item from the launching
 * intent's "itemjson" extra. initViews builds the header and list. onFirstResume starts a pull
 * refresh. UIRefreshHandle handles the responses, keyed by their action numbers: an item response
 * (4624) redraws the header and then requests a comment page; a comment response (4628) fills the
 * adapter and advances pageNum. requestParams, itemData, pageNum and commentAdapter are shared
 * across these calls, so the item request must finish before the comment request is sent.
 */
package com.braletia.app.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.huimeic.www.R;
import com.braletia.app.activity.Home_ItemDescActivity;
import com.braletia.app.adapter.CommentAdapter;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.model.Erc;
import com.braletia.app.model.childer.CommentData;
import com.braletia.app.model.childer.ImgObj;
import com.braletia.app.model.childer.ItemData;
import com.braletia.app.model.ex.basic.RItemView;
import com.braletia.app.tools.AndroidUtils;
import com.braletia.app.tools.utils.ToastManager;
import com.braletia.app.tools.utils.UserSession;
import com.braletia.app.tools.view.MyListView;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshListView2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Free_ItemDetailFragment extends BaseFragment {
	ViewPager viewPager;

	private TextView shopNameText;
	private TextView scoreText;
	private TextView priceText;
	private TextView shippingCostText;
	private TextView brandText;
	private TextView itemCodeText;
	private TextView commentCountText;
	private ImageView pageIndicatorIcon;
	private TextView pageCountText;
	private LinearLayout commentHeadLayout;
	private RelativeLayout itemNameLayout;
	private TextView stockText;

	private PullToRefreshListView2 refreshListView;
	private MyListView listView;
	private View contentView;
	private View headView;
	View emptyView;
	/**
	 * One map is reused for every request and cleared at the start of each, so building a new
	 * request discards the previous request's parameters.
	 */
	HashMap<String, Object> requestParams = new HashMap<String, Object>();

	boolean itemDataLoaded = false;
	/**
	 * Set true only when a comment response holds at least one comment; overRefresh reads it to
	 * decide whether page 1 still needs an empty adapter.
	 */
	private boolean commentsLoaded = false;

	/**
	 * Next comment page to request; it starts at 0 unless assigned elsewhere, and rises by one
	 * after each non-empty page while pages remain.
	 */
	int pageNum;
	/**
	 * Stays -1 until the first comment response reports the page total.
	 */
	private int totalPage = -1;
	ItemData itemData;

	private long itemId;
	private String itemJson;
	private boolean refreshed;
	/**
	 * When true, a page after the first replaces the adapter's comments instead of adding to them.
	 */
	boolean appendMode = false;
	ImagePagerAdapter pagerAdapter;
	/**
	 * Holds the pager's fragment only while there is exactly one image, so onResume can refresh
	 * it.
	 */
	FragmentCirculatingPicture currentPicture;
	/**
	 * Month-day and 24-hour time, used for the pull-to-refresh "last updated" label.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the full-size layout params are set explicitly.
		View view = inflater.inflate(R.layout.free_itemdetail_fragment, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return view;
	}

	@Override
	public void handlerErrorMessage() {

		// Both refresh directions are ended so neither indicator keeps spinning after a failed
		// request.
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
		updateRefreshTime();
	}

	@Override
	public void handlerErrorMessage(String info) {
		ToastManager.showToastAsync(info);

	}

	@Override
	protected void initData() {
		super.initData();
		// The launching intent must carry the item as JSON under "itemjson"; the item id sent with
		// later requests comes from it.
		Intent intent = getActivity().getIntent();
		itemJson = intent.getStringExtra("itemjson");
		itemData = new Gson().fromJson(itemJson, ItemData.class);
		itemId = itemData.getItemid();
	}

	void showItemData(ItemData data) {
		itemDataLoaded = true;
		List<ImgObj> showImages = data.getShowimglist();
		// The counter only makes sense with two or more images, and it starts at "1/n" to match
		// the first image shown.
		if (showImages != null && showImages.size() > 1) {
			pageIndicatorIcon.setVisibility(View.VISIBLE);
			pageCountText.setVisibility(View.VISIBLE);
			pageCountText.setText("1/" + (showImages.size()));
		} else {
			pageIndicatorIcon.setVisibility(View.GONE);
			pageCountText.setVisibility(View.GONE);
		}
		shopNameText.setText(data.getSname());
		scoreText.setText(String.format(context.getString(R.string.good_score),
				data.getScore()));
		// A null price hides the row; initViews draws this text struck through.
		if (data.getItemprice() != null) {
			priceText.setVisibility(View.VISIBLE);
			priceText.setText(String.format(context.getString(R.string.i_price),
					data.getItemprice()));
		} else
			priceText.setVisibility(View.GONE);
		shippingCostText.setText(String.format(
				context.getString(R.string.myshopper_transfee),
				data.getShippingcost()));
		stockText.setText(String.format(context.getString(R.string.good_store),
				data.getStock(), data.getIssuecount()));
		shippingCostText.setText(String.format(
				context.getString(R.string.myshopper_transfee),
				data.getShippingcost()));
		brandText.setText(String.format(context.getString(R.string.myshopper_brand),
				data.getBrandname()));
		itemCodeText.setText(String.format(
				context.getString(R.string.myshopper_goodcode), data.getItemcode()));
		// A null comment count is shown the same as zero.
		if (data.getCommentcount() == null || data.getCommentcount() == 0) {
			commentCountText.setText("商品评论（0）");
		} else {
			commentCountText.setText("商品评论（" + data.getCommentcount() + "）");
		}
		pagerAdapter = new ImagePagerAdapter(getActivity()
				.getSupportFragmentManager());
		viewPager.setOnPageChangeListener(new PageChangeListener());
		viewPager.setAdapter(pagerAdapter);
		// Starting deep into the virtual page range leaves room to swipe backwards. With 4 images
		// the start is position 120, and 120 % 4 = 0, so the first image shows and matches the
		// "1/4" counter.
		if (data.getShowimglist() != null && data.getShowimglist().size() > 0)
			viewPager.setCurrentItem(data.getShowimglist().size() * 30);
	}

	@Override
	protected void onTitleBarReady() {
		getFragmentTitleBar().setTitleBar(getString(R.string.title_iteminfo),
				R.drawable.icon_left, 0, 0);

		getFragmentTitleBar().setOnClickTitleListener(
				new FreeItemDetailTitleBarListener(this));
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Footer shown under the header when a comment page comes back empty.
		emptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.empty_halfview, null);
		TextView tv_empty_str = (TextView) emptyView
				.findViewById(R.id.tv_empty_str);
		tv_empty_str.setText(R.string.no_content_comment);

		headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.free_itemdetail_head_fragment, null);
		itemNameLayout = (RelativeLayout) headView
				.findViewById(R.id.rlyItemName);
		pageIndicatorIcon = (ImageView) headView.findViewById(R.id.imgIconcount);
		pageCountText = (TextView) headView.findViewById(R.id.tvIconcount);
		shopNameText = (TextView) headView.findViewById(R.id.tvSname);
		scoreText = (TextView) headView.findViewById(R.id.tvScore);
		priceText = (TextView) headView.findViewById(R.id.tvItemprice);
		priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		priceText.getPaint().setAntiAlias(true);
		shippingCostText = (TextView) headView.findViewById(R.id.tvShippingcost);
		stockText = (TextView) headView.findViewById(R.id.tvStock);
		brandText = (TextView) headView.findViewById(R.id.tvBrandname);
		itemCodeText = (TextView) headView.findViewById(R.id.tvItemcode);
		commentCountText = (TextView) headView
				.findViewById(R.id.tvCommentcount);
		commentHeadLayout = (LinearLayout) headView
				.findViewById(R.id.lyCommenthead);
		viewPager = (ViewPager) headView.findViewById(R.id.img_view_pager);
		// Tapping the item-name row is handled in onClick.
		itemNameLayout.setOnClickListener(this);

		refreshListView = (PullToRefreshListView2) findView(R.id.pullrefreshview);
		// Only pull-down refresh starts enabled; the comment response turns pull-up loading on
		// while more pages remain.
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setScrollLoadEnabled(false);
		refreshListView.setPullRefreshEnabled(true);
		listView = (MyListView) refreshListView.getRefreshableView();
		ColorDrawable divider = new ColorDrawable(getActivity().getResources()
				.getColor(R.color.transparent));
		listView.setDivider(divider);
		listView.setDividerHeight(0);
		refreshListView.setVerticalScrollBarEnabled(false);
		refreshListView.setHorizontalScrollBarEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setHorizontalScrollBarEnabled(false);
		// The header is added before any adapter is set, since older ListView versions reject
		// addHeaderView after setAdapter.
		listView.addHeaderView(headView);
		refreshListView
				.setOnRefreshListener(new FreeItemDetailRefreshListener(this));
	}

	public void loadData() {
		// Loading is deferred by 300 ms through the fragment's handler.
		handler.postDelayed(new FreeItemDetailLoadRunnable(this), 300);
	}

	protected void requestItemDetail() {
		showProgress("");
		requestParams.clear();
		requestParams.put("method", "api.itemview");
		// The action value comes back as msg.what in UIRefreshHandle, where 4624 is cast to
		// RItemView.
		requestParams.put("action", 4624);
		boolean isLogin = UserSession.isLoggedIn();
		// Whether a token accompanies the request follows the current login state.
		requestParams.put("isTokenPara", isLogin);
		requestParams.put("itemid", itemData.getItemid());
		apiRequester.request(this, requestParams, RItemView.class);
	}
	
	protected void requestCommentPage(int pageNum){
		showProgress("");
		requestParams.clear();
		requestParams.put("method", "api.commentlist");
		requestParams.put("action", 4628);
		requestParams.put("isTokenPara", false);
		requestParams.put("stype", 0);
		requestParams.put("itemid", itemData.getItemid());
		requestParams.put("pagenum", pageNum);
		// No result class is given here; UIRefreshHandle casts the 4628 response to Erc.
		apiRequester.request(this, requestParams);
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.rlyItemName:
			// Opens the description screen only when description images exist. The item is
			// re-serialized to JSON so the next activity receives it under the same "itemjson" key
			// that initData reads.
			if (itemData.getDescimglist() != null
					&& itemData.getDescimglist().size() != 0) {
				Intent it = new Intent();
				it.putExtra("itemid", itemData.getItemid());
				String itemjson = new Gson().toJson(itemData);
				it.putExtra("itemjson", itemjson);
				AndroidUtils.startActivityWithIntent(getActivity(),
						Home_ItemDescActivity.class, it, 0, 0);
			} else {
				ToastManager.showToastAsync("该商品暂无介绍信息");
			}
			break;

		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The buy button belongs to the host activity's layout, so it is looked up only once the
		// activity has been created.
		View buyView = getActivity().findViewById(R.id.rlyItemBuy);
		buyView.setOnClickListener(new FreeItemOrderClickListener(this));
	}

	@Override
	protected void onFirstResume() {
		super.onFirstResume();
		// The first resume starts a visible pull refresh after 500 ms unless refreshed is set.
		if (!refreshed)
			refreshListView.doPullRefreshing(true, 500l);

	}

	public void overRefresh() {
		// If the first page produced no comments, an empty adapter is installed so the list shows
		// just the header and any footer. Both refresh states are then ended.
		if (pageNum == 1 && !commentsLoaded) {
			refreshListView.setScrollLoadEnabled(false);
			commentAdapter = new CommentAdapter(context);
			commentAdapter.setListView(listView);
			commentAdapter.setSelected(0);
			listView.setAdapter(commentAdapter);
		}
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
		updateRefreshTime();
	}

	private CommentAdapter commentAdapter;

	@Override
	public void reLoadData() {
		super.reLoadData();
	}

	private void updateRefreshTime() {
		String label = formatTime(System.currentTimeMillis());
		refreshListView.setLastUpdatedLabel(label);
	}

	private String formatTime(long lastDoneRefreshTime) {
		// A zero timestamp yields an empty label rather than a formatted epoch.
		if (0l == lastDoneRefreshTime)
			return "";
		return timeFormat.format(new Date(lastDoneRefreshTime));
	}

	@Override
	public void onError(String error, int action) {
		// Only the progress HUD shown by the request methods is dismissed here.
		SVProgressHUD.dismiss(getActivity());
	}

	@Override
	public void UIRefreshHandle(Message msg) {
		switch (msg.what) {
		case 4624:
			RItemView itemView = (RItemView) msg.obj;
			// A null item response shows an error toast and sends no comment request.
			if (itemView == null)
				ToastManager.showToastAsync("数据错误");
			else {
				ItemData itemData = itemView.data.itemdata;
				this.itemData = itemData;
				showItemData(itemData);
				// Comments are fetched only after the item response, so one refresh runs both
				// requests in order.
				requestCommentPage(pageNum);
			
			}
			break;
		case 4628:
			// Reset on every comment response, so it reflects only the latest page.
			commentsLoaded = false;
			Erc commentPage = (Erc) msg.obj;
			if (commentPage == null) {
				overRefresh();
				break;
			}
			totalPage = commentPage.getTotalpage();
			List<CommentData> commentAddList = commentPage.getCommentlist();
			if (commentAddList == null || commentAddList.size() == 0) {
				
				// Removing before adding keeps the empty footer from being attached twice across
				// repeated empty responses.
				listView.removeFooterView(emptyView);
				listView.addFooterView(emptyView);
				overRefresh();
				break;
			}
			listView.removeFooterView(emptyView);
			commentsLoaded = true;
			// Page 1 builds a fresh adapter; later pages either replace or add to the existing
			// list depending on appendMode.
			if (pageNum == 1) {
				commentAdapter = new CommentAdapter(context, commentAddList);
				commentAdapter.setListView(listView);
				commentAdapter.setSelected(0);
				listView.setAdapter(commentAdapter);
			} else {
				if (appendMode) {
					
					commentAdapter.replaceComments(commentAddList);
				} else
					commentAdapter.addComments(commentAddList);
			}
			// With totalPage 3 and pageNum 1, pull-up loading is enabled and pageNum becomes 2.
			// When pageNum reaches 3 it stays there and loading is disabled.
			if (pageNum < totalPage) {
				refreshListView.setPullLoadEnabled(true);
				pageNum++;
			} else {
				refreshListView.setPullLoadEnabled(false);
			}
			overRefresh();
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (currentPicture != null)
			currentPicture.updateShow();
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// No images gives an empty pager; one image gives one fixed page; more give
			// Integer.MAX_VALUE virtual pages for wrap-around paging.
			if (itemData == null || itemData.getShowimglist() == null
					|| itemData.getShowimglist().size() <= 0)
				return 0;
			// more than one image: effectively endless paging for a carousel
			return itemData.getShowimglist().size() == 1 ? 1 : Integer.MAX_VALUE;
		}

		@Override
		public Fragment getItem(int index) {
			FragmentCirculatingPicture fragment = new FragmentCirculatingPicture();
			// The virtual position wraps onto a real image: with 3 images, position 7 maps to
			// index 1.
			index %= itemData.getShowimglist().size();
			fragment.mstrUrl = itemData.getShowimglist().get(index).getImgurl();
			fragment.updateShow();
			// A picture is kept only for a single-image pager, because with many pages the most
			// recently created fragment need not be the visible one.
			if (getCount() == 1) {
				currentPicture = fragment;
			} else
				currentPicture = null;
			return fragment;
		}

	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int index) {

			if (itemData.getShowimglist().size() > 1) {
				// The integer part is evaluated before string concatenation. With 4 images, index
				// 121 gives 121 % 4 + 1 = 2, so the text reads "2/4".
				pageCountText.setText(index
						% itemData.getShowimglist().size() + 1
						+ "/" + itemData.getShowimglist().size());
				pageIndicatorIcon.setVisibility(View.VISIBLE);
			} else {
				pageCountText.setText("");
				pageIndicatorIcon.setVisibility(View.GONE);
			}
		}

	}

}
