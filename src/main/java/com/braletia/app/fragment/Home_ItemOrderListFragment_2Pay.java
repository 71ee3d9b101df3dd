/*
 * Shows one pending order and starts paying for it. All order data comes from the static
 * My_ToPayActivityNotFree.orderItem, which must be set before this fragment binds. The WeChat path
 * works like this: buildPayRequest copies the server-supplied signed fields into payReq,
 * sendWeixinPay sends it, and the result arrives through the HmcApp event listener that is
 * registered in createView and removed in onDestroyView. On success the fragment posts
 * api.orderpay and finishes the activity with RESULT_OK. The Alipay path builds a quoted key=value
 * order string, RSA-signs it, and hands the result to a background runnable.
 */
package com.braletia.app.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.huimeic.www.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.braletia.app.activity.My_ToPayActivityNotFree;
import com.braletia.app.common.AppComponent;
import com.braletia.app.common.ImageConfig;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.common.pay.RsaSigner;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.model.childer.ImgObj;
import com.braletia.app.model.ex.RspBase;
import com.braletia.app.model.ex.basic.DOrderListItem;
import com.braletia.app.model.ex.basic.ROrderAdd0;
import com.braletia.app.tools.utils.Md5Util;
import com.braletia.app.tools.utils.ToastManager;
import com.braletia.app.tools.utils.UserSession;
import com.braletia.hmc.HmcApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

public class Home_ItemOrderListFragment_2Pay extends BaseFragment implements HmcApp.EventListener {
	ImageView icon;
	TextView userName;
	TextView itemCode;
	TextView unitPrice;
	TextView itemCount;
	TextView purchasedCount;
	TextView totalPrice;
	
	/**
	 * Filled only by buildPayRequest; sendWeixinPay sends whatever this holds, so buildPayRequest
	 * has to run first.
	 */
	PayReq payReq;
	IWXAPI wxApi;
	
	/**
	 * ali_pay parses this with Float.parseFloat, so it must hold a numeric string; null or text
	 * throws before any order string is built.
	 */
	String priceInput;
	
	/**
	 * Shared by every request this fragment makes and cleared at the start of each one, so keys
	 * never leak between calls.
	 */
	HashMap<String, Object> params = new HashMap<String, Object>();
	
	/**
	 * The starting value of 1 is overwritten with the order's snum as soon as bindOrderItem runs.
	 */
	int quantity = 1;
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflating with a null parent drops the root's XML layout params, so match-parent params
		// are set explicitly on the next line.
		View v = inflater.inflate(R.layout.home_itemorderlist_fragment_2pay, null);
		v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		
		// Created with the configured app id; sendWeixinPay later registers the order's own appid
		// before sending.
		wxApi = WXAPIFactory.createWXAPI(this.getActivity(), ImageConfig.WX_APP_ID);
		
		// Registering here lets OnEvent receive the WeChat payment result; onDestroyView removes
		// it so a destroyed view is not updated.
		HmcApp.sInstance.addListener(this);
		
