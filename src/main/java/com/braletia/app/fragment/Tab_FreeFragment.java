/*
 * Shows the free item list in a pull-to-refresh list, fetched page by page with action 4616 and no
 * token. Requests go out through requestItems, either directly or after loadData's 300 ms delay.
 * Replies arrive in UIRefreshHandle, which builds or extends a FreeItemAdapter, advances pageIndex
 * and sets whether pull-up loading is allowed. overRefresh then ends the refresh animations, and
 * an empty-view footer marks a missing or empty reply.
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

import com.huimeic.www.R;
import com.braletia.app.adapter.FreeItemAdapter;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.model.Erc;
import com.braletia.app.model.childer.ItemData;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.tools.view.MyListView;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshListView2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 免费列表界面
 * 
 */
public class Tab_FreeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private PullToRefreshListView2 refreshView;
	private MyListView listView; // 列表
	int pageIndex;
	/**
	 * Reused for every request; requestItems clears it before filling it.
	 */
	HashMap<String, Object> params = new HashMap<String, Object>();
	private boolean isLoading; // 正在加载
	private boolean hasData = false;
	/**
	 * Total pages from the last reply; -1 before any reply arrives.
	 */
	private int totalPage = -1;
	/**
	 * When set, a non-first page replaces the adapter's items instead of being appended.
	 */
	boolean isAppending = false;
	private FreeItemAdapter itemAdapter;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	View emptyView;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_free_fragment, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);
		return view;
	}

	@Override
	public void handlerErrorMessage() {
		refreshView.onPullDownRefreshComplete();
		refreshView.onPullUpRefreshComplete();
		updateRefreshTime();
	}

	@Override
	public void handlerErrorMessage(String msg) {
		ToastUtils.showToast(msg);
	}

	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	protected void onTitleBarReady() {
		getFragmentTitleBar().initTitle(getString(R.string.title_free), 0, 0, 0);
	}

	@Override
	protected void initViews() {
		super.initViews();

		emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_fullview, null);
		refreshView = (PullToRefreshListView2) findView(R.id.pullrefreshview);
		// Pull-up loading stays off until a reply shows that a further page exists.
		refreshView.setPullLoadEnabled(false);
		refreshView.setScrollLoadEnabled(false);
		refreshView.setPullRefreshEnabled(true);

		listView = (MyListView) refreshView.getRefreshableView();

		ColorDrawable colorDrawable = new ColorDrawable(getActivity().getResources().getColor(R.color.transparent));
		listView.setDivider(colorDrawable);
		listView.setDividerHeight(0);
		refreshView.setVerticalScrollBarEnabled(false);
		refreshView.setHorizontalScrollBarEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setHorizontalScrollBarEnabled(false);

		listView.setOnItemClickListener(this);
		refreshView.setOnRefreshListener(new FreeRefreshListener(this));
	}

	/**
	 * The runnable reads the pageIndex field when it runs, 300 ms later, not when loadData is
	 * called.
	 */
	public void loadData() {
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				requestItems(pageIndex);
			}
		}, 300L);
	}

	/**
	 * Uses the pageIndex parameter for pagenum; the reply is read as an Erc in UIRefreshHandle.
	 */
	protected void requestItems(int pageIndex) {
		showProgress("");
		params.clear();
		params.put("method", "api.freeitemlist");
		params.put("action", 4616);
		params.put("isTokenPara", false);
		params.put("stype", 0);
		params.put("pagenum", pageIndex);
		apiRequester.request(this, params);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * Starts the first load by running the pull-down refresh after 500 ms.
	 */
	@Override
	protected void onFirstResume() {
		super.onFirstResume();
		if (!isLoading) {
			refreshView.doPullRefreshing(true, 500);
		}
	}

	/**
	 * For a page-1 reply with nothing to show, it installs an empty FreeItemAdapter, which clears
	 * old items. It always ends both refresh animations and stamps the current time on the label.
	 */
	public void overRefresh() {
		if (pageIndex == 1 && !hasData) {
			// 不是分页+没有加载到数据+重新加载
			refreshView.setScrollLoadEnabled(false);
			itemAdapter = new FreeItemAdapter(context);
			itemAdapter.setListView(listView);
			listView.setAdapter(itemAdapter);
		}

		refreshView.onPullDownRefreshComplete();
		refreshView.onPullUpRefreshComplete();
		updateRefreshTime();
	}

	@Override
	public void reLoadData() {
		super.reLoadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	private void updateRefreshTime() {
		String label = formatTime(System.currentTimeMillis());
		refreshView.setLastUpdatedLabel(label);
	}

	/**
	 * 格式化时间字符串为：'MM-dd HH:mm' 或 毫秒数为0时返回空字符串
	 * 
	 * @param time
	 *            时间毫秒数
	 */
	private String formatTime(long time) {
		return 0 == time ? "" : dateFormat.format(new Date(time));
	}

	/**
	 * Empty body: the base onError is not invoked.
	 */
	@Override
	public void onError(String msg, int requestid) {
	}

	@Override
	public void UIRefreshHandle(Message mesg) {
		int requestid = mesg.what;

		switch (requestid) {
		case 4616:
			hasData = false;
			Erc rcommentlist = (Erc) mesg.obj;
			// A null reply shows the empty footer, which is removed first so it is never attached
			// twice.
			if (rcommentlist == null) {
				listView.removeFooterView(emptyView);
				listView.addFooterView(emptyView);
				overRefresh();
				return;
			}
			totalPage = rcommentlist.getTotalpage();
			List<ItemData> olist = rcommentlist.getFreeitemlist();
			if (olist != null && olist.size() != 0) {
				listView.removeFooterView(emptyView);
				hasData = true;
				// Checked before the increment below, so it refers to the page just received.
				if (pageIndex == 1) {
					itemAdapter = new FreeItemAdapter(context, olist);
					itemAdapter.setListView(listView);
					listView.setAdapter(itemAdapter);
				} else {
					if (isAppending) {
						itemAdapter.replaceItems(olist);
					} else {
						itemAdapter.appendItems(olist);
					}
				}
				// Here pageIndex always advances after a non-empty page, and hasData then means
				// that more pages remain. Example with totalpage 2: the page-1 reply makes
				// pageIndex 2, and 2 <= 2 enables pull-up. The page-2 reply makes it 3, which
				// disables pull-up and clears hasData.
				pageIndex++;
				if (pageIndex <= totalPage) {
					refreshView.setPullLoadEnabled(true);
					hasData = true;
				} else {
					refreshView.setPullLoadEnabled(false);
					hasData = false;
				}
				overRefresh();
			} else {
				listView.removeFooterView(emptyView);
				listView.addFooterView(emptyView);
				overRefresh();
			}
			break;

		default:
			break;
		}
	}

}
