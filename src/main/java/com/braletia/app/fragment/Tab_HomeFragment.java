/*
 * Home tab that shows a paged item list with pull-to-refresh, a sort-order popup and a two-level
 * category popup. Item pages are requested with action 4617 and categories with action 4647, and
 * UIRefreshHandle switches on those same numbers when results arrive. The requests and the
 * response handler share pageNum, orderBy, sortChanged, totalPages and hasMoreData: a sort change
 * sets pageNum back to 1, and each non-empty page moves it on by one. initViews must build both
 * popups and find the views before onClick or UIRefreshHandle use them. onViewCreated registers
 * the fragment with HmcApp and onDestroyView unregisters it, and an auto-login event restarts the
 * pull refresh.
 */
package com.braletia.app.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.huimeic.www.R;
import com.braletia.app.activity.Home_ItemDetailActivity;
import com.braletia.app.adapter.ItemAdapter;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.model.Erc;
import com.braletia.app.model.childer.ItemData;
import com.braletia.app.model.ex.basic.DCategoryGroup;
import com.braletia.app.model.ex.basic.RCategory;
import com.braletia.app.tools.AndroidUtils;
import com.braletia.app.tools.utils.ToastManager;
import com.braletia.app.tools.utils.UserSession;
import com.braletia.app.tools.view.MyListView;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshListView2;
import com.braletia.hmc.HmcApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Tab_HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener, HmcApp.EventListener {

	// View
	private RelativeLayout orderByLayout;
	ImageView orderByArrow;
	ImageView categoryArrow;

	private TextView orderByLabel;
	private PullToRefreshListView2 refreshListView;
	private MyListView listView;
	View emptyFooterView;

	// Search
	EditText searchEditText;

	private RelativeLayout orderByPopupBackground;
	private RelativeLayout categoryPopupBackground;
	private RelativeLayout selectDefaultLayout;
	private RelativeLayout selectPriceLayout;
	private ImageView selectDefaultCheck;
	private ImageView selectPriceCheck;
	private TextView defaultOrderText;
	private TextView priceOrderText;

	private PopupWindow orderByPopup;
	private PopupWindow categoryPopup;

	// Model
	private ItemAdapter itemAdapter;

	/**
	 * Next page number to show; 1 means the next result replaces the adapter, and each non-empty
	 * item response increments it.
	 */
	int pageNum;
	/**
	 * Shared by both request builders and cleared at the start of each, so keys such as keyword or
	 * ctid from an earlier request never carry over.
	 */
	HashMap<String, Object> requestParams = new HashMap<String, Object>();
	String keyword = null;
	Integer categoryId = null;
	List<DCategoryGroup> categoryGroups = new ArrayList<DCategoryGroup>();
	/**
	 * Set when the category arrow is tapped before any categories have loaded, so that the
	 * category response opens the popup; it is reset after each category response.
	 */
	boolean showCategoryOnLoad = false;
	/**
	 * Index into categoryGroups whose subcategories fill the icon slots; 0 is the synthetic
	 * all-categories group that the category response inserts first.
	 */
	int selectedGroupIndex = 0; 
	int lastIndex = 0;
	/**
	 * Subcategory slot to mark as selected when the popup is built; -1 marks none.
	 */
	int selectedCategoryIndex = -1;
	/**
	 * Number of fixed group slots and subcategory slots in the category popup layout;
	 * initCategoryPopup looks up exactly this many of each, and groups past the eighth get no
	 * slot.
	 */
	final int groupSlots = 8;

	List<CategoryGroupHolder> categoryGroupHolders = new ArrayList<CategoryGroupHolder>();
	List<TextView> categoryTextViews = new ArrayList<TextView>();
	List<View> categoryIconViews = new ArrayList<View>();

	/**
	 * Once true, showCategoryPopup skips filling the slots and only toggles the arrow and shows
	 * the popup.
	 */
	boolean categoryListBuilt = false;
	boolean orderByDescending = true;
	boolean categoryArrowDown = true;
	private boolean initialRefreshDone;
	private boolean hasMoreData = false;

	/**
	 * Page count from the last item response, -1 before any arrives; pageNum is compared with it
	 * to decide whether pull-up loading stays on.
	 */
	private int totalPages = -1;
	/**
	 * Set by a sort selection; when pageNum is above 1 it makes the response replace the adapter's
	 * items instead of appending them.
	 */
	boolean sortChanged = false;

	/**
	 * Month-day hour:minute label used for the last-refresh time.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

	// 排序方式，默认1（默认方式），2按价格
	private int orderBy = 1;

	public Tab_HomeFragment() {
		super();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Paired with removeListener in onDestroyView, so HmcApp events reach the fragment only
		// while its view exists.
		HmcApp.sInstance.addListener(this);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's XML layout params are not applied; the next
		// line sets match-parent in both directions instead.
		View view = inflater.inflate(R.layout.tab_home_fragment, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return view;
	}

	/**
	 * 加载某一页Item，连接网络
	 */
	protected void requestItems(int pn, Integer ctid) {
		requestParams.clear();
		requestParams.put("method", "api.itemlist");
		requestParams.put("action", 4617);
		// Follows the current login state; the category request always passes false.
		requestParams.put("isTokenPara", UserSession.isLoggedIn());
		requestParams.put("stype", 0);
		requestParams.put("orderby", orderBy); // 排序方式，默认1（默认方式），2按价格
		// Both null and empty keywords leave the key out, so the request is not filtered by
		// keyword.
		if (keyword != null && keyword.length() > 0) {
			requestParams.put("keyword", keyword);
		}
		requestParams.put("pagenum", pn);
		// A null category id sends no ctid at all rather than a placeholder value.
		if (ctid != null) {
			requestParams.put("ctid", ctid.intValue());
		}
		// The response is handled in UIRefreshHandle under the case matching action 4617.
		apiRequester.request(this, requestParams);
	}
	
	
	
	protected void requestCategories() {
		requestParams.clear();
		requestParams.put("method", "api.categoryget");
		requestParams.put("action", 4647);
		requestParams.put("isTokenPara", false);
		// RCategory.class is passed so the result can be cast to RCategory in the 4647 case of
		// UIRefreshHandle.
		apiRequester.request(this, requestParams, RCategory.class);
	}

	/**
	 * Views for one group slot of the category popup: the clickable container and its title.
	 */
	class CategoryGroupHolder {
		View container;
		TextView title;
	}
	
	/*
	 * 初始化分类弹出
	 */
	private void initCategoryPopup() {
		LinearLayout popupView = (LinearLayout) LayoutInflater.from(
				getActivity()).inflate(R.layout.popup_category_view, null);

		categoryPopup = new PopupWindow(getActivity());

		// A non-null background lets the PopupWindow handle back presses and dismiss itself.
		categoryPopup.setBackgroundDrawable(new BitmapDrawable());
		categoryPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		categoryPopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

		categoryPopup.setFocusable(true);
		categoryPopup.setTouchable(true);
		// With full width and height and no outside touches, the popup covers the whole area below
		// its anchor, and its dimmed background acts as the backdrop.
		categoryPopup.setOutsideTouchable(false);
		categoryPopup.setContentView(popupView);
		categoryPopup
				.setOnDismissListener(new HomeCategoryPopupDismissListener(this));

		categoryPopupBackground = (RelativeLayout) popupView
				.findViewById(R.id.rlyPopCategoryBackground);
		// Alpha 50 out of 255 makes the popup's backdrop mostly transparent.
		categoryPopupBackground.getBackground().setAlpha(50);

		// Cleared first so a second call does not add another eight entries; all three lists are
		// indexed by slot number 0 to 7.
		categoryGroupHolders.clear();
		categoryTextViews.clear();
		categoryIconViews.clear();

		for (int i = 0; i < groupSlots; i++) {
			CategoryGroupHolder holder = new CategoryGroupHolder();
			// Slot i maps to the view ids ending in i+1, so slot 0 uses the ids ending in 1.
			switch (i) {
			case 0:
				holder.container = popupView.findViewById(R.id.rl_group1);
				holder.title = (TextView) popupView
						.findViewById(R.id.rl_group_tv1);
				categoryTextViews.add((TextView) popupView
						.findViewById(R.id.rl_group_itv1));
				categoryIconViews.add(popupView
						.findViewById(R.id.rl_group_i1));
				break;
			case 1:
				holder.container = popupView.findViewById(R.id.rl_group2);
				holder.title = (TextView) popupView
						.findViewById(R.id.rl_group_tv2);
				categoryTextViews.add((TextView) popupView
						.findViewById(R.id.rl_group_itv2));
				categoryIconViews.add(popupView
						.findViewById(R.id.rl_group_i2));
				break;
			case 2:
				holder.container = popupView.findViewById(R.id.rl_group3);
				holder.title = (TextView) popupView
						.findViewById(R.id.rl_group_tv3);
				categoryTextViews.add((TextView) popupView
						.findViewById(R.id.rl_group_itv3));
				categoryIconViews.add(popupView
						.findViewById(R.id.rl_group_i3));
				break;
			case 3:
				holder.container = popupView.findViewById(R.id.rl_group4);
				holder.title = (TextView) popupView
						.findViewById(R.id.rl_group_tv4);
				categoryTextViews.add((TextView) popupView
						.findViewById(R.id.rl_group_itv4));
				categoryIconViews.add(popupView
						.findViewById(R.id.rl_group_i4));
				break;
			case 4:
				holder.container = popupView.findViewById(R.id.rl_group5);
				holder.title = (TextView) popupView
						.findViewById(R.id.rl_group_tv5);
				categoryTextViews.add((TextView) popupView
						.findViewById(R.id.rl_group_itv5));
				categoryIconViews.add(popupView
						.findViewById(R.id.rl_group_i5));
				break;
			case 5:
				holder.container = popupView.findViewById(R.id.rl_group6);
				holder.title = (TextView) popupView
						.findViewById(R.id.rl_group_tv6);
				categoryTextViews.add((TextView) popupView
						.findViewById(R.id.rl_group_itv6));
				categoryIconViews.add(popupView
						.findViewById(R.id.rl_group_i6));
				break;
			case 6:
				holder.container = popupView.findViewById(R.id.rl_group7);
				holder.title = (TextView) popupView
						.findViewById(R.id.rl_group_tv7);
				categoryTextViews.add((TextView) popupView
						.findViewById(R.id.rl_group_itv7));
				categoryIconViews.add(popupView
						.findViewById(R.id.rl_group_i7));
				break;
			case 7:
				holder.container = popupView.findViewById(R.id.rl_group8);
				holder.title = (TextView) popupView
						.findViewById(R.id.rl_group_tv8);
				categoryTextViews.add((TextView) popupView
						.findViewById(R.id.rl_group_itv8));
				categoryIconViews.add(popupView
						.findViewById(R.id.rl_group_i8));
				break;
			}
			categoryGroupHolders.add(holder);
		}
	}

	/*
	 * 初始化排序Popup
	 */
	private void initOrderByPopup() {
		LinearLayout popupView = (LinearLayout) LayoutInflater.from(
				getActivity()).inflate(R.layout.popup_orderby_view, null);

		orderByPopup = new PopupWindow(getActivity());
		orderByPopup.setBackgroundDrawable(new BitmapDrawable());
		orderByPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		orderByPopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

		orderByPopup.setFocusable(true);
		orderByPopup.setTouchable(true);
		orderByPopup.setOutsideTouchable(false);

		orderByPopup.setContentView(popupView);
		orderByPopup.setOnDismissListener(new HomeOrderPopupDismissListener(
				this));

		orderByPopupBackground = (RelativeLayout) popupView
				.findViewById(R.id.rlyPopOrderbyBackground);
		orderByPopupBackground.getBackground().setAlpha(50);

		selectDefaultLayout = (RelativeLayout) popupView
				.findViewById(R.id.rlySelectDefault);
		// Both sort rows route to this fragment's onClick, which tells them apart by view id.
		selectDefaultLayout.setOnClickListener(this);

		selectPriceLayout = (RelativeLayout) popupView
				.findViewById(R.id.rlySelectPrice);
		selectPriceLayout.setOnClickListener(this);

		selectDefaultCheck = (ImageView) popupView
				.findViewById(R.id.imgSelectDefault);
		selectPriceCheck = (ImageView) popupView
				.findViewById(R.id.imgSelectPrice);

		defaultOrderText = (TextView) popupView
				.findViewById(R.id.tvSelectDefault);
		priceOrderText = (TextView) popupView.findViewById(R.id.tvSelectPrice);
	}

	@Override
	public void handlerErrorMessage() {
		// Ends both the pull-down and pull-up indicators, so a failed request does not leave the
		// list spinning.
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
		updateRefreshTime();
	}

	@Override
	public void handlerErrorMessage(String message) {
		// Only shows the message; it does not end the refresh indicators.
		ToastManager.showToastAsync(message);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void onTitleBarReady() {
		getFragmentTitleBar().setTitle(getString(R.string.title_main), 0, 0, 0);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Both popups must exist before onClick runs, since the sort and category branches use
		// their fields without null checks.
		initOrderByPopup();
		initCategoryPopup();
		emptyFooterView = LayoutInflater.from(getActivity()).inflate(
				R.layout.empty_fullview, null);
		orderByLayout = (RelativeLayout) findView(R.id.rlyOrderBy);
		orderByLayout.setOnClickListener(this);
		orderByArrow = (ImageView) findView(R.id.imgOrderBy);
		categoryArrow = (ImageView) findView(R.id.imgCategory);
		categoryArrow.setOnClickListener(this);
		orderByLabel = (TextView) findView(R.id.tvOrderby);
		refreshListView = (PullToRefreshListView2) findView(R.id.pullrefreshview);
		// Pull-up loading starts off and is switched on only when a response shows more pages
		// remain.
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setScrollLoadEnabled(false);
		refreshListView.setPullRefreshEnabled(true);
		listView = (MyListView) refreshListView.getRefreshableView();
		// A transparent divider of height 0 removes the separators between rows.
		ColorDrawable dr = new ColorDrawable(getActivity().getResources()
				.getColor(R.color.transparent));
		listView.setDivider(dr);
		listView.setDividerHeight(0);
		refreshListView.setVerticalScrollBarEnabled(false);
		refreshListView.setHorizontalScrollBarEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setHorizontalScrollBarEnabled(false);
		listView.setOnItemClickListener(this);
		refreshListView
				.setOnRefreshListener(new HomeRefreshListener(this));
		searchEditText = (EditText) findView(R.id.etAddress);
		searchEditText.setOnEditorActionListener(new HomeSearchEditorActionListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ItemData item = itemAdapter.getItemData(position);
		Intent intent = new Intent();
		intent.putExtra("itemid", item.getItemid());
		// The whole item is serialized with Gson, so the detail activity receives all of its
		// fields along with the id.
		intent.putExtra("itemjson", new Gson().toJson(item));
		AndroidUtils.startActivityWithIntent(getActivity(),
				Home_ItemDetailActivity.class, intent, 0, 0);
	}

	public void loadData() {
		// Defers the load by 300 ms on the UI handler.
		uiHandler.postDelayed(new HomeLoadRunnable(this), 300);
	}

	/*
	 * 点击事件
	 */
	@Override
	public void onClick(View targetView) {
		switch (targetView.getId()) {
		case R.id.imgCategory:
			// Categories are fetched lazily on the first tap; showCategoryOnLoad makes the
			// response open the popup once the data is in.
			if (categoryGroups.size() <= 0) {
				showCategoryOnLoad = true;
				requestCategories();
			} else {
				showCategoryPopup();
			}
			break;
		case R.id.rlySelectDefault:
			selectPriceCheck.setVisibility(View.GONE);
			selectDefaultCheck.setVisibility(View.VISIBLE);
			// Comparing the label with the option text detects a real change; choosing the current
			// option only updates the checkmarks and closes the popup, with no reload and no
			// progress HUD.
			if (!orderByLabel.getText().equals(defaultOrderText.getText())) {
				orderByLabel.setText(defaultOrderText.getText());
				// orderBy 1 is the default order and 2 is by price; resetting pageNum to 1 makes
				// the response rebuild the adapter from the first page.
				orderBy = 1;
				pageNum = 1;
				sortChanged = true;
				loadData();
			    // The HUD is dismissed when UIRefreshHandle or onError runs.
			    SVProgressHUD.show(getActivity());
			}
			dismissPopups();
			break;
		case R.id.rlySelectPrice:
			selectDefaultCheck.setVisibility(View.GONE);
			selectPriceCheck.setVisibility(View.VISIBLE);
			if (!orderByLabel.getText().equals(priceOrderText.getText())) {
				orderByLabel.setText(priceOrderText.getText());
				orderBy = 2;
				pageNum = 1;
				sortChanged = true;
				loadData();
			    SVProgressHUD.show(getActivity());
			}
			dismissPopups();
			break;
		case R.id.rlyOrderBy:
			// The flag only swaps the arrow icon each time the row is tapped; the request sends
			// orderBy, not this direction.
			if (orderByDescending) {
				orderByArrow.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_orderby_top));
				orderByDescending = false;
			} else {
				orderByArrow.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_orderby_down));
				orderByDescending = true;
			}
			dismissPopups();
			// The negative x offset moves the popup left of the anchor by the margin dimension.
			orderByPopup.showAsDropDown(orderByLayout, -getActivity()
					.getResources().getDimensionPixelSize(
							R.dimen.popup_orderby_margin_x), getActivity()
					.getResources().getDimensionPixelSize(
							R.dimen.popup_orderby_margin_y));

			break;
		}
	}

	void showCategoryPopup() {
		// The arrow flips on every call, whether or not the popup was already showing.
		if (categoryArrowDown) {
			categoryArrow.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_ct_down));
			categoryArrowDown = false;
		} else {
			categoryArrow.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_ct_up));
			categoryArrowDown = true;
		}
		// Slots are filled only once, and only after categories exist.
		if (!categoryListBuilt && categoryGroups.size() > 0) {
			for (int i = 0; i < groupSlots; i++) {

				CategoryGroupHolder holder = categoryGroupHolders.get(i);
				// With three groups (all plus two loaded), slots 0 to 2 are shown with titles and
				// slots 3 to 7 are hidden.
				if (i < categoryGroups.size()) {
					holder.container.setVisibility(View.VISIBLE);
					holder.title.setText(categoryGroups.get(i).ctname);
				} else {
					holder.container.setVisibility(View.GONE);
				}
				// Each container is tagged with its slot index before getting its click listener.
				holder.container.setTag(i);
				holder.container
						.setOnClickListener(new HomeCategoryClickListener(this));
			}
			categoryGroupHolders.get(selectedGroupIndex).container
					.setSelected(true);

			DCategoryGroup currentGrp = categoryGroups.get(selectedGroupIndex);

			for (int i = 0; i < groupSlots; i++) {

				// A null subcategory list hides every icon slot; otherwise only slots below its
				// size are shown, with their text set.
				if (currentGrp.ctlist == null || i >= currentGrp.ctlist.size()) {
					categoryIconViews.get(i).setVisibility(View.GONE);
				} else {
					categoryIconViews.get(i).setVisibility(View.VISIBLE);
					categoryTextViews.get(i).setText(
							currentGrp.ctlist.get(i).ctname);
				}

				categoryIconViews.get(i).setTag(i);
				categoryIconViews.get(i).setOnClickListener(
						new HomeSubCategoryClickListener(this));
			}
			// Indexes the icon list directly, so a non-negative value must be below groupSlots.
			if (selectedCategoryIndex >= 0) {
				categoryIconViews.get(selectedCategoryIndex).setSelected(true);
			}

			categoryListBuilt = true;

		}
		dismissPopups();
		categoryPopup.showAsDropDown(orderByLayout, -getActivity()
				.getResources().getDimensionPixelSize(
						R.dimen.popup_category_margin_x), getActivity()
				.getResources().getDimensionPixelSize(
						R.dimen.popup_category_margin_y));
	}

	@Override
	protected void onFirstResume() {
		super.onFirstResume();
		// Starts a pull refresh 500 ms after the first resume unless initialRefreshDone is set.
		if (!initialRefreshDone) {
			refreshListView.doPullRefreshing(true, 500L);
		}
	}

	public void overRefresh() {
		// True only for an empty or missing first page: the list then gets a new empty adapter.
		// After a non-empty page 1, pageNum is already 2, so this is skipped.
		if (pageNum == 1 && !hasMoreData) {
			refreshListView.setScrollLoadEnabled(false);
			itemAdapter = new ItemAdapter(context);
			itemAdapter.setListView(listView);
			listView.setAdapter(itemAdapter);
		}
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
		updateRefreshTime();
	}

	@Override
	public void reLoadData() {
		super.reLoadData();
	}

	final void dismissPopups() {
		// Null checks are needed because onDestroyView clears both popup fields.
		if (orderByPopup != null && orderByPopup.isShowing()) {
			orderByPopup.dismiss();
		}
		if (categoryPopup != null && categoryPopup.isShowing()) {
			categoryPopup.dismiss();
		}
	}

	// called after the fragment's view has been destroyed
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the popups here is why dismissPopups checks for null.
		orderByPopup = null;
		categoryPopup = null;
		HmcApp.sInstance.removeListener(this);
	}

	// 更新下拉刷新的时间标签
	private void updateRefreshTime() {
		String label = formatTime(System.currentTimeMillis());
		refreshListView.setLastUpdatedLabel(label);
	}

	private String formatTime(long time) {
		// A time of 0 gives an empty label instead of a formatted date.
		return (0L == time) ? "" : dateFormat.format(new Date(time));
	}

	private void dimWindow() {
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = 0.3f;
		getActivity().getWindow().setAttributes(lp);
	}

	private void restoreWindowAlpha() {
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = 1.0f;
		getActivity().getWindow().setAttributes(lp);
	}

	@Override
	public void onError(String message, int errorId) {
		// Only hides the progress HUD; the refresh indicators are ended elsewhere.
		SVProgressHUD.dismiss(getActivity());
	}

	@Override
	public void UIRefreshHandle(Message message) {
		// The HUD is dismissed for every response before the switch, since sort changes show it.
		SVProgressHUD.dismiss(getActivity());
		switch (message.what) {
		case 4617:
			// Cleared first, so both early returns below reach overRefresh with no more data.
			hasMoreData = false;
			Erc itemListResult = (Erc) message.obj;

			if (itemListResult == null) {
				// Removing before adding keeps at most one empty footer; false makes it
				// unselectable.
				listView.removeFooterView(emptyFooterView);
				listView.addFooterView(emptyFooterView, null, false);
				overRefresh();
				return;
			}

			totalPages = itemListResult.getTotalpage();
			List<ItemData> itemList = itemListResult.getItemlist();

			if (itemList == null || itemList.size() == 0) {
				listView.removeFooterView(emptyFooterView);
				listView.addFooterView(emptyFooterView, null, false);
				overRefresh();
				return;
			} else {
				listView.removeFooterView(emptyFooterView);
			}

			hasMoreData = true;
			// Page 1 gets a fresh adapter. Later pages replace the adapter's items if a sort
			// change was flagged, and otherwise append to them.
			if (pageNum == 1) {
				itemAdapter = new ItemAdapter(context, itemList);
				itemAdapter.setListView(listView);
				listView.setAdapter(itemAdapter);
			} else if (sortChanged) {
				itemAdapter.replaceItems(itemList);
			} else {
				itemAdapter.appendItems(itemList);
			}
			
			pageNum++;
			// Worked example: with totalPages 3, after page 1 pageNum is 2, so pull-up loading is
			// on; after page 3 it is 4, which is more than 3, so it turns off.
			if (pageNum <= totalPages) {
				refreshListView.setPullLoadEnabled(true);
				hasMoreData = true;
			} else {
				refreshListView.setPullLoadEnabled(false);
				hasMoreData = false;
			}
			overRefresh();
			break;

		case 4647:
			RCategory rc = (RCategory) message.obj;
			categoryGroups.clear();
			// A synthetic all-categories group with ctid -1 is put first, so the loaded groups
			// start at index 1.
			DCategoryGroup group = new DCategoryGroup();
			group.ctid = -1;
			group.ctname = getString(R.string.category_all);
			categoryGroups.add(group);
			// Expects rc and rc.data to be present; their ctlist entries are added in response
			// order.
			categoryGroups.addAll(rc.data.ctlist);
			if (showCategoryOnLoad) {
				showCategoryPopup();
			}
			showCategoryOnLoad = false;
			break;
		}
	}

	@Override
	public void OnEvent(HmcApp.EventMessage message) {
		if (message.type == HmcApp.EventType.AUTO_LOGINED) {
			// An auto-login event restarts the pull refresh after 100 ms.
			refreshListView.doPullRefreshing(true, 100L);
		}
	}

}
