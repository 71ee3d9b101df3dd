/*
 * Shows one item's detail screen: the item parsed from the hosting activity's "itemjson" extra, an
 * image carousel with a price and seller header, and a paged comment list below it. initData
 * parses the item, initViews builds the header and attaches it to the pull-to-refresh list, and
 * loadData either requests the item detail or redraws the cached item before asking for comments.
 * Each request is built in the shared params map and tagged with an action code. UIRefreshHandle
 * branches on the same codes: 4624 for detail, 4628 for comments, and 4645 or 4646 for adding or
 * removing a favorite. itemData, pageNum, totalPage and the dataLoaded and commentLoaded flags
 * carry state from one reply to the next.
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
import com.braletia.app.activity.Home_ShoperPageActivity;
import com.braletia.app.adapter.CommentAdapter;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.model.Erc;
import com.braletia.app.model.childer.CommentData;
import com.braletia.app.model.childer.ImgObj;
import com.braletia.app.model.childer.ItemData;
import com.braletia.app.model.ex.RspBase;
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

public class Home_ItemDetailFragment extends BaseFragment {
	private View headView;
	
	private RelativeLayout itemNameLayout;
	private RelativeLayout shoperLayout;
	private LinearLayout commentHeadLayout;
	ImageView favoriteIcon;
	private ImageView countIcon;
	private ImageView verifyIcon;
	private TextView snameText;
	private TextView priceText;
	private TextView countText;
	private TextView itemPriceText;
	private TextView shippingCostText;
	private TextView brandText;
	private TextView itemCodeText;
	private TextView shopNameText;
	private TextView commentCountText;

	private ViewPager imageViewPager;
	
	ItemImagePagerAdapter imagePagerAdapter;
	FragmentCirculatingPicture currentPicture;
	
	private String itemJson;
	ItemData itemData;
	private long itemId;
	
	/**
	 * One map serves every request; each request method clears it first, so keys from the previous
	 * call are not sent again.
	 */
	HashMap<String, Object> params= new HashMap<String, Object>();
	
  	View emptyCommentView;

	/**
	 * Set by showItemData; after that, loadData redraws the held item instead of requesting it
	 * again.
	 */
	boolean dataLoaded = false;
	private boolean loaded;
	private boolean commentLoaded = false;
	/**
	 * Starts at 0 and is advanced only by a 4628 reply that still has pages left; the comment
	 * branches treat 1 as the first page.
	 */
	int pageNum;
	/**
	 * Stays -1 until the first comment reply supplies the server's page count.
	 */
	private int totalPage = -1;
	boolean loadingMore = false;
	private PullToRefreshListView2 refreshListView;
	private MyListView listView;
	private CommentAdapter commentAdapter;
	
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.home_itemdetail_fragment, null);
		v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return v;
			

	}


	@Override
	public void handlerErrorMessage() {
		// Both the pull-down and pull-up indicators are stopped, so a failed request does not
		// leave a spinner running; the label still gets the current time.
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
 	 
		updateRefreshTime();
	}
	
	@Override
	public void handlerErrorMessage(String str) {
		ToastManager.showToastAsync(str);
	}
	
	@Override
	protected void initData() {
		super.initData();
		// The same "itemjson" key is written by the rlyItemName click, so this screen can open
		// itself for another item.
		itemJson = this.getActivity().getIntent().getStringExtra("itemjson");
		itemData = new Gson().fromJson(itemJson, ItemData.class);
		itemId = itemData.getItemid();
	}
	
	/**
	 * Fills the header from itemData and rebuilds the image pager; it runs both after the 4624
	 * reply and on later loadData calls.
	 */
	void showItemData(ItemData itemData) {
		dataLoaded = true;
		List<ImgObj> slide = itemData.getShowimglist();
		List<ImgObj> detail = itemData.getDescimglist();
		
		// The counter only appears with two or more images, matching onPageSelected; with three
		// images it starts as "1/3".
		if (slide != null && slide.size() > 1) {
			this.countIcon.setVisibility(View.VISIBLE);
			this.countText.setVisibility(View.VISIBLE);
			this.countText.setText("1/" + slide.size());
			
		} else {
			this.countIcon.setVisibility(View.GONE);
			this.countText.setVisibility(View.GONE);
		}
		snameText.setText(itemData.getSname());
		// The second price shows only when ssales is 1 and itemprice is set; initViews draws it
		// struck through.
		if (itemData.getSsales() != null && itemData.getSsales() == 1 && itemData.getItemprice() != null) {
			this.itemPriceText.setVisibility(View.VISIBLE);
			this.itemPriceText.setText(String.format(context.getString(R.string.i_price), itemData.getItemprice()));
		} else {
			this.itemPriceText.setVisibility(View.GONE);
		}
		priceText.setText(String.format(context.getString(R.string.i_price), itemData.getPrice()));
		brandText.setText("品牌：" + itemData.getBrandname());
		itemCodeText.setText("商品编码：" + itemData.getItemcode());
		shopNameText.setText(itemData.getNickname());
		// A null or zero count both show as "（0）".
		if (itemData.getCommentcount() != null && itemData.getCommentcount() != 0)
			commentCountText.setText("商品评论（" + itemData.getCommentcount() + "）");
		else
			commentCountText.setText("商品评论（0）");
		
		// Any positive isfavorite marks the icon selected, and the 4645 and 4646 replies change
		// that state.
		favoriteIcon.setSelected(itemData.isfavorite > 0);
		
		// A verify badge needs isverify == 2; stype 2 picks the person icon, stype 3 the shop
		// icon, and anything else hides it.
		if (itemData.getStype() != null && itemData.getStype() == 2 && itemData.getIsverify() != null && itemData.getIsverify() == 2) {
			this.verifyIcon.setVisibility(View.VISIBLE);
			this.verifyIcon.setImageResource(R.drawable.hmc_verify_person);
		} else if (itemData.getStype() != null && itemData.getStype() == 3 && itemData.getIsverify() != null && itemData.getIsverify() == 2) {
			this.verifyIcon.setVisibility(View.VISIBLE);
			this.verifyIcon.setImageResource(R.drawable.hmc_verify_shop);
		} else {
			this.verifyIcon.setVisibility(View.GONE);
		}
		
		// A new adapter is made on every call, so each redraw resets the carousel to its starting
		// page.
		imagePagerAdapter = new ItemImagePagerAdapter(this.getActivity().getSupportFragmentManager());
		imageViewPager.setOnPageChangeListener(new PageChangeListener());
		imageViewPager.setAdapter(imagePagerAdapter);
		// start in the middle of the endless pager so it can be swiped both ways
		if (itemData.getShowimglist() != null && itemData.getShowimglist().size() > 0)
			imageViewPager.setCurrentItem(itemData.getShowimglist().size() * 30);
	}
	
	/**
	 * Turns the pager position into the "n/size" counter; with three images, position 91 gives 91
	 * % 3 + 1 = 2, so "2/3".
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageSelected(int position) {
			if (itemData.getShowimglist().size() > 1) {
				countText.setText((position % itemData.getShowimglist().size() + 1) + "/" + itemData.getShowimglist().size());
				countIcon.setVisibility(View.VISIBLE);
			} else {
				countText.setText("");
				countIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Creates a fresh picture fragment per page; the position is reduced modulo the image count,
	 * so any position maps onto a real image.
	 */
	private class ItemImagePagerAdapter extends FragmentStatePagerAdapter {
		
		public ItemImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			FragmentCirculatingPicture picture = new FragmentCirculatingPicture();
			picture.mstrUrl = itemData.getShowimglist().get(position % itemData.getShowimglist().size()).getImgurl();
			picture.updateShow();
			// A reference is kept only in the single-image case, so onResume can refresh that
			// picture; with many images it is cleared.
			if (this.getCount() == 1)
				currentPicture = picture;
			else
				currentPicture = null;	
			return picture;
		}
		
		// more than one image: an effectively endless pager that wraps around
		@Override
		public int getCount() {
			// No images gives an empty pager; one image gives one page; more use Integer.MAX_VALUE
			// pages so modulo wraps them.
			if (itemData == null || itemData.getShowimglist() == null || itemData.getShowimglist().size() <= 0)
				return 0;
			if (itemData.getShowimglist().size() == 1)
				return 1;
			else
				return Integer.MAX_VALUE;
		}
	}


	@Override
	protected void onTitleBarReady() {
		getFragmentTitleBar().setTitleAndIcons(getString(R.string.title_iteminfo), R.drawable.icon_left, 0, 0);
		getFragmentTitleBar().setOnClickTitleListener(new ItemDetailTitleListener(this));
	}

	
	
	@Override
	protected void initViews() {  
		super.initViews();

  		// Inflated once and reused as the comment list footer, added or removed by the 4628 reply.
  		emptyCommentView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_halfview, null);
 		TextView emptyTitle = (TextView) emptyCommentView.findViewById(R.id.tv_empty_str);
 		emptyTitle.setText(R.string.no_content_comment);  		
		
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.home_itemdetail_head_fragment, null);
 
		// The favorite icon comes from the activity's layout, not the header, so its listener is
		// attached in onActivityCreated.
		favoriteIcon = (ImageView)getActivity().findViewById(R.id.imgCategory);
		itemNameLayout = (RelativeLayout)headView.findViewById(R.id.rlyItemName);
		verifyIcon = (ImageView)headView.findViewById(R.id.imgVerifyflag);
		shoperLayout = (RelativeLayout)headView.findViewById(R.id.rlyShoper);
		countIcon = (ImageView)headView.findViewById(R.id.imgIconcount);
		countText = (TextView)headView.findViewById(R.id.tvIconcount);
		snameText = (TextView)headView.findViewById(R.id.tvSname);
		priceText = (TextView)headView.findViewById(R.id.tvPrice);
		itemPriceText = (TextView)headView.findViewById(R.id.tvItemprice);
		// Sets the paint flags to strike-through only; antialiasing is then turned on separately.
		itemPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
		itemPriceText.getPaint().setAntiAlias(true);
		shippingCostText = (TextView)headView.findViewById(R.id.tvShippingcost);
		brandText = (TextView)headView.findViewById(R.id.tvBrandname);
		itemCodeText = (TextView)headView.findViewById(R.id.tvItemcode);
		shopNameText = (TextView)headView.findViewById(R.id.tvShopername);
		commentCountText = (TextView)headView.findViewById(R.id.tvCommentcount);
		
		commentHeadLayout = (LinearLayout)headView.findViewById(R.id.lyCommenthead);
		
		this.imageViewPager = (ViewPager) headView.findViewById(R.id.img_view_pager);
		
		shoperLayout.setOnClickListener(this);
		itemNameLayout.setOnClickListener(this);
		
		// Only pull-down refresh starts enabled; pull-up loading is switched on by a 4628 reply
		// that reports more pages.
		refreshListView = (PullToRefreshListView2) findView(R.id.pullrefreshview);
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setScrollLoadEnabled(false);
		refreshListView.setPullRefreshEnabled(true);
		
		listView = (MyListView) refreshListView.getRefreshableView();
	    ColorDrawable divider = new ColorDrawable(this.getActivity().getResources().getColor(R.color.transparent)); 
	    listView.setDivider(divider); 
	    listView.setDividerHeight(0);
		refreshListView.setVerticalScrollBarEnabled(false);
		refreshListView.setHorizontalScrollBarEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setHorizontalScrollBarEnabled(false);
		// The header is added before any adapter is set, which older ListView versions require,
		// since adapters are set later in overRefresh or the 4628 reply.
		listView.addHeaderView(headView);
		refreshListView.setOnRefreshListener(new ItemDetailRefreshListener(this));
	
 	} 

	public void loadData() {
		// The work runs 300 ms later through uiHandler, so it executes on the handler's thread
		// rather than in the caller.
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {		
				// The first load fetches the detail and the 4624 reply then requests comments;
				// later loads redraw the held item and go straight to comments.
				if (!dataLoaded)
					requestItemDetail();
				else {
					showItemData(itemData);
					requestCommentList(pageNum);
				}
			}
		}, 300);
	}

	/**
	 * The token flag follows the login state, so a logged-out user can still view the item.
	 */
	protected void requestItemDetail() {
		showProgress("");
		params.clear();
		params.put("method", "api.itemview");
		params.put("action", 4624);
		boolean isTokenPara = UserSession.isLoggedIn();
		params.put("isTokenPara", isTokenPara);
		params.put("itemid", itemData.getItemid());
		apiRequester.request(this , params, RItemView.class);
	}
	
	/**
	 * Sent without a token; the reply comes back as action 4628 and its handling depends on
	 * pageNum at that moment.
	 */
	protected void requestCommentList(int pageNum) {
		showProgress("");
		params.clear();
		params.put("method", "api.commentlist");
		params.put("action", 4628);
		params.put("isTokenPara", false);
		params.put("stype", 0);
		params.put("itemid", itemData.getItemid());
		params.put("pagenum", pageNum);
		apiRequester.request(this , params);
	}
	
	/**
	 * The progress HUD shown here is dismissed by the 4645 reply or by onError.
	 */
	protected void addFavorite() {
		params.clear();
		params.put("method", "api.favoriteadd");
		params.put("action", 4645);
		params.put("isTokenPara", true);
		params.put("itemid", itemData.getItemid());
		apiRequester.request(this , params, RspBase.class);
		SVProgressHUD.show(this.getActivity());
	}
	
	/**
	 * Mirrors addFavorite under action 4646, whose reply clears the icon's selected state.
	 */
	protected void removeFavorite() {
		params.clear();
		params.put("method", "api.favoritedel");
		params.put("action", 4646);
		params.put("isTokenPara", true);
		params.put("itemid", itemData.getItemid());
		apiRequester.request(this , params, RspBase.class);
		SVProgressHUD.show(this.getActivity());
  	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
  	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlyShoper:
			// The seller id is handed to the next screen through a static field on
			// Home_ShoperPageFragment, not through the intent.
			Home_ShoperPageFragment.s_uid = itemData.getUserid();
			AndroidUtils.startActivityAndFinish(this.getActivity(), Home_ShoperPageActivity.class, 0 , 0); 
			break;
			
		case R.id.rlyItemName:
			// Without description images the detail screen is not opened. The item goes over as
			// JSON under the same "itemjson" key that initData reads.
			if (itemData.getDescimglist() == null || itemData.getDescimglist().size() == 0) {
				ToastManager.showToastAsync("该商品暂无介绍信息");
				return;
			}	
			Intent intent = new Intent();
			intent.putExtra("itemid", itemData.getItemid());
			intent.putExtra("itemjson", new Gson().toJson(itemData));
			AndroidUtils.startActivityWithIntent(getActivity(), Home_ItemDescActivity.class, intent, 0, 0);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both views live in the activity's layout, which is only reachable once the activity has
		// been created.
		favoriteIcon.setOnClickListener(new ItemDetailFavoriteClickListener(this));
		getActivity().findViewById(R.id.rlyItemBuy).setOnClickListener(new ItemDetailOrderClickListener(this));

	    
	}

	 
	@Override
	protected void onFirstResume() {
		super.onFirstResume();
		     
		// The automatic pull-refresh starts after 500 ms on the first resume only.
		if (! loaded)
			refreshListView.doPullRefreshing(true , 500L);
	}
	
	/**
	 * Ends a comment round: when page 1 produced no comments, an empty adapter is installed so the
	 * list still shows the header, then both indicators stop and the time label updates.
	 */
	public void overRefresh(){
		if(pageNum == 1 && !commentLoaded){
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
	
	@Override
	public void reLoadData() {
		super.reLoadData();
	}
	

	
	private void updateRefreshTime(){
		String label = formatTime(System.currentTimeMillis());
		refreshListView.setLastUpdatedLabel(label);
	}
	
	/**
	 * Zero yields an empty label; any other time is shown as month-day hour:minute via dateFormat.
	 */
	private String formatTime(long time) {
		if (0 == time)
			return "";
		return dateFormat.format(new Date(time));
	}
 

	@Override
	public void onError(String err , int type) {
  		// Only dismisses the favorite HUD; refresh indicators are handled by handlerErrorMessage.
  		SVProgressHUD.dismiss(this.getActivity());
	}
 

	@Override
	public void UIRefreshHandle(Message msg) {
  		switch (msg.what) {
		// A null reply shows a toast and stops there, so no comment request follows; otherwise the
		// fresh item replaces the one parsed from the intent.
		case 4624:
			RItemView rv = (RItemView) msg.obj;
			if (rv == null) {
				ToastManager.showToastAsync("数据错误");
				return;
			}
  			this.itemData = rv.data.itemdata;
			
			showItemData(itemData);
			requestCommentList(pageNum);
			break;
			
		case 4628:
     		// Reset first so a null or empty reply leaves it false, which lets overRefresh install
     		// the empty adapter on page 1.
     		commentLoaded = false;
			Erc result = (Erc) msg.obj;
			if (result == null) {
				overRefresh();
  				return;
			}

			// The page count is read before the empty check, so it updates even when this page has
			// no comments.
			totalPage = result.getTotalpage();
			List<CommentData> dataList = result.getCommentlist();
			if (dataList == null || dataList.size() == 0) {
  				// Removing before adding keeps a single empty footer across repeated empty
  				// replies.
  				listView.removeFooterView(emptyCommentView);
  				listView.addFooterView(emptyCommentView);
				
				overRefresh();
				return;
			}
 		
  			listView.removeFooterView(emptyCommentView);
  			commentLoaded = true;
  			// Page 1 gets a new adapter; later pages replace the list when loadingMore is set and
  			// otherwise append.
  			if (pageNum == 1) {
				commentAdapter = new CommentAdapter(context, dataList);
				commentAdapter.setListView(listView);
				commentAdapter.setSelected(0);
				listView.setAdapter(commentAdapter);
 			} else if (loadingMore)
 				commentAdapter.replaceComments(dataList);
 			else
				commentAdapter.addComments(dataList);
 			
			// With totalPage 3 and pageNum 1, pull-up is enabled and pageNum becomes 2 for the
			// next request; on the last page pull-up is turned off.
			if (pageNum < totalPage){
				refreshListView.setPullLoadEnabled(true);
				pageNum += 1;
			} else {
				refreshListView.setPullLoadEnabled(false);
			}

			overRefresh();
			break;
			
		case 4645:
  			SVProgressHUD.dismiss(getActivity());
			RspBase rspBase = (RspBase) msg.obj;
			// Only rc 0 marks the item favorited, but any non-empty server message is toasted
			// either way.
			if (rspBase.rc == 0)
				favoriteIcon.setSelected(true);
			
			if (rspBase.msg != null && rspBase.msg.length() > 0)
				ToastUtils.show(rspBase.msg);
			break;
		
		case 4646:
  			SVProgressHUD.dismiss(getActivity());
			rspBase = (RspBase) msg.obj;
			if (rspBase.rc == 0)
				favoriteIcon.setSelected(false);
			
			if (rspBase.msg != null && rspBase.msg.length() > 0)
				ToastUtils.show(rspBase.msg);
			
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set only when the pager has a single image, so only that picture is refreshed on resume.
		if (this.currentPicture != null)
			this.currentPicture.updateShow();
	}
	
}
