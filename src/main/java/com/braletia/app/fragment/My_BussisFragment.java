/*
 * Shows a paged business list in a pull-to-refresh list view. onFirstResume (while hasLoaded is
 * false) and reLoadData start a pull refresh, and requestList sends a page number under action
 * 4632. UIRefreshHandle takes that reply: on page 1 it builds a fresh adapter, on later pages it
 * replaces or appends items, and while pages remain it moves pageNum to the next page. overRefresh
 * then ends both pull animations, stamps the last-updated label, and swaps in an empty adapter
 * when the first page had nothing. pageNum, totalPage, hasData and isLoadingMore are the state
 * shared between the reply handler and overRefresh.
 */
package com.braletia.app.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.huimeic.www.R;
import com.braletia.app.adapter.BusinessListAdapter;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.model.ex.basic.DBusinessListItem;
import com.braletia.app.model.ex.basic.RBusinessList;
import com.braletia.app.tools.utils.ToastManager;
import com.braletia.app.tools.view.MyListView;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshListView2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 我的业务列表页面
 */
public class My_BussisFragment extends BaseFragment implements View.OnTouchListener, AdapterView.OnItemClickListener {
    /**
     * Pull-up loading on this wrapper starts off and is switched on only after a reply shows more
     * pages remain.
     */
    private PullToRefreshListView2 refreshListView;

    private MyListView listView;
    //HashMap类：基于哈希表的Map接口的实现
    HashMap<String, Object> params = new HashMap<String, Object>();
    /**
     * Stays -1 until a reply with non-null data carries totalpage, so the check pageNum <
     * totalPage is false before then.
     */
    private int totalPage = -1; //返回的总页数
    /**
     * Starts at the int default of 0; the reply handler and overRefresh treat 1 as the first page,
     * and after each non-empty page it becomes the next page number while pages remain.
     */
    int pageNum;
    /**
     * For pages after the first, picks between replacing the adapter's items (true) and appending
     * to them (false).
     */
    boolean isLoadingMore = false;
    private boolean hasLoaded;
    /**
     * Reset at the start of every list reply and set true only when the reply holds at least one
     * item; overRefresh reads it to decide whether to install an empty adapter.
     */
    private boolean hasData = false;

    private BusinessListAdapter adapter;

