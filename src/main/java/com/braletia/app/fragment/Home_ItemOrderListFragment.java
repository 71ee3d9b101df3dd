/*
 * Shows an order screen for the item held in Home_ItemOrderListActivity.selectedItem and starts an
 * Alipay payment for it. initViews looks up the views and attaches the click listeners, and
 * bindItemData then fills them from the selected item and the current count. Submitting sends an
 * api.orderadd request tagged 0x1219. UIRefreshHandle receives the response, stores it in
 * orderData and calls ali_pay. ali_pay builds a quoted key=value order string from that response,
 * RSA-signs it, and starts a background thread with the signed string.
 */
package com.braletia.app.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.huimeic.www.R;
import com.braletia.app.activity.Home_ItemOrderListActivity;
import com.braletia.app.common.ImageConfig;
import com.braletia.app.common.AppComponent;
import com.braletia.app.common.pay.RsaSigner;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.model.childer.ImgObj;
import com.braletia.app.model.childer.ItemData;
import com.braletia.app.model.ex.RspBase;
import com.braletia.app.model.ex.basic.ROrderAdd0;
import com.braletia.app.tools.utils.Md5Util;
import com.braletia.app.tools.utils.ToastManager;
import com.braletia.app.tools.utils.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

public class Home_ItemOrderListFragment extends BaseFragment {
    /**
     * PARTNER goes into the partner field and SELLER into seller_id of the order string, and
     * RSA_PRIVATE is the key handed to RsaSigner.sign.
     */
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    public static final String SELLER = "YOUR_ALIPAY_PARTNER_ID";
    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
    public static final String RSA_PUBLIC = "YOUR_ALIPAY_PUBLIC_KEY";
    
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    @Override public void handlerErrorMessage() {}
    /**
     * The no-argument variant drops the error, while this one shows the text through
     * showToastAsync.
     */
    @Override public void handlerErrorMessage(String errText) { ToastManager.showToastAsync(errText); }

    @Override protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with a null parent, so the root's XML layout params are not
        // applied; the next line sets MATCH_PARENT in both directions instead.
        View rootView = inflater.inflate(R.layout.home_itemorderlist_fragment, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        return rootView;
    }

    @Override protected void initData() {
        super.initData();
        bindItemData();
    }
    
    ImageView iconImageView;
    TextView  userNameView;
    TextView  itemCodeView;
    TextView  priceView;
    TextView  countView;
    TextView  totalPriceView;
    
    /**
     * Set only by a 0x1219 response in UIRefreshHandle; payOrder, getOrderInfo and getOutTradeNo
     * dereference its nested data, so they must not run before a successful add.
     */
    ROrderAdd0               orderData;
    // Amount to pay, parsed when the Alipay order is built
    String                   priceText;
    /**
     * One map is shared by submitOrder and payOrder, and each clears it first so that keys from
     * the previous request are not sent again.
     */
    HashMap<String, Object>  requestParams  = new HashMap<String, Object>();
    Handler                  payHandler     = new ItemOrderListPayHandler(Home_ItemOrderListFragment.this);
    
    void bindItemData() {
        
        // The static selectedItem must be non-null, and the view fields must already be set by
        // initViews, or the lines below throw.
        ItemData item = Home_ItemOrderListActivity.selectedItem;
        
        if (item.getIcondata() != null) {
            ImgObj img = item.getIcondata();
            // The placeholder is set first, so it stays visible if loadDrawable returns null.
            iconImageView.setImageResource(R.drawable.default_small_160_160);
            if (img == null || TextUtils.isEmpty(img.getImgurl())) {
            } else {
                String url = img.getImgurl();
                img.getImgid();
                if(TextUtils.isEmpty(url)){
                }else {
                    // The MD5 hex of the URL is used both as the view tag and, with ".jpg" added,
                    // as the cache file name passed to the loader.
                    iconImageView.setTag(new Md5Util().md5Hex(url));
                    Drawable cachedImage  = AppComponent.imageLoader.loadDrawable(url,"",ImageConfig.DEFAULT, new ItemOrderListImageCallback(Home_ItemOrderListFragment.this), new Md5Util().md5Hex(url)+".jpg");
                    if (cachedImage != null) {
                        iconImageView.setImageDrawable(cachedImage);
                    }
                }
            }
        }
        
        userNameView.setText(item.getSname());
        itemCodeView.setText(item.getItemcode());
        
        priceView.setText(String.format(getString(R.string.price), item.getPrice()));
        
        this.countView.setText("" + this.count);
        // The total is unit price times count as a float; for example, 12.5 with a count of 3
        // gives 37.5, which is formatted through the total_price string resource.
        this.totalPriceView.setText(String.format(getString(R.string.total_price), (item.getPrice().floatValue()*this.count)));
        
        return;
    }
    