		return v;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		HmcApp.sInstance.removeListener(this);
	}
	@Override
	public void handlerErrorMessage() {
	}

	@Override
	public void handlerErrorMessage(String error) {
		ToastManager.showToastAsync(error);
	}

	@Override
	protected void initData() {
		super.initData();
		
		bindOrderItem();
	}
	
	void bindOrderItem() {
		// bindOrderItem also relies on the view fields that initViews looks up, so those must
		// already be assigned.
		DOrderListItem item = My_ToPayActivityNotFree.orderItem;
		this.quantity = My_ToPayActivityNotFree.orderItem.snum;
		
		//bind icon
		if (item.icondata != null) {
			ImgObj icondata = item.icondata;
			
			// The placeholder is shown first and stays in place unless a drawable is applied
			// below.
			icon.setImageResource(R.drawable.default_small_160_160);
			
			if (icondata != null && !TextUtils.isEmpty(icondata.getImgurl())) {
				String url = icondata.getImgurl();
				icondata.getImgid();
				if (!TextUtils.isEmpty(url)) {
					// The tag is the same MD5 of the URL that forms the cache file name passed to
					// loadDrawable.
					icon.setTag(new Md5Util().md5Hex(url));
					// A non-null return is applied at once; otherwise the icon keeps the
					// placeholder and only PayImageLoadCallback can change it.
					Drawable drawable = AppComponent.imageLoader.loadDrawable(url, "", ImageConfig.ICON_SIZE,
							new PayImageLoadCallback(this), new Md5Util()
									.md5Hex(url) + ".jpg");
					if (drawable != null) {
						icon.setImageDrawable(drawable);
					}
				}
			}
			
		}
		
		userName.setText(item.sname);
		itemCode.setText(String.format(getString(R.string.myshopper_goodcode),item.itemcode));
		unitPrice.setText(String.format(getString(R.string.price), item.price));
		itemCount.setText(""+this.quantity);
		purchasedCount .setText(String.format(getString(R.string.purchased_num), item.snum));
		// The total is unit price times quantity, e.g. 12.5 × 3 gives 37.5, shown through the
		// total_price format string.
		totalPrice.setText(String.format(getString(R.string.total_price),item.price*this.quantity));
		
	}
	
	/**
	 * Redraws only the three price-related views from the same static order item and the current
	 * quantity.
	 */
	void refreshPriceViews() {
		DOrderListItem item = My_ToPayActivityNotFree.orderItem;
		
		unitPrice.setText(String.format(getString(R.string.price), item.price));
		itemCount.setText(""+this.quantity);
		totalPrice.setText(String.format(getString(R.string.total_price),item.price*this.quantity));
		
	}
	

	@Override
	protected void onTitleBarReady() {
		getFragmentTitleBar().setTitle(
				getString(R.string.title_orderlist),
				R.drawable.icon_left, 0, 0);
		getFragmentTitleBar().setOnClickTitleListener(
				new PayTitleBarListener(this));
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		icon = (ImageView) findView( R.id.icon21Bussis);
		userName = (TextView) findView( R.id.userName21Bussis);
		itemCode = (TextView) findView( R.id.intime21Bussis);
		unitPrice = (TextView) findView( R.id.intimex21Bussis);
		
		itemCount = (TextView)findView( R.id.tvItemCount);
		purchasedCount = (TextView) findView( R.id.tv_count);
		totalPrice = (TextView) findView( R.id.iconxx21Bussisx);
		
		// The pay button's behaviour lives entirely in PayButtonClickListener, which receives this
		// fragment.
		findView( R.id.btn_exit1).setOnClickListener(new PayButtonClickListener(this));
		
		// The minus and plus buttons start disabled, so quantity keeps the value bound from snum
		// even though listeners are attached.
		findView( R.id.imgCut).setEnabled(false);
		findView( R.id.imgCut).setOnClickListener(new QuantityMinusListener(this));
		
		findView( R.id.imgAdd).setEnabled(false);
		findView( R.id.imgAdd).setOnClickListener(new QuantityPlusListener(this));
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		
	}

	@Override
	public void onError(String errMsg, int taskId) {
		// Dismissing here keeps the HUD from staying on screen after a failed request.
		SVProgressHUD.dismiss(this.getActivity());
	}

	@Override
	public void UIRefreshHandle(Message msg) {
		SVProgressHUD.dismiss(this.getActivity());
		
		switch (msg.what) {
		
		// A null response shows an error toast and returns; a non-null response needs no further
		// handling here.
		case 4633:
			ROrderAdd0 response = (ROrderAdd0) msg.obj;
			if (response == null) {
				ToastManager.showToastAsync("数据错误");
				return;
			}
			
			break;
			
			
		}

	}
	
	protected void submitPayOrder() {
		// The progress shown here is dismissed in UIRefreshHandle or onError.
		this.showProgress("");
		
		params.clear();
		params.put("method", "api.orderpay");
		params.put("action", 4640);
		
		// The token flag is sent only when a user session is logged in.
		boolean isTokenPara = UserSession.isLoggedIn();
		params.put("isTokenPara", isTokenPara);
		
		// The server payment is identified by the order's payorder, the same value getOutTradeNo
		// uses for Alipay.
		params.put("payorder", My_ToPayActivityNotFree.orderItem.payorder);
		
		apiRequester.request(this, params, RspBase.class);
		
	}
	
	
	///////////////////////weinxin begin/////////////////
	
	final void buildPayRequest() {
		// Every field, including sign, comes from the order item as supplied; nothing is signed on
		// the device for WeChat.
		payReq = new PayReq();
		payReq.appId = My_ToPayActivityNotFree.orderItem.appid;// 应用appId
		payReq.partnerId = My_ToPayActivityNotFree.orderItem.partnerid;// 商户号
		payReq.prepayId = My_ToPayActivityNotFree.orderItem.prepayid;// 预购订单号
		payReq.packageValue = My_ToPayActivityNotFree.orderItem._package;
		payReq.nonceStr = My_ToPayActivityNotFree.orderItem.noncestr;// 随机字串
		payReq.timeStamp = ""+My_ToPayActivityNotFree.orderItem.timestamp;// 时间戳
		payReq.sign = My_ToPayActivityNotFree.orderItem.sign;// 签名
	}
	
	final void sendWeixinPay() {
		
		if (wxApi != null) {
			// The order's appid is registered right before sendReq; the boolean that sendReq
			// returns is only logged.
			wxApi.registerApp(My_ToPayActivityNotFree.orderItem.appid);
			
			Log.d("TAG", "ret=" + wxApi.sendReq(payReq));
		} else {
			ToastUtils.showToast("null msgApi");
		}
	}
	
	@Override
	public void OnEvent(HmcApp.EventMessage msg) {
		
		// Only WEIXIN_PAY_OK events are handled: arg1 0 means success, -2 means cancelled, and any
		// other value means failure.
		if (msg.type == HmcApp.EventType.WEIXIN_PAY_OK) {
			if (msg.arg1 == 0) {
				ToastUtils.showToast(R.string.pay_succeeded);
				
				// The activity is finished straight after the api.orderpay request is queued,
				// without waiting for its response.
				submitPayOrder();
				
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
				
			} else if (msg.arg1 == -2) {
				ToastUtils.showToast(R.string.pay_canceled);
			} else {
				ToastUtils.showToast(R.string.pay_failed);
			}
		}
		
	}
	
	
	///////////////////alipay////////////////////////////////
	
	// 商户PID
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
	// 商户收款账号
	public static final String SELLER = "YOUR_ALIPAY_PARTNER_ID";
	// 商户私钥，pkcs8格式
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
	// 支付宝公钥
	public static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDF2o0fpqImhYXkC6vT0bXp19o2hpFMopSRKtm20bvt/5c/QFGzNAJnkIFFEw91A2SDN6o5WurbNFK/9rtoGQQ1kbHsdBC6QPZlfPWOOa0x4sbxcnlox5mA0PLRRc+LNhtf+PGoqicN5Q+1+FVCSNznW1MhjFDZRbOXCoi71dOW3QIDAQAB";
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	public static String formatPrice(float price_float) {
		// Locale.US forces a '.' decimal separator whatever the device locale, e.g. 3.5f becomes
		// "3.50".
		return String.format(Locale.US, "%.2f", price_float);
	}

	Handler payHandler = new ItemOrder2PayHandler(this);
	
	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void ali_pay() {
		// The formatted amount becomes total_fee in the order string.
		float  f = Float.parseFloat(priceInput);
		String orderInfo = getOrderInfo(My_ToPayActivityNotFree.orderItem.subject,
				My_ToPayActivityNotFree.orderItem.body,
				formatPrice(f));

		// The signature covers orderInfo exactly as built, so the string must not change between
		// signing and sending.
		String sign = sign(orderInfo);
		try {
			// URL-encoding lets the signature sit inside the &-joined payInfo; if UTF-8 is
			// reported unsupported, the unencoded signature is kept.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The final layout is orderInfo&sign="…"&sign_type="RSA".
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		Runnable payRunnable = new ItemOrder2PayAlipayRunnable(this, payInfo);

		// The runnable runs on its own thread rather than on the UI thread.
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * start the alipay check in a background thread.
	 * 
	 */
	public void ali_check() {
		Runnable checkRunnable = new AlipayInstallCheckRunnable(this);

		Thread checkThread = new Thread(checkRunnable);
		// Like ali_pay, the check runs off the UI thread.
		checkThread.start();
	}

	/**
	 * create the order info. 创建订单信息
	 * 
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

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + My_ToPayActivityNotFree.orderItem.returl + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Every value is wrapped in double quotes and joined with '&'; out_trade_no comes from
		// getOutTradeNo and notify_url comes from the order's returl.
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 获取外部订单号
	 * 
	 */
	public String getOutTradeNo() {
		return My_ToPayActivityNotFree.orderItem.payorder;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// RsaSigner signs the content with RSA_PRIVATE.
		return RsaSigner.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use.
	 * 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Appended after the signature in ali_pay; it names RSA to match the algorithm used by
		// sign().
		return "sign_type=\"RSA\"";
	}

}