    /**
     * Format for the last-updated label: two-digit month and day, then 24-hour hour and minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.my_bussis_fragment, null);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return v;
    }

    /**
     * Shared empty-state view, added as a list footer when a reply has no items and detached when
     * items arrive.
     */
    View emptyView;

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
        getFragmentTitleBar().initTitle(getString(R.string.title_bussis), R.drawable.icon_left, 0, 0);
        getFragmentTitleBar().setOnClickTitleListener(new BussisTitleBarListener(this));
    }


    @Override
    protected void initViews() {
        super.initViews();
        // Inflated with no parent so it can be added and removed as a footer later.
        emptyView =  LayoutInflater.from(getActivity()).inflate(R.layout.empty_fullview, null);

        refreshListView = (PullToRefreshListView2) findView(R.id.pullrefreshview);

        // 设置是否可以上拉加载
        refreshListView.setPullLoadEnabled(false);
        // 设置是否滚动到底部自动加载
        refreshListView.setScrollLoadEnabled(false);
        // 设置是否可以下拉刷新
        refreshListView.setPullRefreshEnabled(true);

        listView = (MyListView) refreshListView.getRefreshableView();
        ColorDrawable color = new ColorDrawable(getActivity().getResources()
                .getColor(R.color.transparent));
        listView.setDivider(color);
        listView.setDividerHeight(0);
        refreshListView.setVerticalScrollBarEnabled(false);
        refreshListView.setHorizontalScrollBarEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);

        refreshListView.setOnRefreshListener(new BussisRefreshListener(this));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onError(String errorInfo, int action) {
    }

    @Override
    public void UIRefreshHandle(Message msg) {
        switch (msg.what) {
            // Case 4632 is the action code requestList sends. Example: totalpage 3 at pageNum 1
            // builds a new adapter, enables pull-up loading and moves pageNum to 2; at pageNum 3
            // the check 3 < 3 fails, pull-up loading is turned off and pageNum stays 3.
            case 4632:
                hasData = false;

                RBusinessList rspbusinesslist = (RBusinessList) msg.obj;
                if(rspbusinesslist != null && rspbusinesslist.data != null) {
                    // totalPage is taken from any reply with data, even one whose item list turns
                    // out to be empty.
                    totalPage = rspbusinesslist.data.totalpage; //返回的总页数
                    List<DBusinessListItem> businessList =rspbusinesslist.data.orderlist;
                    if (businessList != null && businessList.size() != 0) {
                        // Items arrived, so any empty footer left by an earlier empty reply is
                        // taken off.
                        listView.removeFooterView(emptyView);
                        hasData = true;
                        if (pageNum == 1) {
                            adapter = new BusinessListAdapter(context, businessList);
                            adapter.setListView(listView);
                            adapter.setSelectedPosition(0);
                            listView.setAdapter(adapter);
                        } else {
                            if (isLoadingMore) {
                                adapter.replaceItems(businessList);
                            } else {
                                adapter.appendItems(businessList);
                            }
                        }

                        if (pageNum < totalPage) {
                            refreshListView.setPullLoadEnabled(true);
                            pageNum++;
                        } else {
                            refreshListView.setPullLoadEnabled(false);
                        }
                        overRefresh();
                    } else {
                        // Removing before adding keeps a single copy of the footer when several
                        // empty replies arrive in a row.
                        listView.removeFooterView(emptyView);
                        listView.addFooterView(emptyView);
                        overRefresh();
                    }
                } else {
                    // A null reply or null data still releases the pull animations through
                    // overRefresh, with hasData left false.
                    overRefresh();
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void handlerErrorMessage() {
        // Ends both pull directions and updates the label without changing list contents or
        // pageNum.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        updateRefreshTime();
    }

    @Override
    public void reLoadData() {
        super.reLoadData();
        // Restarts loading through the same pull-refresh path as onFirstResume, with a shorter
        // delay argument.
        refreshListView.doPullRefreshing(true, 200);
    }

    private void updateRefreshTime() {
        String label = formatTime(System.currentTimeMillis());
        refreshListView.setLastUpdatedLabel(label);
    }

    private String formatTime(long time) {
        String result = "";
        // A zero time gives an empty label; updateRefreshTime always passes the current clock, so
        // it gets a formatted time.
        if (0 == time) {
            result = "";
        } else {
            result = dateFormat.format(new Date(time));
        }
        return result;
    }

    @Override
    protected void onFirstResume() {
        super.onFirstResume();
        if (!this.hasLoaded) {

            refreshListView.doPullRefreshing(true, 500);
        }
    }

    public void loadData() {
        // The load runnable is posted on uiHandler with a delay of 300 instead of running inline.
        this.uiHandler.postDelayed(new BussisLoadRunnable(this), 300);
    }

    //请求业务列表
    protected void requestList(int pagenum) {
        // The map is reused by every request from this fragment, so it is cleared to drop keys
        // from the previous call.
        params.clear();
        params.put("method", "api.mybussislist");
        params.put("action", 4632);
        params.put("isTokenPara", true);
        params.put("pagenum", pagenum);
        apiRequester.request(this, params, RBusinessList.class);
    }

    //刷新
    public void overRefresh() {
        //没有数据的操作
        if (pageNum == 1 && !hasData) {
            // Only an empty or null first page resets the list; an empty later page leaves the
            // items already shown in place.
            refreshListView.setScrollLoadEnabled(false);
            adapter = new BusinessListAdapter(context);
            adapter.setListView(listView);
            adapter.setSelectedPosition(0);
            listView.setAdapter(adapter);
        }
        // Both directions are completed so whichever gesture started the load is released.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        updateRefreshTime();
    }

}
