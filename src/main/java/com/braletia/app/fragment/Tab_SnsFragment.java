/*
 * Shows a paged social feed in a pull-to-refresh list. loadPage sends an api.snslist request
 * tagged with action 4641, and UIRefreshHandle picks up the reply under that same code. The reply
 * handler builds or extends the adapter and advances currentPage; currentPage, totalPage, hasMore
 * and loadingMore form the shared paging state. overRefresh ends every reply by closing the
 * refresh indicators and stamping the update time. Tapping a row hands its SnsData to
 * Sns_DetailActivity through a static field.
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
import com.braletia.app.activity.Sns_DetailActivity;
import com.braletia.app.adapter.SnsListAdapter;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.model.Erc;
import com.braletia.app.model.childer.SnsData;
import com.braletia.app.tools.AndroidUtils;
import com.braletia.app.tools.utils.ToastManager;
import com.braletia.app.tools.view.MyListView;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshListView2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 圈子
 */
public class Tab_SnsFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    /**
     * This is the pull-to-refresh wrapper; listView is its inner refreshable list.
     */
    private PullToRefreshListView2 refreshListView;

    private boolean loaded;

    /**
     * 适配器对象
     */
    private SnsListAdapter adapter;

    private MyListView listView;

    /**
     * Page counter read by UIRefreshHandle. At 1 a new adapter is built, and the counter grows by
     * one after each non-empty reply.
     */
    int currentPage;
    HashMap<String, Object> requestParams = new HashMap<String, Object>();

    /**
     * Reset to false on every reply. It becomes true again only when a non-empty page arrives and
     * more pages remain.
     */
    private boolean hasMore = false;
    /**
     * Stays -1 until the first non-null reply supplies the page count.
     */
    private int totalPage = -1;

    /**
     * Empty-state view, shown as a non-selectable list footer when a reply has no items.
     */
    View emptyFooter ;

    /**
     * On pages after the first, true replaces the adapter's items and false appends to them.
     */
    boolean loadingMore = false;
    /**
     * 记录最后刷新时间
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // The view is inflated without a parent, so it gets the match-parent layout params set
        // here.
        View root = inflater.inflate(R.layout.tab_sns_fragment, null);
        root.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void handlerErrorMessage() {
        // On failure the indicators are still closed and the time label updated, but the list
        // content is left untouched.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        refreshTimeLabel();
    }

    @Override
    public void handlerErrorMessage(String message) {
        ToastManager.showToastAsync(message);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onTitleBarReady() {
        // Only the third icon slot is filled, and its clicks go to SnsTabTitleBarListener.
        getFragmentTitleBar().setTitleAndThreeIcons(getString(R.string.title_sns), 0, 0,
               R.drawable.icon_new);
        getFragmentTitleBar().setOnClickTitleListener(
                new SnsTabTitleBarListener(this));
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The footer is inflated once and reused, so UIRefreshHandle can remove and re-add the
        // same view.
        emptyFooter = LayoutInflater.from(getActivity()).inflate(R.layout.empty_fullview, null);
        refreshListView = (PullToRefreshListView2) findView(R.id.pullrefreshview);
        // Loading more starts out disabled. UIRefreshHandle turns it on only while pages remain.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(false);
        refreshListView.setPullRefreshEnabled(true);

        listView = refreshListView.getRefreshableView();
        // Rows are separated by a transparent, zero-height divider.
        ColorDrawable divider = new ColorDrawable(getActivity().getResources()
                .getColor(R.color.transparent));
        listView.setDivider(divider);
        listView.setDividerHeight(0);

        refreshListView.setVerticalScrollBarEnabled(false);
        refreshListView.setHorizontalScrollBarEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);

        listView.setOnItemClickListener(this);

        refreshListView.setOnRefreshListener(new SnsRefreshListener(this));

    }

    public void loadData() {
        // Defers the work by 300 ms on uiHandler instead of running it at once.
        uiHandler.postDelayed(new SnsLoadRunnable(this),
                300);
    }

    protected void loadPage(int i) {

        showProgress("");
        // The map is shared across requests, so it is cleared first to keep keys from an earlier
        // request from carrying over.
        requestParams.clear();
        requestParams.put("method", "api.snslist");
        // 4641 is the code UIRefreshHandle matches when the reply arrives.
        requestParams.put("action", 4641);
        requestParams.put("isTokenPara", false);
        requestParams.put("stype", 0);
        requestParams.put("pagenum",i);

        apiRequester.request(this, requestParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onFirstResume() {
        super.onFirstResume();
        // If nothing has loaded yet, the first resume starts an automatic pull refresh.
        if (!loaded) {
            refreshListView.doPullRefreshing(true, 500);
        }
    }


    public void overRefresh() {
        // On the first page with no data, an empty adapter is installed so rows from an earlier
        // load disappear.
        if (currentPage == 1 && hasMore == false) {

            refreshListView.setScrollLoadEnabled(false);
            adapter = new SnsListAdapter(context );
            adapter.setListView(listView);
            listView.setAdapter(adapter);
        }


        // Both indicators are closed because the reply may end either a pull-down or a pull-up.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        refreshTimeLabel();
    }

    @Override
    public void reLoadData() {
        super.reLoadData();
    }

    /**
     * 刷新时间标签
     */
    private void refreshTimeLabel() {
        String label = formatTime(System.currentTimeMillis());
        refreshListView.setLastUpdatedLabel(label);
    }

    private String formatTime(long time) {
        // A zero time gives an empty label instead of a formatted epoch.
        if (0 == time) {
            return "";
        }
        return dateFormat.format(new Date(time));
    }

    @Override
    public void onError(String msg, int errcode) {
    }

    @Override
    public void UIRefreshHandle(Message msg) {
        switch (msg.what) {
            case 4641: {
                // Reset first so that every early return below leaves hasMore false.
                hasMore = false;
                Erc result = (Erc) msg.obj;
                if (result == null) {
                    // Removing before adding keeps at most one copy of the footer; false makes it
                    // non-selectable.
                    listView.removeFooterView(emptyFooter);
                    listView.addFooterView(emptyFooter, null, false);
                    overRefresh();
                    return;
                }else {
                    totalPage = result.getTotalpage();
                    List<SnsData> snsList = result.getSnslist();
                    if (snsList == null || snsList.size() == 0){

                        listView.removeFooterView(emptyFooter);
                        listView.addFooterView(emptyFooter, null, false);
                        overRefresh();
                        return;
                    }

                    // Data arrived, so the empty-state footer is hidden.
                    listView.removeFooterView(emptyFooter);
                    hasMore = true;

                    // Page 1 rebuilds the adapter. Later pages replace or append items according
                    // to loadingMore.
                    if (currentPage == 1) {
                        adapter = new SnsListAdapter(context, snsList);
                        adapter.setListView(listView);
                        listView.setAdapter(adapter);
                    } else {
                        if(loadingMore){
                            adapter.replaceItems(snsList);
                        }else {
                            adapter.appendItems(snsList);
                        }
                    }
                    // Example with totalPage 3: the first reply moves currentPage to 2, which is
                    // not past 3, so pull-load is enabled. The third reply moves it to 4, which is
                    // past 3, so pull-load is disabled and hasMore becomes false.
                    currentPage++;

                    //没有更多数据了
                    if (currentPage > totalPage) {
                        refreshListView.setPullLoadEnabled(false);
                        hasMore = false;
                    }else {
                        refreshListView.setPullLoadEnabled(true);
                        hasMore = true;
                    }

                }

                overRefresh();

                return;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tapped row is passed to the detail screen through a static field, set before the
        // activity starts.
        Sns_DetailActivity.snsData = adapter.getSnsData(position);
        AndroidUtils.startActivityAndFinish(getActivity(), Sns_DetailActivity.class, 0, 0);
    }
}
