/*
 * Runs an in-app payment screen where the user picks WeChat Pay or Alipay, asks the server to
 * create an order, and then passes the server's order data to the chosen payment SDK. Callers
 * first store the item, order, quantity, price and list fragment in static state through
 * setPrePayInfo. The order-add reply comes back through UIRefreshHandle, which keeps it in
 * orderAdd and calls startPay. WeChat results arrive later as app events in OnEvent, while Alipay
 * runs on a background thread. The useWeixin flag holds the chosen channel and sets the payflag
 * sent with every request.
 */
package com.braletia.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.huimeic.www.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.braletia.app.common.ImageConfig;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.common.pay.RsaSigner;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.model.childer.ItemData;
import com.braletia.app.model.ex.RspBase;
import com.braletia.app.model.ex.basic.DOrderListItem;
import com.braletia.app.model.ex.basic.ROrderAdd0;
import com.braletia.app.tools.utils.ToastManager;
import com.braletia.app.tools.utils.UserSession;
import com.braletia.hmc.HmcApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

public class FragmentOnlinepayment extends BaseFragment implements HmcApp.EventListener {
	/**
	 * PARTNER and SELLER go into the Alipay order string, and RSA_PRIVATE is the key that signs
	 * it.
	 */
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
	public static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDF2o0fpqImhYXkC6vT0bXp19o2hpFMopSRKtm20bvt/5c/QFGzNAJnkIFFEw91A2SDN6o5WurbNFK/9rtoGQQ1kbHsdBC6QPZlfPWOOa0x4sbxcnlox5mA0PLRRc+LNhtf+PGoqicN5Q+1+FVCSNznW1MhjFDZRbOXCoi71dOW3QIDAQAB";
	public static final String SELLER = "YOUR_ALIPAY_PARTNER_ID";

	private static final int TYPE_WEIXIN = 1;
	private static final int TYPE_ALIPAY = 2;
	/**
	 * The channel really used is decided by the useWeixin field, not by this constant.
	 */
	final int payType = TYPE_WEIXIN;

	/**
	 * Holds the latest order-add reply; startPay, fillPayReq, getOrderInfo and requestPayResult
	 * all read orderdata from it, so it must be set before any of them run.
	 */
	ROrderAdd0 orderAdd;;
	PayReq payReq;
	IWXAPI wxApi;
	/**
	 * This one map is reused by every request and cleared first each time, so values from an
	 * earlier request never leak into the next one.
	 */
	HashMap<String, Object> params = new HashMap<String, Object>();

	/**
	 * Carries the checkout data that setPrePayInfo fills in before this screen makes any request.
	 */
	public static class PayInfo {
		public ItemData item;
		public int num;
		public float price;
		public DOrderListItem order;
	}

	View weixinLayout;
	View alipayLayout;
	ImageView weixinCheck;
	ImageView alipayCheck;
	boolean useWeixin = true;
	boolean paying = false;
	Handler payHandler = new AlipayResultHandler(this);
	/**
	 * Static like payInfo, so all instances share one pending payment; requestWeixinOrder reads
	 * selectedMode and shopList from it.
	 */
	static Free_ItemOrderListFragment listFragment;

	public static String formatPrice(float price) {
		// Locale.US keeps a dot as the decimal mark whatever the device locale is; for example
		// 12.5f gives "12.50" and 9.999f rounds to "10.00".
		return String.format(Locale.US, "%.2f",price);
	}

	static PayInfo payInfo = new PayInfo();

	/**
	 * Must be called before any order request, since requestWeixinOrder and requestAlipayOrder
	 * read payInfo.item and listFragment without null checks.
	 */
	public static void setPrePayInfo(ItemData item, DOrderListItem order, int num, float price, Free_ItemOrderListFragment f) {
		payInfo.item = item;
		payInfo.num = num;
		payInfo.order = order;
		payInfo.price = price;
		listFragment = f;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;

	}

