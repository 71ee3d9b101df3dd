/*
 * Shows a paged favorites list in a pull-to-refresh view and lets single items be deleted.
 * requestList sends a page number under action 4631. The reply builds a FavoriteAdapter on page 1
 * or replaces or extends its items on later pages, and moves pageNum to the next page while pages
 * remain. overRefresh ends the pull animations, stamps the last-updated label and installs an
 * empty adapter when the first page had nothing. doClickItem sends a delete and shows a HUD; the
 * 4646 reply dismisses it, starts a fresh pull refresh and shows any server message. pageNum,
 * totalPage, hasData and isLoadingMore are shared between the reply handler and overRefresh.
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
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.huimeic.www.R;
import com.braletia.app.adapter.FavoriteAdapter;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.model.childer.FavoriteData;
import com.braletia.app.model.ex.RspBase;
import com.braletia.app.model.ex.basic.RFavoriteList;
import com.braletia.app.tools.utils.ToastManager;
import com.braletia.app.tools.view.MyListView;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshListView2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏页面
 */
public class My_FavoriteFragment extends BaseFragment implements View.OnTouchListener, AdapterView.OnItemClickListener {
    private PullToRefreshListView2 refreshListView;

    private MyListView listView;
    HashMap<String, Object> params = new HashMap<String, Object>();
    /**
     * Stays -1 until a reply with non-null data carries totalpage, so pageNum < totalPage is false
     * before then.
     */
    private int totalPage = -1; //返回的总页数
    /**
     * Starts at the int default of 0; 1 is treated as the first page, and after each non-empty
     * page it becomes the next page number while pages remain.
     */
    int pageNum;
    /**
     * For pages after the first, picks between replacing the adapter's favorites (true) and adding
     * to them (false).
     */
    boolean isLoadingMore = false;
    private boolean hasLoaded;
    /**
     * Reset at the start of every list reply and set true only when at least one item arrives;
     * overRefresh reads it.
     */
    private boolean hasData = false;

    private FavoriteAdapter adapter;

    /**
     * Format for the last-updated label: two-digit month and day, then 24-hour hour and minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.my_favorite_fragment, null);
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
        getFragmentTitleBar().initTitle(getString(R.string.title_favorite), R.drawable.icon_left, 0, 0);
        getFragmentTitleBar().setOnClickTitleListener(
                new FavoriteTitleBarListener(this));
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflated with no parent so it can be added and removed as a footer; its text is then set
        // from no_content_favorite.
        emptyView =  LayoutInflater.from(getActivity()).inflate(R.layout.empty_fullview, null);
        ((TextView)emptyView.findViewById(R.id.tv_empty_str)).setText(R.string.no_content_favorite);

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

        refreshListView.setOnRefreshListener(new FavoriteRefreshListener(this));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onError(String errorInfo, int action) {
        // Only dismisses the HUD shown by doClickItem; the pull animations are ended by
        // handlerErrorMessage() instead.
        SVProgressHUD.dismiss(getActivity());
    }

    @Override
    public void UIRefreshHandle(Message msg) {
        switch (msg.what) {
            case 4631:
                // Case 4631 is the action code requestList sends.
                hasData = false;

                RFavoriteList rspfavoritelist = (RFavoriteList) msg.obj;
                // A missing reply or missing data shows the empty footer and ends the refresh
                // without changing totalPage, pageNum or the adapter.
                if(rspfavoritelist == null || rspfavoritelist.data == null) {
                    // Removing before adding keeps a single copy of the footer across repeated
                    // empty replies.
                    listView.removeFooterView(emptyView);
                    listView.addFooterView(emptyView);

                    overRefresh();
                    break;
                }
                listView.removeFooterView(emptyView);

                // totalPage is set before the item check, so it updates even when the list turns
                // out to be empty.
                totalPage = rspfavoritelist.data.totalpage; //返回的总页数
                List<FavoriteData> favoritelist = rspfavoritelist.data.favoritelist;
                if (favoritelist == null || favoritelist.size() == 0) {
                    listView.removeFooterView(emptyView);
                    listView.addFooterView(emptyView);

                    overRefresh();
                    break;
                }
                listView.removeFooterView(emptyView);
                hasData = true;
                // Page 1 replaces the adapter outright; the adapter is given this fragment along
                // with the list.
                if (pageNum == 1) {
                    adapter = new FavoriteAdapter(context, favoritelist, this);
                    adapter.setListView(listView);
                    adapter.setSelected(0);
                    listView.setAdapter(adapter);
                } else {
                    if (isLoadingMore) {
                        adapter.replaceFavorites(favoritelist);
                    } else {
                        adapter.addFavorites(favoritelist);
                    }
                }

                // Example: totalpage 2 at pageNum 1 enables pull-up loading and moves pageNum to
                // 2; the next page finds 2 < 2 false and turns pull-up loading off.
                if (pageNum < totalPage) {
                    refreshListView.setPullLoadEnabled(true);
                    pageNum++;
                } else {
                    refreshListView.setPullLoadEnabled(false);
                }
                overRefresh();
                break;
            case 4646:
                // Closes the HUD opened by doClickItem.
                SVProgressHUD.dismiss(getActivity());
                RspBase rspfavoritedel = (RspBase) msg.obj;
                // After a delete, the list reloads through a pull refresh, so the shown items come
                // from a new list reply.
                refreshListView.doPullRefreshing(true, 100);
                // The server's message is shown only when it is non-null and non-empty.
                if (rspfavoritedel.msg != null && rspfavoritedel.msg.length() > 0) {
                    ToastUtils.showMessage(rspfavoritedel.msg);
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
        // Unlike the business list's reLoadData, this one does not start a pull refresh.
        super.reLoadData();
    }

    private void updateRefreshTime() {
        String label = formatTime(System.currentTimeMillis());
        refreshListView.setLastUpdatedLabel(label);
    }

    private String formatTime(long time) {
        String result = "";
        // A zero time gives an empty label; updateRefreshTime always passes the current clock.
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
        this.uiHandler.postDelayed(new FavoriteLoadRunnable(this), 300);
    }

    //请求收藏列表
    protected void requestList(int pagenum) {
        // The map is shared with doClickItem, so it is cleared to drop keys from the other
        // request.
        params.clear();
        params.put("method", "api.myfavoritelist");
        params.put("action", 4631);
        params.put("isTokenPara", true);
        params.put("pagenum", pagenum);

        apiRequester.request(this, params, RFavoriteList.class);
    }


    /**
     * Sends a delete for the item's id; the reply lands in case 4646 of UIRefreshHandle, and the
     * HUD shown here is dismissed there or in onError.
     */
    public void doClickItem(FavoriteData item) {
        params.clear();
        params.put("method", "api.favoritedel");
        params.put("action", 4646);
        params.put("isTokenPara", true);
        params.put("itemid", item.getItemid());

        apiRequester.request(this, params, RspBase.class);

        SVProgressHUD.show(getActivity());
    }

    //刷新
    public void overRefresh() {
        //没有数据的操作
        if (pageNum == 1 && !hasData) {
            // Only an empty or null first page resets the list to an adapter built with a null
            // item list; an empty later page keeps the items already shown.
            refreshListView.setScrollLoadEnabled(false);
            adapter = new FavoriteAdapter(context, null, this);
            adapter.setListView(listView);
            adapter.setSelected(0);
            listView.setAdapter(adapter);
        }
        // Both directions are completed so whichever gesture started the load is released.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        updateRefreshTime();
    }

}
