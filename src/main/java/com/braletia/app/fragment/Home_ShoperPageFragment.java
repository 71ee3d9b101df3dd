/*
 * Shows a shop owner's profile header above a paged, pull-to-refresh list of their items, for the
 * user id in the static s_uid. initViews builds the header and list and calls loadUserInfo (action
 * 4613). That response fills the header and requests item page 1 (action 4617). Each 4617 response
 * creates, replaces or extends the adapter and advances pageNum while pages remain. The params map
 * is shared and cleared per request, and pageNum, totalPage and isLoading carry the paging state
 * that overRefresh reads when ending the refresh animations.
 */
package com.braletia.app.fragment;

import android.graphics.drawable.ColorDrawable;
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
import com.ta.utdid2.android.utils.StringUtils;
import com.braletia.app.adapter.ItemAdapter;
import com.braletia.app.common.AppComponent;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.model.Erc;
import com.braletia.app.model.childer.ItemData;
import com.braletia.app.model.childer.UserData;
import com.braletia.app.model.ex.basic.RUserView;
import com.braletia.app.tools.utils.Md5Util;
import com.braletia.app.tools.utils.ToastManager;
import com.braletia.app.tools.view.MyListView;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshListView2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Home_ShoperPageFragment extends BaseFragment{

	ImageView portrait;
	ImageView levelIcon;
	ImageView verifyIcon;
	View emptyView;
	private TextView userNameView;
	private TextView phoneView;
	private TextView addressView;
	private TextView newSaleView;
	private View headView;
	private PullToRefreshListView2 refreshList;
	ItemAdapter adapter;
	
	/**
	 * Must be set by the caller before this fragment loads; it is sent as viewuserid in both
	 * requests.
	 */
	public static long s_uid;
	private MyListView listView;
	/**
	 * Holds the page to request next; it is advanced after a loaded page while fewer than
	 * totalPage pages have been seen.
	 */
	int pageNum;
	private boolean isRefreshing;
	
	HashMap<String, Object> params = new HashMap<String, Object>();
	/**
	 * Reset to false when a 4617 response arrives and set to true once a non-empty page is shown;
	 * overRefresh reads it to decide whether page 1 gets an empty adapter.
	 */
	private boolean isLoading = false;
	/**
	 * Stays -1 until the first item-list response supplies the real page count.
	 */
	private int totalPage = -1;
	/**
	 * On pages after the first, true makes the response replace the adapter's items and false
	 * appends them.
	 */
	boolean isAppend = false;
	/**
	 * Formats the last-refresh label as month-day hour:minute in the device's default locale.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private int startPage = 1;
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent the root's XML layout params are lost, so match-parent params are set
		// on the next line.
		View v = inflater.inflate(R.layout.home_shoperpage_fragment, null);
		v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return v;
	}
	@Override
	public void handlerErrorMessage() {
		// Ending both refresh indicators on error stops the list from staying in its loading
		// state.
		refreshList.onPullDownRefreshComplete();
		refreshList.onPullUpRefreshComplete();
		updateRefreshTime();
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
		getFragmentTitleBar().setTitle(
				getString(R.string.title_shoperpage),
				R.drawable.icon_left, 0, 0);
		getFragmentTitleBar().setOnClickTitleListener(
				new ShoperTitleBarListener(this));
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Used only as a non-selectable footer when a page returns no items.
		emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_fullview, null);
		
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.home_shoperpage_head_fragment, null);
		
		portrait = (ImageView) headView.findViewById(R.id.portrait); 
		levelIcon = (ImageView)headView.findViewById(R.id.imgLevel); 
		verifyIcon = (ImageView)headView.findViewById(R.id.imgVerify);
		userNameView = (TextView)headView.findViewById(R.id.userName1);
		phoneView = (TextView)headView.findViewById(R.id.tvPhonenum);
		addressView = (TextView)headView.findViewById(R.id.tvAddress);
		newSaleView = (TextView)headView.findViewById(R.id.tvNewsale);

		refreshList = (PullToRefreshListView2) findView(R.id.pullrefreshview);
		
		// Pull-up loading starts off and is switched on only when a response reports more pages.
		refreshList.setPullLoadEnabled(false);
		refreshList.setScrollLoadEnabled(false);// 是否滚动到底自动加载可用
		refreshList.setPullRefreshEnabled(true);
		listView = (MyListView) refreshList.getRefreshableView();
		// The transparent, zero-height divider removes visible separators between rows.
		Drawable divider = new ColorDrawable(getActivity().getResources().getColor(R.color.transparent));
		listView.setDivider(divider);
		listView.setDividerHeight(0);

		refreshList.setVerticalScrollBarEnabled(false);
		refreshList.setHorizontalScrollBarEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setHorizontalScrollBarEnabled(false);

		// The header is added before any adapter is set in UIRefreshHandle, as older ListView
		// versions require.
		listView.addHeaderView(headView);
		listView.setOnItemClickListener(new ShoperItemClickListener(this));
		refreshList.setOnRefreshListener(new ShoperRefreshListener(this));

		// Starts the request chain; the item list is requested only after the profile response
		// arrives.
		loadUserInfo();
		


	}
	void reloadPage() {
		// After a page has loaded, pageNum already points at the next page, so this requests that
		// page.
		loadItemList(pageNum);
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
		switch (msg.what) {
		
		case 4613:{
			
			RUserView rUserView = (RUserView) msg.obj;
			// Assumes a complete response; the getter chain dereferences data, userdata and icon
			// data without null checks.
			String icon_url = rUserView.data.userdata.getIcondata().getImgurl();
			if (!TextUtils.isEmpty(icon_url)) {
				portrait.setTag(new Md5Util().md5Hex(icon_url));
				Drawable drawable = AppComponent.imageLoader.loadDrawable(icon_url, "", 148,
						new ShoperImageLoadCallback(this, icon_url), new Md5Util()
								.md5Hex(icon_url) + ".jpg");
				if (drawable != null) {
					portrait.setImageDrawable(drawable);
				}
			}
			
			
			userNameView.setText(rUserView.data.userdata.getNickname());
			phoneView.setText(String.format( context.getString(R.string.myshopper_tel), rUserView.data.userdata.getPhonenum()));
			addressView.setText(String.format( context.getString(R.string.myshopper_addr), rUserView.data.userdata.getAddress()));
			// An empty sale note clears the text instead of showing the label with a blank value.
			if (StringUtils.isEmpty(rUserView.data.userdata.getNewsale())) {
				newSaleView.setText("");
			} else {
				newSaleView.setText(String.format( context.getString(R.string.myshopper_sale), rUserView.data.userdata.getNewsale()));
			}
			
			
			bindUserInfo(rUserView.data.userdata);
			
			// Resetting to page 1 makes the coming item response build a fresh adapter.
			pageNum=1;
			loadItemList(pageNum);
			break;
		}
		case 4617:
			isLoading = false;
			Erc result = (Erc) msg.obj;
			if (result == null) {
				overRefresh();
				return;
			}
			
			totalPage =result.getTotalpage();
			List<ItemData> itemList = result.getItemlist();
			
			// The footer is removed before it is added, so repeated empty responses never stack
			// duplicate footers.
			if (itemList == null || itemList.size() == 0) {
				
				listView.removeFooterView(emptyView);
				listView.addFooterView(emptyView, null, false);

				overRefresh(); 

				return;
			}
			listView.removeFooterView(emptyView);
			// Marks data as loaded so overRefresh does not swap in an empty adapter.
			isLoading = true;

			// Page 1 always gets a new adapter; later pages go through replaceItems or appendItems
			// depending on isAppend.
			if (pageNum== 1) {
				adapter = new ItemAdapter(context, itemList);
				adapter.setListView(listView);
				adapter.setSelectedIndex(0);
				listView.setAdapter(adapter);
			} else {
				if (isAppend) {
					adapter.replaceItems(itemList);
				} else {
					adapter.appendItems(itemList); 
					
				}
			}

			// For example, with totalPage 3 the first page moves pageNum to 2 and enables pull-up,
			// while page 3 leaves pageNum at 3 and disables it.
			if (pageNum < totalPage) { 
				refreshList.setPullLoadEnabled(true);
				pageNum++;
			} else { 
				refreshList.setPullLoadEnabled(false);
			}

			overRefresh(); 
			break;

		}
	}
	
	private void bindUserInfo(UserData user) {
		if (user!=null) {
			// Levels 1 to 3 map to their icons and null shows level 1; any other value leaves the
			// current image unchanged.
			Integer levnum = user.getLevelnum();
			if (levnum!=null) {
				if (levnum==1) {
					levelIcon.setImageResource(R.drawable.hmc_level1);
				} else if(levnum==2) {
					levelIcon.setImageResource(R.drawable.hmc_level2);	
				} else if(levnum==3){
					levelIcon.setImageResource(R.drawable.hmc_level3);
				}
			} else {
				levelIcon.setImageResource(R.drawable.hmc_level1);
			}
			
			Integer verify = user.getIsverify();
			Integer type = user.getStype();
			
			// The badge shows only when verify is 2 and stype is 2 or 3, each with its own icon;
			// every other case hides it.
			if (type!=null) {
				if (type==2&&verify!=null&&verify==2) {
					verifyIcon.setVisibility(View.VISIBLE);
					verifyIcon.setImageResource(R.drawable.hmc_verify2);
				} else if (type==3&&verify!=null&&verify==2) {
					verifyIcon.setVisibility(View.VISIBLE);
					verifyIcon.setImageResource(R.drawable.hmc_verify3);
				} else {
					verifyIcon.setVisibility(View.GONE);
				}
				
			} else {
				verifyIcon.setVisibility(View.GONE);
			}
		
		}
	}
	
	void loadUserInfo() {
		params.clear();
		params.put("method", "api.userview");
		params.put("action", 4613);
		boolean isTokenPara = false;
		params.put("isTokenPara", isTokenPara);
		// s_uid selects whose profile is fetched.
		params.put("viewuserid", s_uid);
		params.put("stype", "1");
		apiRequester.request(this, params, RUserView.class);
		
	}
	
	protected void loadItemList(int pagenum) {

		params.clear();
		params.put("method", "api.itemlist");
		params.put("action", 4617);
		boolean isTokenPara = false;
		params.put("isTokenPara", isTokenPara);
		params.put("stype", 1);
		params.put("orderby", 1);
		params.put("viewuserid", s_uid);
		params.put("pagenum", pagenum);

		// Called without a response class, unlike loadUserInfo; UIRefreshHandle casts the 4617
		// result to Erc.
		apiRequester.request(this, params);
		
	}
	public void overRefresh() {
		// Only on page 1, and only when nothing has loaded, does this install an empty adapter and
		// turn off scroll loading, clearing old rows.
		if (pageNum == 1) {
			if (!isLoading) {
				refreshList.setScrollLoadEnabled(false);
				adapter = new ItemAdapter(context);
				adapter.setListView(listView);
				adapter.setSelectedIndex(0);
				listView.setAdapter(adapter);
			}
		}
		refreshList.onPullDownRefreshComplete();
		refreshList.onPullUpRefreshComplete();
		updateRefreshTime();
	}
	private String formatTime(long timeInMills) {
		// A zero timestamp gives an empty label instead of a formatted time.
		return 0 == timeInMills ? "" : dateFormat.format(new Date(timeInMills));
	}
	private void updateRefreshTime() {
		String label = formatTime(System.currentTimeMillis());
		refreshList.setLastUpdatedLabel(label);
	}
}
