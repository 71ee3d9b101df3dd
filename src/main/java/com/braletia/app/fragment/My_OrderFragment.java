/*
 * Shows the user's orders in a pull-to-refresh list, fetched one page at a time. loadPage sends
 * api.myorderlist with action 4630 and a page number, and UIRefreshHandle receives the ROrderList
 * reply. A page 1 reply builds a fresh adapter; later pages replace or append items depending on
 * loadingMore, and pageNum advances while pages remain. overRefresh always ends the refresh
 * animations, and when page 1 brought nothing it installs an empty adapter. An empty list also
 * shows emptyView as a footer. Tapping a row opens item details only for orders whose isfree is
 * above zero.
 */
package com.braletia.app.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.huimeic.www.R;
import com.braletia.app.activity.Home_ItemDetailActivity;
import com.braletia.app.adapter.OrderListAdapter;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.model.ex.basic.DOrderListItem;
import com.braletia.app.model.ex.basic.ROrderList;
import com.braletia.app.tools.AndroidUtils;
import com.braletia.app.tools.utils.ToastManager;
import com.braletia.app.tools.view.MyListView;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshListView2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class My_OrderFragment extends BaseFragment implements View.OnTouchListener, AdapterView.OnItemClickListener {   

    private PullToRefreshListView2 refreshListView;
    private MyListView listView;
    private OrderListAdapter adapter;
    
    HashMap<String, Object> params = new HashMap<String, Object>();
    /**
     * Current page. The value 1 makes a reply start a new list, and it is raised by one after each
     * reply while more pages remain.
     */
    int pageNum;
    /**
     * Stays -1 until the first reply sets it from data.data.totalpage.
     */
    private int totalPages = -1;
    /**
     * When true, a later page replaces the adapter's items instead of appending them.
     */
    boolean loadingMore = false;
    /**
     * Reset to false at the start of each reply and set true only when the reply holds at least
     * one order; overRefresh reads it.
     */
    private boolean hasData = false;
    View emptyView;
    private boolean loaded;
    /**
     * Formats the last-updated label as month-day and 24-hour time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_order_fragment, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        
        return view;
    }

    @Override
    public void handlerErrorMessage(String strErrorMsg) {
        ToastManager.showToastAsync(strErrorMsg);
    }

    
    @Override
    protected void initData() {
        super.initData();  
    }
    
    @Override
    protected void onTitleBarReady() {
        getFragmentTitleBar()
                .setTitle(getString(R.string.title_order), R.drawable.icon_left, 0, 0);
        getFragmentTitleBar().setOnClickTitleListener(new OrderTitleBarListener(this));
    }
      
    @Override 
    protected void initViews() {
        super.initViews();
        
        // Inflated once and reused as the footer for an empty result, so it can be removed and
        // re-added without creating new views.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_fullview, null);
        
        refreshListView = (PullToRefreshListView2) findView(R.id.pullrefreshview);
        // Pull-up loading starts disabled and is turned on only after a reply shows that more
        // pages remain.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(false);
        refreshListView.setPullRefreshEnabled(true);
        
        listView = (MyListView) refreshListView.getRefreshableView();
        
        // A transparent divider of zero height removes the separator lines between orders.
        ColorDrawable divider = new ColorDrawable(getActivity().getResources().getColor(R.color.transparent));
        listView.setDivider(divider);
        listView.setDividerHeight(0);
        
        refreshListView.setVerticalScrollBarEnabled(false);
        refreshListView.setHorizontalScrollBarEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        
        refreshListView.setOnRefreshListener(new OrderRefreshListener(this));
        listView.setOnItemClickListener(this);
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onError(String error, int t) {
        
    }
    
    @Override
    public void UIRefreshHandle(Message msg) {
        switch (msg.what) {     
        case 4630: {
            hasData = false;
            ROrderList data = (ROrderList) msg.obj;
            
            // A missing body still goes through overRefresh, so the refresh indicators stop and,
            // on page 1, an empty adapter is set.
            if (data == null || data.data == null) {
                overRefresh();
                return;
            }
            
            totalPages = data.data.totalpage;
            
            List<DOrderListItem> shoplist = data.data.orderlist;
            if (shoplist == null || shoplist.size() == 0) {
                // Removing before adding keeps a single copy of the empty footer across repeated
                // empty replies. The footer is added as not selectable.
                listView.removeFooterView(emptyView);
                listView.addFooterView(emptyView, null, false);
                overRefresh();
            } else {
                listView.removeFooterView(emptyView);
                hasData = true;
                
                // Page 1 always starts a new adapter, which discards any earlier items.
                if (pageNum == 1) {
                    adapter = new OrderListAdapter(context, shoplist);
                    adapter.setListView(listView);
                    adapter.setSelectedPosition(0);
                    listView.setAdapter(adapter);
                } else {
                    if (loadingMore) {
                        adapter.replaceItems(shoplist);
                    } else {
                        adapter.appendItems(shoplist);
                    }
                }
                
                // Example: with totalPages 3, a page 1 reply enables pull-up and sets pageNum to
                // 2. A page 3 reply finds 3 < 3 false, disables pull-up and leaves pageNum at 3.
                if (pageNum < totalPages) {
                    refreshListView.setPullLoadEnabled(true);
                    pageNum++;
                } else {
                    refreshListView.setPullLoadEnabled(false);
                }
                overRefresh();
            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Relies on an adapter already set by a reply; the position is passed straight to it.
        DOrderListItem orderitem = adapter.getOrderItem(position);
        
        // Only orders with isfree above zero open details, and the order is passed both as its
        // item id and as a Gson JSON copy. Any other order shows a toast.
        if (orderitem.isfree > 0) {
            Intent intent = new Intent();
            intent.putExtra("itemid", orderitem.itemid);
            intent.putExtra("itemjson", new Gson().toJson(orderitem));
            AndroidUtils.startActivityWithIntent(getActivity(), Home_ItemDetailActivity.class, intent, 0, 0);
        } else {
            ToastUtils.show(R.string.free_nosee);
        }
    }
    
    @Override
    public void handlerErrorMessage() {
        // On error both refresh animations stop and the label is updated, while the list keeps
        // what it showed.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        updateRefreshTime();
    }
    
    @Override
    public void reLoadData() {
        super.reLoadData();
        // Forces a pull-down refresh after 200 ms.
        refreshListView.doPullRefreshing(true, 200L);
    }
    
    private void updateRefreshTime() {
        String label = formatTime(System.currentTimeMillis());
        refreshListView.setLastUpdatedLabel(label);
    }
    
    private String formatTime(long lastRefreshTime) {
        // A zero time gives an empty label instead of a formatted epoch time.
        if (0L == lastRefreshTime) {
            return "";
        }
        String time = dateFormat.format(new Date(lastRefreshTime));
        return time;
    }
    
    @Override
    protected void onFirstResume() {
        super.onFirstResume();  
        // The first resume starts an automatic refresh after 500 ms unless loaded is already true.
        if (!loaded) {
            refreshListView.doPullRefreshing(true, 500L);
        }
    }
    
    public void loadData() {
        // Loading is deferred by 300 ms through the UI handler.
        uiHandler.postDelayed(new OrderLoadRunnable(this), 300L);
    }
       
    protected void loadPage(int page) {
        params.clear();
        params.put("method", "api.myorderlist");
        params.put("action", 4630);
        // This request always sends the token, whatever the login state.
        params.put("isTokenPara", true);
        params.put("pagenum", page);

        apiRequester.request(My_OrderFragment.this, params, ROrderList.class);
    }
    
    public void overRefresh() {
        // Only an empty first page replaces the adapter with an empty one, which clears old rows
        // and turns off scroll loading. A non-empty reply has already raised pageNum or set
        // hasData, so it skips this.
        if (pageNum == 1 && hasData == false) {
            refreshListView.setScrollLoadEnabled(false);
            adapter = new OrderListAdapter(context);
            adapter.setListView(listView);
            adapter.setSelectedPosition(0);
            listView.setAdapter(adapter);
        }
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        updateRefreshTime();
    }
}