	@Override
	protected void onTitleBarReady() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_onlinepayment , null);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	    // The API object is created before the listeners are set, because sendWeixinPay relies on
	    // wxApi later.
	    wxApi = WXAPIFactory.createWXAPI(getActivity(), ImageConfig.WX_APP_ID);
		// Registers for app events so the WeChat result can reach OnEvent; onDestroyView removes
		// it again.
		HmcApp.sInstance.addListener(this);
		
		View inTitle = view.findViewById(R.id.in_title);
		TextView tvTitle = (TextView) inTitle.findViewById(R.id.tv_title);
		tvTitle.setText(R.string.title_payonline);
		inTitle.findViewById(R.id.ll_back).setOnClickListener(new FinishClickListener(this));
		
		weixinLayout = view.findViewById(R.id.rl_weixin);
		weixinCheck = (ImageView) view.findViewById(R.id.iv_weixin);
		alipayLayout = view.findViewById(R.id.rl_alipay);
		alipayCheck = (ImageView) view.findViewById(R.id.iv_alipay);
		// WeChat Pay is the default choice, which matches the starting value of useWeixin.
		selectPayChannel(true);
		
		weixinLayout.setOnClickListener(new OnlinePayWeixinClickListener(this));
		alipayLayout.setOnClickListener(new OnlinePayAlipayClickListener(this));
		
		view.findViewById(R.id.tv_confirm).setOnClickListener(new OnlinePayConfirmClickListener(this));
		
	}
	
	@Override
    public void onDestroyView() {
    	super.onDestroyView();
    	HmcApp.sInstance.removeListener(this);
    }
	
	
	/**
	 * Changes only the flag and the two check marks; the new value is used by the next request and
	 * by startPay.
	 */
	void selectPayChannel(boolean weixin) {
		useWeixin = weixin;
		if (useWeixin) {
			weixinCheck.setVisibility(View.VISIBLE);
			alipayCheck.setVisibility(View.INVISIBLE);
		}
		else {
			weixinCheck.setVisibility(View.INVISIBLE);
			alipayCheck.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onError(String errorInfo, int action) {
		SVProgressHUD.dismiss(getActivity());
	}

	@Override
	public void UIRefreshHandle(Message msg) {
		// The progress HUD is dismissed for every message before the type is checked, so no reply
		// leaves it showing.
		SVProgressHUD.dismiss(getActivity());
		switch (msg.what) {
		// Matches the action value 4633 sent by both order-add requests.
		case 4633:
			ROrderAdd0 response = (ROrderAdd0) msg.obj;
			if (response == null) {
				ToastManager.showToastAsync("数据错误");
				return;
			}
			orderAdd = response;
			// Payment starts only when the reply carries orderdata; otherwise the HUD just closes
			// and nothing else happens.
			if (orderAdd != null && orderAdd.data != null && orderAdd.data.orderdata != null) {
			   startPay();
			}
			break;

		}

	}
	
	void startPay() {
		if (useWeixin) {
			fillPayReq();
			sendWeixinPay();
		}
		else {
			ali_pay();
		}
	}
	
	
	
	protected void requestWeixinOrder() {
		SVProgressHUD.show(getActivity());
	    showProgress("");
	    ItemData item = payInfo.item;
	    params.clear();
	    params.put("method", "api.orderadd");
    	params.put("action", 4633);
		params.put("isTokenPara", UserSession.isLoggedIn());
	    params.put("itemid", item.getItemid());
	    params.put("snum", String.valueOf(1));
	    // The parity of selectedMode becomes isexpress; for example mode 3 sends "1" and also adds
	    // the shopid of the first shop in the list, while mode 2 sends "0" and no shopid.
	    params.put("isexpress", String.valueOf(listFragment.selectedMode % 2));	
	    if ((listFragment.selectedMode % 2) == 1)
	    {
		    params.put("shopid", listFragment.shopList.data.shoperlist.get(0).getShopid());
	    }
	    params.put("payflag", useWeixin ? "1" : "0");
	    //设置热购标识=1
	    params.put("stype", "1");
    	// The reply is expected to come back through UIRefreshHandle as case 4633.
    	apiRequester.request(this, params, ROrderAdd0.class);
	}
	
	
	protected void requestAlipayOrder() {
		showProgress("");
	    ItemData item = payInfo.item;
	    params.clear();
	    params.put("method", "api.orderadd");
    	params.put("action", 4633);
		params.put("isTokenPara", UserSession.isLoggedIn());
	    params.put("itemid", item.getItemid());
	    params.put("snum", String.valueOf(payInfo.num));
	    params.put("payflag", useWeixin ? "1" : "0");
	    //设置零售单标识=0
	    params.put("stype", "0");
    	apiRequester.request(this, params, ROrderAdd0.class);
	    SVProgressHUD.show(getActivity());
	}	
	
	protected void requestPayResult() {
		showProgress("");
	    params.clear();
	    params.put("method", "api.orderpay");
    	params.put("action", 4640);
		params.put("isTokenPara", UserSession.isLoggedIn());
	    params.put("payflag", useWeixin ? "1" : "0");
	    String payOrder = "";
	    // Uses the payorder of the existing order when there is one, and otherwise the one from
	    // the order just created by the server.
	    if (payInfo.order == null || payInfo.order.payorder == null) {
	    	payOrder = orderAdd.data.orderdata.payorder;
	    }
	    else {
	    	payOrder = payInfo.order.payorder;
	    }
	    params.put("payorder", payOrder);
    	apiRequester.request(this, params, RspBase.class);
	}
	

	private void fillPayReq() {
		payReq = new PayReq();
		payReq.appId = orderAdd.data.orderdata.appid;
		payReq.partnerId = orderAdd.data.orderdata.partnerid;
		payReq.prepayId = orderAdd.data.orderdata.prepayid;
		payReq.packageValue = orderAdd.data.orderdata._package;
		payReq.nonceStr = orderAdd.data.orderdata.noncestr;
		// The SDK wants the timestamp as a string, so it is joined to an empty string to convert
		// it.
		payReq.timeStamp = ""+orderAdd.data.orderdata.timestamp;
		payReq.sign = orderAdd.data.orderdata.sign;
	}
	
	private void sendWeixinPay() {
		// 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
		String wxappid = orderAdd.data.orderdata.appid;
		if (wxApi != null)
		{
		    // The app is registered with the appid the server returned, just before the request is
		    // sent.
		    wxApi.registerApp(wxappid);
		    PayReq req = payReq;
		    // The returned value only tells whether the request was handed to WeChat and is just
		    // logged; the real outcome arrives later through OnEvent.
		    boolean ret = wxApi.sendReq(req);
		    Log.d("TAG", "ret="+ret);
		}
		else
		{
			ToastUtils.show("null msgApi");
		}

	}


	@Override
	public void OnEvent(HmcApp.EventMessage event) {
		if (event.type == HmcApp.EventType.WEIXIN_PAY_OK) {
			// Following the WeChat result codes, 0 counts as success and -2 as a cancel by the
			// user; any other code is shown as a failure.
			if (event.arg1 == 0) {
				ToastUtils.show(R.string.pay_succeeded);
				//向服务器查询支付结果
				requestPayResult();
				// The host activity is finished with RESULT_OK right after the pay-result query is
				// sent.
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
			else if (event.arg1 == -2){
				ToastUtils.show(R.string.pay_canceled);
			}
			else {
				ToastUtils.show(R.string.pay_failed);
			}
		}
	}


	//支付宝支付  
    /** 
     * call alipay sdk pay. 调用SDK支付 
     *  
     */  
    public void ali_pay() {  
        // 订单  
    	float price = payInfo.price;
        // The price comes from the static payInfo, not from the server reply, and is formatted to
        // two decimals.
        String orderInfo = getOrderInfo(orderAdd.data.orderdata.subject, orderAdd.data.orderdata.body, formatPrice(price));
  
        // 对订单做RSA 签名  
        String sign = sign(orderInfo);  
        // Only the signature is URL-encoded; orderInfo must stay exactly as it was signed, or the
        // signature no longer matches.
        try {  
            // 仅需对sign 做URL编码  
            sign = URLEncoder.encode(sign, "UTF-8");  
        } catch (UnsupportedEncodingException e) {  
            e.printStackTrace();  
        }  
  
        // 完整的符合支付宝参数规范的订单信息  
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"  
                + getSignType();  
  
        // The local payInfo string hides the static field of the same name inside this method; the
        // SDK call runs off the main thread.
        Runnable payRunnable = new OnlinePayAlipayRunnable(this, payInfo);
  
        // 在后台线程中调用  
        Thread payThread = new Thread(payRunnable);  
        payThread.start();  
    }  
  
    
    public void ali_check() {
    	// Runs the status check on its own thread, like ali_pay.
    	Runnable statusRunnable = new PayStatusRunnable(this);
    	Thread statusThread = new Thread(statusRunnable);
    	statusThread.start();
    }
    
    
    
    
    /** 
     * create the order info. 创建订单信息 
     *  
     * @param subject : 商品标题 
     * @param body : 商品描述 
     * @param price : 商品价格 
     * @return 拼接好的订单信息
     */  
    public String getOrderInfo(String subject, String body, String price) {  
  
        // 签约合作者身份ID  
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";  
  
        // 签约卖家支付宝账号  
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";  
  
        // 商户网站唯一订单号  
        orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";  
  
        // 商品名称  
        orderInfo += "&subject=" + "\"" + subject + "\"";  
  
        // 商品详情  
        orderInfo += "&body=" + "\"" + body + "\"";  
  
        // 商品金额  
        orderInfo += "&total_fee=" + "\"" + price + "\""; 
        
        //支付完成后的服务器通知地址
      	orderInfo += "&notify_url=" + "\"" + orderAdd.data.orderdata.returl + "\""; 

        //接口名称，固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        //商品类型，固定值
        orderInfo += "&payment_type=\"1\"";
        //参数编码，固定值
        orderInfo += "&_input_charset=\"utf-8\"";
        //设置未付款交易的超时时间：30分钟
        orderInfo += "&it_b_pay=\"30m\"";
  
        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";
  
        // Each value is wrapped in double quotes and the pairs are joined with &; the signature
        // covers this exact string, so any change in order or spacing makes it invalid.
        return orderInfo;  
    }  
  
    /** 
     * get the out_trade_no for an order. 使用服务器下发的支付单号作为商户订单号 
     *  
     * @return 支付单号
     */  
    public String getOutTradeNo() {  

    	 // The server's payorder serves as the merchant order number, so orderAdd must be loaded
    	 // before this is called.
    	 return orderAdd.data.orderdata.payorder;

    }  
  
    /** 
     * sign the order info. 对订单信息进行签名 
     *  
     * @param content
     *            待签名订单信息 
     */  
    public String sign(String content) {  
        // Signs the whole order string with RSA_PRIVATE; getSignType must keep naming the same
        // algorithm.
        return RsaSigner.sign(content, RSA_PRIVATE);  
    }  
  
    /** 
     * get the sign type we use. 获取签名方式 
     *  
     */  
    public String getSignType() {  
        return "sign_type=\"RSA\"";  
    }  
}