    /**
     * Re-renders only price, count and total, leaving the icon and text fields as bindItemData set
     * them.
     */
    void refreshPriceCount() {
        ItemData item = Home_ItemOrderListActivity.selectedItem;
        
        this.priceView.setText(String.format(getString(R.string.price), item.getPrice()));
        
        this.countView.setText("" + this.count);
        this.totalPriceView.setText(String.format(getString(R.string.total_price), (item.getPrice().floatValue()*this.count)));
        
        return;
    }
    
    @Override protected void onTitleBarReady() {
        getFragmentTitleBar().setTitle(getString(R.string.title_orderlist), R.drawable.icon_left, 0, 0);
        getFragmentTitleBar().setOnClickTitleListener(new ItemOrderListTitleListener(Home_ItemOrderListFragment.this));
    }

    @Override protected void initViews() {
        super.initViews();
        
        
        this.iconImageView = (ImageView) findView(R.id.icon21Bussis);
        this.userNameView = (TextView) findView(R.id.userName21Bussis);
        this.itemCodeView = (TextView) findView(R.id.intime21Bussis);
        this.priceView = (TextView) findView(R.id.intimex21Bussis);
        this.countView = (TextView) findView(R.id.tvItemCount);
        this.totalPriceView = (TextView) findView(R.id.iconxx21Bussisx);
        
        findView(R.id.btn_exit1).setOnClickListener( new ItemOrderListPayClickListener(Home_ItemOrderListFragment.this) );
        findView(R.id.imgCut).setOnClickListener( new ItemOrderListMinusClickListener(Home_ItemOrderListFragment.this) );
        findView(R.id.imgAdd).setOnClickListener( new ItemOrderListPlusClickListener(Home_ItemOrderListFragment.this) );
    }
    
    @Override public void onClick(View v) { switch (v.getId()) { default: break; } }

    @Override public void onError(String errText, int nTaskId) { SVProgressHUD.dismiss(getActivity()); }

    /**
     * count starts at 1, so the first render shows a total equal to the unit price.
     */
    int count = 1;
    @Override public void UIRefreshHandle(Message msg) {

        // The HUD is dismissed for every message, before the switch, whatever its code.
        SVProgressHUD.dismiss(getActivity());
        switch (msg.what) {
            // This matches the action value that submitOrder puts in the request, which is how the
            // add response is routed here.
            case 0x1219:
                ROrderAdd0 rd = (ROrderAdd0) msg.obj;
                if (rd != null) { this.orderData = rd; } 
                else { ToastManager.showToastAsync("数据错误"); return; }
                // ali_pay and getOrderInfo read orderData.data.orderdata directly, so any missing
                // level stops here without a message.
                if (this.orderData == null || this.orderData.data == null || this.orderData.data.orderdata == null) { return; } 

                ali_pay();
                
                break;
            default:
                break;
        }
    }

