/*
 * Shows a map and a list of nearby shops built from the device's first location fix. onViewCreated
 * starts the location client; the first fix stores lastLocation, calls loadData and stops the
 * client. loadData posts a delayed load, and the server reply arrives in UIRefreshHandle, which
 * fills or extends the adapter and moves pageNum forward. overRefresh and the error handlers
 * always close the pull indicators and stamp the refresh time. Pull gestures go through
 * LocalRefreshListener, and a tapped row opens the shop page by passing the shop's user id through
 * a static field.
 */
package com.braletia.app.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.huimeic.www.R;
import com.braletia.app.activity.Home_ShoperPageActivity;
import com.braletia.app.adapter.ShoperAdapter;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.model.childer.ShoperData;
import com.braletia.app.model.ex.basic.RShoperList;
import com.braletia.app.tools.AndroidUtils;
import com.braletia.app.tools.utils.ToastManager;
import com.braletia.app.tools.view.MyListView;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshListView2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Tab_LocalFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Placeholder footer shown when a reply has no shops; it is always removed before being added,
	 * so it appears at most once.
	 */
	View emptyView;

	private RelativeLayout headerLayout;
	private RelativeLayout footerLayout;

	private PullToRefreshListView2 refreshListView;
	private ShoperAdapter shoperAdapter;
	private MyListView listView;
	private boolean isLoading;

	LocationClient locationClient;
	public LocationListener myListener = new LocationListener();
	MapView mapView;
	BaiduMap baiduMap;
	HashMap<String, Object> requestParams = new HashMap<String, Object>();
	/**
	 * Per-instance flag, while lastLocation is static, so the saved coordinates are shared by
	 * every instance and outlive a destroyed view.
	 */
	boolean isFirstLocate = true;
	static LatLng lastLocation;

	private boolean hasMoreData = false;
	/**
	 * Next page to request, starting at 1; it advances only after a page that holds shops.
	 */
	int pageNum = 1;
	/**
	 * Stays -1 until the first reply with data sets it from the server's totalpage.
	 */
	private int totalPage = -1;
	boolean isLoadMore = false;

	/**
	 * Labels read as month-day then 24-hour hour:minute.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	public void onError(String errorData, int errorCode) {
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
							  Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tab_local_fragment, null);
		v.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return v;
	}

	@Override
	public void handlerErrorMessage() {
		// Both indicators are closed because a failure can follow either gesture, and an open one
		// would keep spinning.
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
		updateRefreshTime();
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
		getFragmentTitleBar().setTitle(getString(R.string.title_local), 0, 0, 0);
	}

	@Override
	protected void initViews() {
		super.initViews();

		emptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.empty_fullview, null);

		refreshListView = (PullToRefreshListView2) findView(R.id.pullrefreshview);
		// Only pull-down starts enabled; UIRefreshHandle turns pull-up loading on once it knows
		// more pages exist.
		refreshListView.setPullLoadEnabled(false);// 禁止底部加载
		refreshListView.setScrollLoadEnabled(false);// 禁止自动加载
		refreshListView.setPullRefreshEnabled(true);// 是否可以下拉刷新

		listView = (MyListView) refreshListView.getRefreshableView();
		// 添加分割线
		ColorDrawable divider = new ColorDrawable(getActivity().getResources()
				.getColor(R.color.transparent));
		listView.setDivider(divider);
		listView.setDividerHeight(0);

		// 刷新控制条上下左右 滚动条不显示
		refreshListView.setVerticalScrollBarEnabled(false);
		refreshListView.setHorizontalScrollBarEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setHorizontalScrollBarEnabled(false);
		listView.setOnItemClickListener(this);

		refreshListView
				.setOnRefreshListener(new LocalRefreshListener(this));
	}

	public void loadData() {
		// Nothing happens until a fix has set lastLocation, because loadShoperPage dereferences
		// it; the load runs on uiHandler after 300 ms.
		if (lastLocation != null) {
			uiHandler.postDelayed(new LocalLoadRunnable(this), 300L);
		}
	}

	protected void loadShoperPage(int page) {
		showProgress("");

		// The shared map is emptied so each request carries only its own keys.
		requestParams.clear();
		requestParams.put("method", "api.shoperlist");
		// This action value is also the msg.what that UIRefreshHandle matches when the reply comes
		// back.
		requestParams.put("action", 4625);
		requestParams.put("isTokenPara", false);
		requestParams.put("stype", 0);
		// 请求页码，第一页是1
		requestParams.put("pagenum", page);
		requestParams.put("lng", lastLocation.longitude);
		requestParams.put("lat", lastLocation.latitude);
		apiRequester.request(this, requestParams, RShoperList.class);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mapView = (MapView) findView(R.id.bmapView);
		baiduMap = mapView.getMap();
		// 开启图层定位
		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(getActivity());
		locationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Fixes are requested every 1000 ms, but the listener stops the client after the first
		// one.
		option.setScanSpan(1 * 1000);
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息

		locationClient.setLocOption(option);
		locationClient.requestLocation();
		locationClient.start();// 调用此方法开始定位
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A view made after the first fix has a client the listener never stops; stop it here.
		locationClient.stop();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		switch (id) {

		}
	}

	public class LocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// mapView is null once onDestroyView has run, so late fixes are dropped instead of
			// touching a destroyed map.
			if (location == null || mapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locData);
			// Only this instance's first fix loads shops; later fixes only move the location
			// marker.
			if (isFirstLocate) {
				isFirstLocate = false;
				lastLocation = new LatLng(location.getLatitude(),
						location.getLongitude());

				loadData();

				// 首次定位成功后停止定位
				locationClient.stop();
				baiduMap.setMyLocationEnabled(false);
			}
		}

		public void onLocationUpdate(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onFirstResume() {
		super.onFirstResume();
	}

	public void overRefresh() {
		// An empty adapter is installed only while page 1 is still pending and nothing arrived, as
		// when the first reply is empty or null; after a good first page pageNum is 2 and the list
		// is kept.
		if ((pageNum == 1) && !hasMoreData) {
			refreshListView.setScrollLoadEnabled(false);
			shoperAdapter = new ShoperAdapter(context);
			listView.setAdapter(shoperAdapter);
		}

		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();

		updateRefreshTime();
	}

	@Override
	public void reLoadData() {
		super.reLoadData();
	}

	@Override
	public void UIRefreshHandle(Message msg) {
		switch (msg.what) {
			case 4625: {
				// Reset on every reply so that empty or failed replies leave it false for
				// overRefresh.
				hasMoreData = false;
				RShoperList response = (RShoperList) msg.obj;
				if (response != null && response.data != null) {
					listView.removeFooterView(emptyView);
					// 正确返回数据
					totalPage = response.data.totalpage;
					List<ShoperData> list = response.data.shoperlist;
					if (list == null || list.size() == 0) {
						listView.removeFooterView(emptyView);
						// Passing false makes the footer unselectable, so it never reaches
						// onItemClick.
						listView.addFooterView(emptyView, null, false);
						overRefresh();
						break;
					}

					hasMoreData = true;
					// The first page replaces the adapter; any later page is appended to it.
					if (pageNum == 1) {
						shoperAdapter = new ShoperAdapter(context, list);
						shoperAdapter.setListView(listView);// 设置listview
						listView.setAdapter(shoperAdapter);
					} else if (isLoadMore) {
						shoperAdapter.addShopers(list);
					} else {
						shoperAdapter.addShopers(list);
					}
					pageNum++;

					// For example, with totalPage 3 the first page raises pageNum to 2, which is 3
					// or less, so pull-up stays on; after the third page pageNum is 4 and pull-up
					// is turned off.
					if (pageNum <= totalPage) {
						refreshListView.setPullLoadEnabled(true);
						hasMoreData = true;
					} else {
						refreshListView.setPullLoadEnabled(false);
						hasMoreData = false;
					}
				} else {
					listView.removeFooterView(emptyView);
					listView.addFooterView(emptyView, null, false);
				}
				overRefresh();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// The shop's user id is handed to the shop page through this static field before the
			// activity starts.
			Home_ShoperPageFragment.s_uid = shoperAdapter.getShoper(position).getUserid();
			AndroidUtils.startActivityAndFinish(getActivity(), Home_ShoperPageActivity.class, 0, 0);
			
	}

	/**
	 * 更新上次刷新时间
	 */
	private void updateRefreshTime() {
		// 设置上一次更新的刷新事件
		String label = formatTime(System.currentTimeMillis());
		refreshListView.setLastUpdatedLabel(label);
	}

	private String formatTime(final long time) {
		// A zero time yields an empty label; updateRefreshTime always passes the current clock, so
		// it never takes this branch.
		if (0 == time) {
			return "";
		}
		return dateFormat.format(new Date(time));
	}

}
