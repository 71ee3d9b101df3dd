/*
 * Shows the pending order held in My_ToPayActivityFree.orderItem and pays it through WeChat or
 * Alipay, depending on the order's payflag. initViews binds the order's cover, name, brand, code
 * and fee. A shop list, once it arrives in UIRefreshHandle, fills the shop block and presets the
 * two check options. For WeChat, buildPayRequest fills a PayReq from fields the server gave, and
 * sendWxPay sends it. The result comes back through OnEvent, which on success reports the payment,
 * closes the activity and lowers the user's score, while ali_pay instead builds, signs and hands
 * off an order string on a worker thread.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.huimeic.www.R;
import com.ta.utdid2.android.utils.StringUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.braletia.app.activity.Free_ItemShopSaleActivity;
import com.braletia.app.activity.My_ToPayActivityFree;
import com.braletia.app.common.AppComponent;
import com.braletia.app.common.ImageConfig;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.common.pay.RsaSigner;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.model.childer.ImgObj;
import com.braletia.app.model.ex.RspBase;
import com.braletia.app.model.ex.basic.DOrderListItem;
import com.braletia.app.model.ex.basic.RShoperList;
import com.braletia.app.tools.AndroidUtils;
import com.braletia.app.tools.utils.Md5Util;
import com.braletia.app.tools.utils.ToastManager;
import com.braletia.app.tools.utils.UserSession;
import com.braletia.hmc.HmcApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

/**
 * Registered as an HmcApp event listener from createView until onDestroyView, so WeChat pay
 * results reach OnEvent only while the view exists.
 */
public class Free_ItemOrderListFragment_2Pay extends BaseFragment implements HmcApp.EventListener
{
	private Button payButton;
	
	ImageView coverImage;
	ImageView shopIcon;
	ImageView checkImage1;
	ImageView checkImage2;
	TextView line1Text;
	TextView line2Text;
	TextView line3Text;
	
	TextView shippingCostText;
	TextView shopNameText;
	TextView telText;
	TextView addressText;
	TextView saleText;
	
	TextView totalPriceText;
	
	View emptyView;
	
	/**
	 * Shared by requestShopList and submitOrder; each clears it before filling it, so keys from
	 * one request never carry into the next.
	 */
	HashMap<String, Object> requestParams = new HashMap<String, Object>();
	
	/**
	 * Result of the shop list request, set in UIRefreshHandle; it is null until then and is read
	 * by bindShopInfo and by the rlyShopSale click.
	 */
	RShoperList shopList;
	
	/**
	 * Filled by buildPayRequest just before sendWxPay reads it.
	 */
	PayReq payReq;
	IWXAPI wxApi;
	
	/**
	 * Toggled by the two check rows and forced by bindShopInfo; refreshCheckBoxes mirrors it onto
	 * the two images.
	 */
	int checkState = 0;// 0 = ll_check1 selected, 1 = ll_check2 selected

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with no parent, so the layout params of the XML root are dropped; the explicit
		// MATCH_PARENT params make the content fill its container.
		View contentView = inflater.inflate(R.layout.free_itemorderlist_fragment, null);
		contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// Created with the fixed app id; sendWxPay registers again with the order's own appid
		// before each send.
		wxApi = WXAPIFactory.createWXAPI(getActivity(), ImageConfig.WX_APP_ID);
		
		// listen for app events such as the WeChat pay result
		HmcApp.sInstance.addListener(this);
		
