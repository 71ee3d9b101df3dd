/*
 * Shows a web page in a WebView under a title bar, with all set-up done in onCreate while the
 * base-class init hooks stay empty. The page comes from one of four fixed PageType entries,
 * matched by the ordinal passed in the page-id extra; any other id takes the title and URL from
 * the intent extras instead. The loading view is made visible before any page is requested. Page
 * events go to a WebViewLoadClient built with this activity. Both the layout's back button and the
 * system back key finish the activity.
 */
package com.braletia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.huimeic.www.R;
import com.braletia.app.activity.base.BaseFragmentActivity;

public class Activity_WebViewload extends BaseFragmentActivity implements View.OnClickListener
{
    /**
     * Intent extra keys read in onCreate; the title and URL keys are read only when the page id
     * matches no PageType.
     */
    public static final String EXTRA_PAGE_TITLE = "pagetitle";
    public static final String EXTRA_PAGE_URL = "pageurl";
    public static final String EXTRA_PAGE_ID = "pageid";

    int pageId;//网页页面ID：0表示用户使用协议，1表示积分政策，2表示平台客服，3表示关于我们

    TextView titleView;

    WebView webView;

    View loadingView;

    @Override
    public void initData()
    {

    }

    @Override
    public void initViews()
    {

    }

    @Override
    public void initListeners()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webviewloader);

        this.titleView = ((TextView)findViewById(R.id.tv_title));

        findViewById(R.id.ll_back).setOnClickListener(this);

        // The default -1 matches no PageType ordinal,
        // so a missing extra falls through to the extras branch.
        this.pageId = getIntent().getIntExtra(EXTRA_PAGE_ID, -1);

        this.webView = ((WebView)findViewById(R.id.state_webview));

        // JavaScript and DOM storage are enabled, wide viewport with overview mode fits the page
        // to the screen width, and built-in zoom controls are turned on.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.requestFocus();
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(true);

        this.loadingView = findViewById(R.id.loading_animation);

        this.loadingView.setVisibility(View.VISIBLE);

        if (this.webView != null)
        {
            this.webView.setWebViewClient(new WebViewLoadClient(this));

            // The page id is matched against enum ordinals, so id 2 selects CSERVICE; reordering
            // PageType changes which page each id opens.
            if (this.pageId == PageType.UserProtocol.ordinal())
            {
                loadPage("http://www.shopsite.example/myr.api/useragreement.html");
                titleView.setText(this.getString(R.string.setting_userprotocol));
            }
            else if (this.pageId == PageType.POINT_RULE.ordinal())
            {
                loadPage("http://www.shopsite.example/myr.api/jfgz.html");
                titleView.setText(this.getString(R.string.setting_pointrule));
            }
            else if (this.pageId == PageType.CSERVICE.ordinal())
            {
                loadPage("http://www.shopsite.example/myr.api/ptkf.html");
                titleView.setText(this.getString(R.string.setting_cservice));
            }
            else if (this.pageId == PageType.ABOUT.ordinal())
            {
                loadPage("http://www.shopsite.example/myr.api/about.html");
                titleView.setText(this.getString(R.string.setting_about));
            }
            else
            {
                // Fallback for an id of -1 or 7, for example; both title and URL are read as
                // given, and either is null if the caller did not set it.
                String title = getIntent().getStringExtra(EXTRA_PAGE_TITLE);
                String url = getIntent().getStringExtra(EXTRA_PAGE_URL);
                loadPage(url);
                titleView.setText(title);
            }
        }
    }

    @Override
    public void onViewClicked(int viewId)
    {

    }

    /**
     * Does nothing when webView is null.
     */
    public void loadPage(String url)
    {
        if (this.webView != null)
        {
            this.webView.loadUrl(url);
            this.webView.reload();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the back row is handled; clicks from other views are ignored.
        switch (v.getId())
        {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is not called, so back closes the screen at once and never walks
        // back through the WebView's page history.
        finish();
    }

    /**
     * The constant order defines the page-id extra: UserProtocol is 0, POINT_RULE 1, CSERVICE 2
     * and ABOUT 3.
     */
    public enum PageType
    {
        UserProtocol,//用户使用协议
        POINT_RULE,//积分
        CSERVICE,//平台客服
        ABOUT//关于我们
    }
}