    protected void submitOrder() {
        
        showProgress("");
        
        ItemData item = Home_ItemOrderListActivity.selectedItem;
        this.requestParams.clear();
        
        this.requestParams.put("method", "api.orderadd");
        // The action value tags the request so that its response can be told apart in
        // UIRefreshHandle.
        this.requestParams.put("action", 0x1219);
        boolean isLoggedIn = UserSession.isLoggedIn();
        this.requestParams.put("isTokenPara", isLoggedIn);
        
        this.requestParams.put("itemid", item.getItemid());
        // The quantity is sent as a string, and stype is fixed at "0".
        this.requestParams.put("snum", String.valueOf(count));
        this.requestParams.put("stype", "0");
        
        apiRequester.request(Home_ItemOrderListFragment.this, this.requestParams, ROrderAdd0.class);
        SVProgressHUD.show(getActivity());
    }
    
    
    protected void payOrder() {
        
        showProgress("");
        ItemData item = Home_ItemOrderListActivity.selectedItem;
        this.requestParams.clear();
        
        this.requestParams.put("method", "api.orderpay");
        // No case in UIRefreshHandle handles 0x1220, so this response reaches only the default
        // branch.
        this.requestParams.put("action", 0x1220);
        boolean isLoggedIn = UserSession.isLoggedIn();
        this.requestParams.put("isTokenPara", isLoggedIn);
        
        this.requestParams.put("payorder", this.orderData.data.orderdata.payorder);
        
        apiRequester.request(Home_ItemOrderListFragment.this, this.requestParams, RspBase.class);
    }
    
    public void ali_pay() {
        // priceText must already hold numeric text; for example, "9.5" is parsed and becomes
        // "9.50" through formatPrice.
        float paymentY = Float.parseFloat(priceText);
        String orderInfo = getOrderInfo(this.orderData.data.orderdata.subject, this.orderData.data.orderdata.body, Home_ItemOrderListFragment.formatPrice(paymentY));

        // The signature covers orderInfo exactly as built, before the sign fields are appended. If
        // encoding fails, the stack trace is printed and the unencoded signature is used.
        String sign = sign(orderInfo);
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The result has the form orderInfo&sign="<encoded signature>"&sign_type="RSA".
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

        Runnable payRunnable = new AlipayPayRunnable(Home_ItemOrderListFragment.this, payInfo);

        // AlipayPayRunnable runs on a new thread, not on the thread that called ali_pay.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    
    public void ali_check() {
        // This follows the same pattern as ali_pay: AlipayCheckRunnable runs on its own thread.
        Runnable checkRunnable = new AlipayCheckRunnable(Home_ItemOrderListFragment.this);
        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();
    }
    // Builds the Alipay order string that gets signed
    public String getOrderInfo(String subject, String    body, String price) {

        // Each value is wrapped in double quotes with no escaping, so a quote inside subject or
        // body would end up inside the signed string as is.
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";

        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

        // out_trade_no is the server's payorder, the same id that payOrder sends.
        orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";

        orderInfo += "&subject=" + "\"" + subject + "\"";

        orderInfo += "&body=" + "\"" + body + "\"";

        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // The notify URL comes from the server's add response, not from a constant.
        orderInfo += "&notify_url=" + "\"" + this.orderData.data.orderdata.returl + "\"";

        orderInfo += "&service=\"mobile.securitypay.pay\"";

        orderInfo += "&payment_type=\"1\"";

        orderInfo += "&_input_charset=\"utf-8\"";

        orderInfo += "&it_b_pay=\"30m\"";


        orderInfo += "&return_url=\"m.alipay.com\"";


        return orderInfo;
    }
    
    public String getOutTradeNo() {
        // This returns the payorder from the last add response, so it requires orderData to be
        // set.
        return this.orderData.data.orderdata.payorder;
    }
    
    public String sign(String content) {
        // The signing is delegated entirely to RsaSigner with the RSA_PRIVATE key.
        return RsaSigner.sign(content, RSA_PRIVATE);
    }
    
    public String getSignType() {
        return "sign_type=\"RSA\"";
    }
    
    public static String formatPrice(float f) {
        // Locale.US keeps the dot separator whatever the device locale is; under a German locale,
        // 9.5 would otherwise become "9,50".
        return String.format(Locale.US, "%.2f", f);
    }
    
}