		return contentView;
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		
		// Pairs with addListener in createView, so a destroyed view receives no more pay events.
		HmcApp.sInstance.removeListener(this);
	}
	
	@Override
	public void handlerErrorMessage()
	{
		
	}
	
	@Override
	public void handlerErrorMessage(String mess)
	{
		ToastManager.showToastAsync(mess);
	}
	
	@Override
	protected void initData()
	{
		super.initData();
		

	}

	@Override
	protected void onTitleBarReady()
	{
		getFragmentTitleBar().setTitleAndIcons(getString(R.string.title_orderlist), R.drawable.icon_left, 0, 0);
		
		getFragmentTitleBar().setOnClickTitleListener(new TwoPayTitleBarListener(this));
	}
	
	@Override
	protected void initViews()
	{
		super.initViews();
		
		emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_halfview, null);
		((TextView) emptyView.findViewById(R.id.tv_empty_str)).setText(R.string.no_content_shoper);
		
		payButton = (Button)findView(R.id.btFreePay);
		payButton.setOnClickListener(this);
		
		coverImage = (ImageView)findView(R.id.iv_cover);
		
		shopIcon = (ImageView)findView(R.id.icon21Bussis);
		
		checkImage1 = (ImageView)findView(R.id.imgCheck1);
		checkImage2 = (ImageView)findView(R.id.imgCheck2);
		
		line1Text = (TextView)findView(R.id.tv_line1);
		line2Text = (TextView)findView(R.id.tv_line2);
		line3Text = (TextView)findView(R.id.tv_line3);
		
		shippingCostText = (TextView)findView(R.id.iconxx21Bussis);
		shopNameText = (TextView)findView(R.id.userName21Bussis);
		telText = (TextView)findView(R.id.intimephs);
		addressText = (TextView)findView(R.id.intime21Bussis);
		saleText = (TextView)findView(R.id.intimex21Bussis);
		
		totalPriceText = (TextView)findView(R.id.iconxx21Bussisx);
		
		// Runs before the row listeners are set, so the images start out matching checkState 0.
		refreshCheckBoxes();
		
		findView(R.id.ll_check1).setOnClickListener(this);
		
		findView(R.id.ll_check2).setOnClickListener(this);
		
		findView(R.id.rlyShopSale).setOnClickListener(this);
		
		// The order must already be set in My_ToPayActivityFree.orderItem, because bindOrderInfo
		// dereferences it without a null check.
		bindOrderInfo();
		
		// The shop block and xxxxx start hidden; bindShopInfo shows rlyShopSale again only when
		// the shop list has entries.
		findView(R.id.rlyShopSale).setVisibility(View.GONE);
		findView(R.id.xxxxx).setVisibility(View.GONE);
		
	}
	
	void refreshCheckBoxes()
	{
		checkImage1.setSelected(checkState == 0);
		checkImage2.setSelected(checkState == 1);
	}
	
	void bindOrderInfo()
	{
		DOrderListItem orderItem = My_ToPayActivityFree.orderItem;
		
		if (orderItem.icondata != null)
    	{
    		final ImgObj icondata = orderItem.icondata;
    		// The placeholder goes in first, so the view shows the default until a loaded drawable
    		// replaces it.
    		coverImage.setImageResource(R.drawable.default_small_160_160);
    		
            if (icondata != null && !TextUtils.isEmpty(icondata.getImgurl()))
            {
            	String imageUrl = icondata.getImgurl();
            	final String imgID = icondata.getImgid();
            	if (!TextUtils.isEmpty(imageUrl))
            	{
            		// The tag and the cache file name use the same MD5 of the URL, giving a file
            		// named <md5>.jpg. A non-null return is shown at once; otherwise the
            		// placeholder stays and the loader keeps TwoPayTopImageCallback.
            		coverImage.setTag(new Md5Util().md5Hex(imageUrl));
	                Drawable drawable = AppComponent.imageLoader.loadDrawable(imageUrl, "",
	                		ImageConfig.IMAGE_OPTIONS, new TwoPayTopImageCallback(this),
	                		new Md5Util().md5Hex(imageUrl)+".jpg");
	                
	                if (drawable != null)
	                {
	                	 coverImage.setImageDrawable(drawable);
	                }
            	}
            }
    	}
		
		line1Text.setText(orderItem.sname);
		shippingCostText.setText(String.format(getString(R.string.myshopper_transfee), orderItem.shippingcost));
		
		line2Text.setText(String.format(getString(R.string.myshopper_brand), orderItem.brandname));
		line3Text.setText(String.format(getString(R.string.myshopper_goodcode), orderItem.itemcode));
		// The total line is formatted from orderItem.shippingcost, the same value ali_pay passes
		// as total_fee.
		totalPriceText.setText(String.format(getString(R.string.myshopper_total_price), orderItem.shippingcost));		
		
	}
	
	void bindShopInfo()
	{
		// A missing response body, a missing list and an empty list are all treated as having no
		// shops.
		if (shopList == null || shopList.data == null || shopList.data.shoperlist == null || shopList.data.shoperlist.size() <= 0)
		{
			((LinearLayout)findView(R.id.lllll)).addView(emptyView);
			
			findView(R.id.rlyShopSale).setVisibility(View.GONE);
			
			// With no shops only the first option applies: it is selected and the second image is
			// disabled.
			checkState = 0;
			checkImage1.setSelected(true);
			checkImage2.setSelected(false);
			
			checkImage2.setEnabled(false);
			
		}else
		{
			// With shops, the second option is preselected, and only the first shop in the list
			// (index 0) is shown.
			checkState = 1;
			checkImage1.setSelected(false);
			checkImage2.setSelected(true);
			
			checkImage2.setEnabled(true);
			
			findView(R.id.rlyShopSale).setVisibility(View.VISIBLE);
			
			
			ImgObj shopIcondata = shopList.data.shoperlist.get(0).getIcondata();
			if (shopIcondata != null)
			{
				shopIcon.setImageResource(R.drawable.default_small_160_160);
	    		
	            if (shopIcondata != null && !TextUtils.isEmpty(shopIcondata.getImgurl()))
	            {
	            	String imageUrl = shopIcondata.getImgurl();
	            	final String imgID = shopIcondata.getImgid();
	            	if (!TextUtils.isEmpty(imageUrl))
	            	{
	            		shopIcon.setTag(new Md5Util().md5Hex(imageUrl));
		                Drawable drawable = AppComponent.imageLoader.loadDrawable(imageUrl, "",
		                		ImageConfig.IMAGE_OPTIONS, new TwoPayBottomImageCallback(this),
		                		new Md5Util().md5Hex(imageUrl)+".jpg");
		                
		                if (drawable != null)
		                {
		                	 shopIcon.setImageDrawable(drawable);
		                }
	            	}
	            }
			}
			
			
			shopNameText.setText(shopList.data.shoperlist.get(0).sname);
			
			// An empty newsale shows the no-sale text; otherwise the value is formatted into the
			// sale line.
			if (StringUtils.isEmpty(shopList.data.shoperlist.get(0).getNewsale()))
			{
				saleText.setText(context.getString(R.string.myshopper_nosale));
			}else
			{
				saleText.setText(String.format(context.getString(R.string.myshopper_sale), shopList.data.shoperlist.get(0).getNewsale()));
			}
			
			
			telText.setText(String.format(getString(R.string.myshopper_tel), shopList.data.shoperlist.get(0).phonenum));
			addressText.setText(String.format(getString(R.string.myshopper_addr), shopList.data.shoperlist.get(0).getAddress()));
		}
		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ll_check1:
			{
				if (checkImage1.isSelected())
				{
					return;
				}
				// Reached only when the tapped option is not already selected. Adding one modulo 2
				// flips between the two states, so checkState 1 becomes (1+1)%2 = 0, which selects
				// imgCheck1.
				this.checkState = (checkState + 1) % 2;
				refreshCheckBoxes();
			}
			break;
			
			case R.id.ll_check2:
			{
				if (checkImage2.isSelected())
				{
					return;
				}
				this.checkState = (checkState + 1) % 2;
				refreshCheckBoxes();
			}
			break;
			
			case R.id.rlyShopSale:
				try
				{
					// Reads the first shop. If shopList is still null or empty, the exception is
					// caught below and the click only prints a stack trace.
					if (StringUtils.isEmpty(shopList.data.shoperlist.get(0).getNewsale()))
					{
						ToastUtils.show(R.string.info_shop_nosale);
						return;
					}
					
					// The shop id travels through the static field, so it is assigned before the
					// sale activity is started.
					Free_ItemShopSaleFragment.s_shopid = shopList.data.shoperlist.get(0).getShopid();				
					AndroidUtils.startActivityAndFinish(getActivity(), Free_ItemShopSaleActivity.class, 0, 0);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			case R.id.btFreePay:
				// payflag 1 selects WeChat; any other value takes the Alipay path.
				if(My_ToPayActivityFree.orderItem.payflag==1){
					//微信支付
					buildPayRequest();
					// buildPayRequest must run first, since sendWxPay sends the payReq field that
					// it fills.
					sendWxPay();
				}else{
					ali_pay();
				}
				
				break;
				
			default:
				break;
		}
	}

	@Override
	public void onError(String message, int errcode)
	{
		// Only closes the progress HUD; the error text is not shown here.
		SVProgressHUD.dismiss(getActivity());
	}
	
	@Override
	public void UIRefreshHandle(Message message)
	{
		// The HUD is dismissed for every response. That includes the 4640 reply to submitOrder,
		// which has no case of its own and falls to default.
		SVProgressHUD.dismiss(getActivity());

		switch (message.what)
		{
			case 4625:
			{	
				// 4625 is the action id that requestShopList sends, so obj holds the parsed
				// RShoperList.
				shopList = (RShoperList) message.obj;
				if (shopList == null)
				{
					ToastManager.showToastAsync("数据错误");
					return;
				}
				
				bindShopInfo();
			}
			
			default:
			break;
		}
		
	}
	
	protected void requestShopList()
	{
		showProgress("");

		requestParams.clear();
		requestParams.put("method", "api.shoperlist");
		// Matches the 4625 case in UIRefreshHandle, which binds the result.
		requestParams.put("action", 4625);
		boolean isTokenPara = UserSession.isLoggedIn();
		requestParams.put("isTokenPara", isTokenPara);
		requestParams.put("stype", "1");
		
		// Location is optional; without a last known fix the request goes out without lng and lat.
		if (Tab_LocalFragment.lastLocation != null)
		{
			requestParams.put("lng", Tab_LocalFragment.lastLocation.longitude);
			requestParams.put("lat", Tab_LocalFragment.lastLocation.latitude);
		}
		
		apiRequester.request(this, requestParams, RShoperList.class);
		
		SVProgressHUD.show(getActivity());
	}
	
	/**
	 * Reports the paid order to the server under action 4640, keyed by the order's payorder;
	 * OnEvent calls it after a WeChat success.
	 */
	protected void submitOrder()
	{
		showProgress("");

		requestParams.clear();
		requestParams.put("method", "api.orderpay");
		requestParams.put("action", 4640);
		boolean isTokenPara = UserSession.isLoggedIn();
		requestParams.put("isTokenPara", isTokenPara);
		requestParams.put("payorder", My_ToPayActivityFree.orderItem.payorder);
		
		apiRequester.request(this, requestParams, RspBase.class);
	}
	
	public static String formatPrice(float pr)
	{
	    // Locale.US keeps a dot as the decimal separator whatever the device locale, so 12.5f
	    // gives "12.50".
	    return String.format(Locale.US, "%.2f",pr);
	}

	/**
	 * Written into every order string by getOrderInfo as partner and seller_id.
	 */
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
	public static final String SELLER = "YOUR_ALIPAY_PARTNER_ID";//收款支付宝帐户
	
	/**
	 * Key handed to RsaSigner by sign() for every Alipay order string.
	 */
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
	public static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDF2o0fpqImhYXkC6vT0bXp19o2hpFMopSRKtm20bvt/5c/QFGzNAJnkIFFEw91A2SDN6o5WurbNFK/9rtoGQQ1kbHsdBC6QPZlfPWOOa0x4sbxcnlox5mA0PLRRc+LNhtf+PGoqicN5Q+1+FVCSNznW1MhjFDZRbOXCoi71dOW3QIDAQAB";
	
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	Handler payHandler = new TwoPayHandler(this);
	
	/**
	 * The same orderInfo string is both signed and prefixed to payInfo, so it must not change
	 * between signing and sending or the signature would not match.
	 */
	public void ali_pay() {
        // 订单
        String orderInfo = getOrderInfo(My_ToPayActivityFree.orderItem.subject, 
        		My_ToPayActivityFree.orderItem.body, formatPrice(My_ToPayActivityFree.orderItem.shippingcost));

        // 对订单做RSA 签名
        String sign = sign(orderInfo);
        
        // 仅需对sign做URL编码
        try
		{
			// UTF-8 is always supported in Java, so the catch does not run in practice; if it did,
			// the raw signature would be sent.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
        
        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
        
        // The final string has the form orderInfo&sign="<encoded>"&sign_type="RSA". It runs on a
        // new thread so the UI thread is not held.
        final Runnable payRunnable = new TwoPayPayRunnable(this, payInfo);
        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
	
	public void ali_check() {
		// Starts TwoPayCheckRunnable on its own thread, the same way ali_pay starts the pay
		// runnable.
		final Runnable payRunnable = new TwoPayCheckRunnable(this);
		// 异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

	/**
	 * Each value is wrapped in double quotes and the pairs are joined by &, as in
	 * partner="…"&seller_id="…". Subject and body go in as given, price is the already formatted
	 * string, and notify_url is the order's returl.
	 */
	public String getOrderInfo(String subject, String body, String price) {

		String orderInfo = "";
		orderInfo += ("partner=" + "\"" + PARTNER + "\"");

		// 签约卖家支付宝账号
		orderInfo += ("&seller_id=" + "\"" + SELLER + "\"");
		
		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + My_ToPayActivityFree.orderItem.returl + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 未付款交易的超时时间：30分钟
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后跳转的页面路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}
	
	/**
	 * get the out_trade_no for an order: the pay order number of the current order.
	 *
	 */
	public String getOutTradeNo() {
		// Same payorder value that submitOrder sends, so both refer to one order.
		return My_ToPayActivityFree.orderItem.payorder;
	}
	
	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		return RsaSigner.sign(content, RSA_PRIVATE);
	}
	
	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Appended after the sign pair in ali_pay; it names the RSA scheme that sign() uses.
		return "sign_type=\"RSA\"";
	}
	
	private void buildPayRequest(){
		
		// A fresh PayReq is built per click; every value comes from the server-built order, and
		// none is computed here.
		payReq = new PayReq();
		
		payReq.appId			= My_ToPayActivityFree.orderItem.appid;
		payReq.partnerId		= My_ToPayActivityFree.orderItem.partnerid;
		payReq.prepayId		= My_ToPayActivityFree.orderItem.prepayid;
		payReq.packageValue	= My_ToPayActivityFree.orderItem._package;
		payReq.nonceStr		= My_ToPayActivityFree.orderItem.noncestr;
		// The timestamp is turned into a String by concatenation, since PayReq.timeStamp holds a
		// String.
		payReq.timeStamp		= "" + My_ToPayActivityFree.orderItem.timestamp;
		payReq.sign			= My_ToPayActivityFree.orderItem.sign;
		
	}

	private void sendWxPay()
	{
		if (wxApi != null)
		{
			// Registers under the order's appid, which can differ from the WX_APP_ID used when
			// wxApi was created.
			wxApi.registerApp(My_ToPayActivityFree.orderItem.appid);
			boolean ret = wxApi.sendReq(payReq);
			// ret only tells whether the request was handed to WeChat; the pay result itself is
			// handled in OnEvent.
			Log.d("TAG", "ret=" + ret);
		}
		else
		{
			ToastUtils.show("null msgApi");
		}
	}
	
	
	@Override
	public void OnEvent(HmcApp.EventMessage event)
	{
		// arg1 carries the pay code: 0 is success, -2 is cancelled, and anything else is failure.
		if (event.type == HmcApp.EventType.WEIXIN_PAY_OK)
		{
			if (event.arg1 == 0)
			{
				ToastUtils.show(R.string.pay_succeeded);
				
				// The server is told first, then the activity closes with RESULT_OK. deductScore
				// still runs after finish(), because finish() only schedules the close.
				submitOrder();
				
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
				
				deductScore();
			}
			else if (event.arg1 == -2)
			{
				ToastUtils.show(R.string.pay_canceled);
			}
			else
			{
				ToastUtils.show(R.string.pay_failed);
			}
		}
	}
	
	void deductScore()
	{
		// Changes only the local session: a score of 500 and an order score of 200 leave 300.
		UserSession.getUserData().setScore( UserSession.getUserData().getScore()  - My_ToPayActivityFree.orderItem.score);
	}

}
