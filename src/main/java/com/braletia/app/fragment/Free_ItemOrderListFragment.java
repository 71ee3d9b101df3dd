/*
 * Shows the checkout screen for one free item: the item's details come from the static
 * Free_ItemOrderListActivity.selectedItem, the first shop comes from an api.shoperlist reply, and
 * the user picks one of two delivery modes. initViews fills the item section and sends the shop
 * request. UIRefreshHandle routes each reply by its action number: ACTION_SHOPPER_GET draws the
 * shop, and 4633 turns the created order into a signed payment string that is handed to a
 * background thread. Every request clears and refills the shared params map. selectedMode carries
 * the delivery choice from the two check rows into requestOrder, and orderAdd must hold a reply
 * before any payment method runs.
 */
package com.braletia.app.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.braletia.app.activity.Free_ItemOrderListActivity;
import com.braletia.app.activity.Free_ItemShopSaleActivity;
import com.braletia.app.activity.OnlinePaymentActivity;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.common.pay.RsaSigner;
import com.braletia.app.common.AppComponent;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.model.childer.ImgObj;
import com.braletia.app.model.childer.ItemData;
import com.braletia.app.model.ex.RspBase;
import com.braletia.app.model.ex.basic.ROrderAdd0;
import com.braletia.app.model.ex.basic.RShoperList;
import com.braletia.app.tools.AndroidUtils;
import com.braletia.app.tools.utils.Md5Util;
import com.braletia.app.tools.utils.ToastManager;
import com.braletia.app.tools.utils.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

public class Free_ItemOrderListFragment extends BaseFragment {

	/**
	 * Its text is the item's shipping cost, filled in by showItemInfo.
	 */
	TextView shippingCostText;

	/**
	 * Holds the last api.shoperlist reply. Only element 0 of data.shoperlist is ever read, for
	 * display, for the sale page and for the shopid of an order.
	 */
	RShoperList shopList;
	View emptyView;

	/**
	 * Set by the 4633 reply. getOrderInfo, getOutTradeNo and requestPay all dereference
	 * orderAdd.data.orderdata, so they assume this reply has already arrived.
	 */
	ROrderAdd0 orderAdd;

	private Button payButton;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without a parent, so the match-parent layout params are set by hand
		// on the next line.
		View v = inflater.inflate(R.layout.free_itemorderlist_fragment, null);
		v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return v;
	}

	@Override
	public void handlerErrorMessage() {

	}

	@Override
	public void handlerErrorMessage(String errorMsg) {
		// Reports a request error to the user as an asynchronous toast.
		ToastManager.showToastAsync(errorMsg);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void onTitleBarReady() {
		getFragmentTitleBar().setTitleAndIcons(getString(R.string.title_orderlist),
				R.drawable.icon_left, 0, 0);
		getFragmentTitleBar().setOnClickTitleListener(
				new FreeOrderListTitleBarListener(this));
	}

	@Override
	protected void initViews() {
		super.initViews();

		// Built once here and kept until showShopInfo finds no shops, when it is added under the
		// lllll layout.
		emptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.empty_halfview, null);
		TextView emptyText = (TextView) emptyView
				.findViewById(R.id.tv_empty_str);
		emptyText.setText(R.string.no_content_shoper);

		// Clicks on this view and on the three rows below all go to onClick, which tells them
		// apart by view id.
		payButton = (Button) findView(R.id.btFreePay);
		payButton.setOnClickListener(this);

		coverImage = ((ImageView) findView(R.id.iv_cover));
		shopIcon = ((ImageView) findView(R.id.icon21Bussis));
		checkIcon1 = ((ImageView) findView(R.id.imgCheck1));
		checkIcon2 = ((ImageView) findView(R.id.imgCheck2));

		line1Text = ((TextView) findView(R.id.tv_line1));
		line2Text = ((TextView) findView(R.id.tv_line2));
		line3Text = ((TextView) findView(R.id.tv_line3));
		
		shippingCostText = ((TextView) findView(R.id.iconxx21Bussis));
		shopNameText = ((TextView) findView(R.id.userName21Bussis));
		telText = ((TextView) findView(R.id.intimephs));
		addrText = ((TextView) findView(R.id.intime21Bussis));
		saleText = ((TextView) findView(R.id.intimex21Bussis));
		priceText = ((TextView) findView(R.id.iconxx21Bussisx));

		checkLayout2 = findView(R.id.ll_check2);
		// selectedMode is still 0 at this point, so the first row starts checked. showShopInfo may
		// switch it to 1 once the shop reply arrives.
		updateCheckState();
		findView(R.id.ll_check1).setOnClickListener(this);
		findView(R.id.ll_check2).setOnClickListener(this);
		findView(R.id.rlyShopSale).setOnClickListener(this);

		// Reads Free_ItemOrderListActivity.selectedItem without a null check, so that static must
		// be set before this fragment builds its views.
		showItemInfo();

		// The shop section stays hidden until a non-empty shop list is drawn.
		findView(R.id.rlyShopSale).setVisibility(View.GONE);
		requestShopList();
	}

	/**
	 * Delivery mode: 0 marks the first check row, 1 the second. requestOrder sends it as isexpress
	 * and adds a shopid only when it is 1.
	 */
	int selectedMode = 0;

	void updateCheckState() {
		// Exactly one icon is selected for the mode values 0 and 1.
		checkIcon1.setSelected(selectedMode == 0);
		checkIcon2.setSelected(selectedMode == 1);
	}

	// 图片显示 and 名字价格地址等
	ImageView coverImage;
	TextView line1Text;
	TextView line2Text;
	TextView line3Text;

	// shopper 船夫显示
	ImageView shopIcon;

	TextView shopNameText;
	TextView telText;
	TextView addrText;
	TextView saleText;

	ImageView checkIcon1;
	View checkLayout2;
	ImageView checkIcon2;

	TextView priceText;

	void showItemInfo() {
		ItemData selectedItem = Free_ItemOrderListActivity.selectedItem;
		// When the item has no icon data, coverImage keeps whatever image the layout gives it.
		if (selectedItem.getIcondata() == null) {

		} else {
			ImgObj icon = selectedItem.getIcondata();
			// Shows the placeholder first. A non-null drawable returned by the loader replaces it
			// at once; otherwise the placeholder stays.
			coverImage.setImageResource(R.drawable.default_small_160_160);
			if (icon != null && !TextUtils.isEmpty(icon.getImgurl())) {
				String iconURL = icon.getImgurl();
				icon.getImgid();
				if (!TextUtils.isEmpty(iconURL)) {
					String imageHash = "";
					// The MD5 of the URL is used both as the view tag and, with ".jpg" added, as
					// the file name passed to the loader. This ties one image to one URL.
					imageHash = new Md5Util().md5Hex(iconURL);
					coverImage.setTag(imageHash);
					Drawable drawable = AppComponent.imageLoader.loadDrawable(iconURL, "", 750,
							new OrderTopImageCallback(this), imageHash + ".jpg");
					if (drawable != null) {
						coverImage.setImageDrawable(drawable);
					}
				}
			}
		}

		line1Text.setText(selectedItem.getSname());
		shippingCostText.setText(String.format(getString(R.string.myshopper_transfee),
				selectedItem.getShippingcost()));
		line2Text.setText(String.format(getString(R.string.myshopper_brand),
				selectedItem.getBrandname()));
		line3Text.setText(String.format(getString(R.string.myshopper_goodcode),
				selectedItem.getItemcode()));
		// The total price line is formatted from the shipping cost, the same value that the pay
		// button passes on as the amount.
		priceText.setText(String.format(
				getString(R.string.myshopper_total_price),
				selectedItem.getShippingcost()));
	}

	void showShopInfo() {
		// A null reply body, a null list or an empty list all take the no-shop branch.
		if (shopList == null || shopList.data == null
				|| shopList.data.shoperlist == null
				|| shopList.data.shoperlist.size() <= 0) {
			LinearLayout ll = (LinearLayout) findView(R.id.lllll);
			ll.addView(emptyView);

			findView(R.id.rlyShopSale).setVisibility(View.GONE);
			// 没店家
			selectedMode = 0;
			checkIcon1.setSelected(true);
			checkIcon2.setSelected(false);
			checkIcon2.setEnabled(false);
			checkLayout2.setEnabled(false);
		} else {
			// 有店家时默认选择店面送货
			selectedMode = 1;
			checkIcon1.setSelected(false);
			checkIcon2.setSelected(true);
			checkIcon2.setEnabled(true);
			checkLayout2.setEnabled(true);

			findView(R.id.rlyShopSale).setVisibility(View.VISIBLE);
			ImgObj icon = shopList.data.shoperlist.get(0).getIcondata();
			if (icon != null) {
				shopIcon.setImageResource(R.drawable.default_small_160_160);
				if (icon != null
						&& !TextUtils.isEmpty(icon.getImgurl())) {
					String iconURL = icon.getImgurl();
					icon.getImgid();
					if (!TextUtils.isEmpty(iconURL)) {
						String imageHash = "";
						imageHash = new Md5Util().md5Hex(iconURL);
						shopIcon.setTag(imageHash);
						Drawable drawable = AppComponent.imageLoader.loadDrawable(iconURL, "", 750,
								new OrderBottomImageCallback(this), imageHash
										+ ".jpg");
						if (drawable != null) {
							shopIcon.setImageDrawable(drawable);
						}
					}
				}
			}
			shopNameText.setText(shopList.data.shoperlist.get(0).sname);
			// An empty newsale value shows the no-sale text. Otherwise the value is filled into
			// the myshopper_sale format.
			if (StringUtils.isEmpty(shopList.data.shoperlist.get(0).getNewsale())) {
				saleText.setText(context.getString(R.string.myshopper_nosale));
			} else {
				saleText.setText(String.format(context
						.getString(R.string.myshopper_sale), shopList.data.shoperlist
						.get(0).getNewsale()));
			}
			telText.setText(String.format(
					getString(R.string.myshopper_tel),
					shopList.data.shoperlist.get(0).phonenum));
			addrText.setText(String.format(
					getString(R.string.myshopper_addr), shopList.data.shoperlist
							.get(0).getAddress()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_check1:
			if (!(checkIcon1.isSelected())) {
				// The mode only changes when the tapped row is not already selected. With two
				// modes, (mode + 1) % 2 then lands on the tapped row, for example 0 becomes 1 when
				// the second row is tapped.
				selectedMode = (selectedMode + 1) % 2;
				updateCheckState();
			}
			break;
		case R.id.ll_check2:
			if (!(checkIcon2.isSelected())) {
				selectedMode = (selectedMode + 1) % 2;
				updateCheckState();
			}
			break;
		case R.id.rlyShopSale:
			// The catch prints and swallows any exception, for example when shopList or its list
			// is null, so the tap does nothing.
			try {
				if (StringUtils
						.isEmpty(shopList.data.shoperlist.get(0).getNewsale())) {
					ToastUtils.showToast(R.string.info_shop_nosale);
				} else {
					// The shop id is passed to the sale screen through a static field of
					// Free_ItemShopSaleFragment. It is set before the activity starts.
					Free_ItemShopSaleFragment.s_shopid = shopList.data.shoperlist.get(0)
							.getShopid();
					AndroidUtils.startActivityAndFinish(getActivity(),
							Free_ItemShopSaleActivity.class, 0, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btFreePay:
			ItemData selectedItem = Free_ItemOrderListActivity.selectedItem;
			// Passes the item, a quantity of 1 and the shipping cost as a float. getShippingcost
			// must not be null here.
			FragmentOnlinepayment.setPrePayInfo(selectedItem, null, 1,
					selectedItem.getShippingcost().floatValue(), this);
			Intent intent = new Intent(getActivity(),
					OnlinePaymentActivity.class);
			// Called on the host activity, so the result reaches the activity's onActivityResult
			// rather than this fragment.
			getActivity().startActivityForResult(intent,
					OnlinePaymentActivity.requestCode);
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(String errorInfo, int action) {
		// Only the progress HUD is dismissed. No message is shown for errors reported through this
		// path.
		SVProgressHUD.dismiss(getActivity());
	}

	/**
	 * Must equal the action value that requestShopList puts in params, because UIRefreshHandle
	 * matches replies against it.
	 */
	protected static final int ACTION_SHOPPER_GET = 0x1211;

	/**
	 * Shared by all three requests. Each one clears the map first, so keys left from an earlier
	 * request never leak into the next one.
	 */
	HashMap<String, Object> params = new HashMap<String, Object>();

	Handler payHandler = new OrderPayHandler(this);

	@Override
	public void UIRefreshHandle(Message msg) {
		// Dismissed before the switch, so every reply hides the HUD, including ones with an
		// unknown action.
		SVProgressHUD.dismiss(getActivity());

		switch (msg.what) {
		case ACTION_SHOPPER_GET:
			shopList = (RShoperList) msg.obj;
			if (shopList == null) {
				ToastManager.showToastAsync("数据错误");
				return;
			}
			showShopInfo();

			break;
		// Matches the action 4633 sent by requestOrder.
		case 4633:
			orderAdd = (ROrderAdd0) msg.obj;
			if (orderAdd == null || orderAdd.data == null
					|| orderAdd.data.orderdata == null) {
				ToastManager.showToastAsync("数据错误");
				return;
			}
			// The price comes from the item's shipping cost, not from the order reply. For
			// example, a cost of 8.5 becomes "8.5" here and "8.50" in ali_pay.
			price = String.valueOf(Free_ItemOrderListActivity.selectedItem.getShippingcost());

			ali_pay();
			break;
		default:
			break;
		}

	}

	protected void requestShopList() {
		showProgress("");
		params.clear();
		params.put("method", "api.shoperlist");
		params.put("action", ACTION_SHOPPER_GET);
		// The login state is sent as the isTokenPara flag.
		boolean token = UserSession.isLoggedIn();
		params.put("isTokenPara", token);
		params.put("stype", "1");
		params.put("itemid", Free_ItemOrderListActivity.selectedItem.getItemid());
		// The coordinates are sent only when Tab_LocalFragment has a last location. Otherwise the
		// shop list is requested without lng and lat.
		if (Tab_LocalFragment.lastLocation != null) {
			params.put("lng", Tab_LocalFragment.lastLocation.longitude);
			params.put("lat", Tab_LocalFragment.lastLocation.latitude);
		}

		apiRequester.request(this, params, RShoperList.class);
		SVProgressHUD.show(getActivity());
	}

	protected void requestOrder() {
		SVProgressHUD.show(getActivity());
		showProgress("");

		ItemData selectedItem = Free_ItemOrderListActivity.selectedItem;
		params.clear();
		params.put("method", "api.orderadd");
		params.put("action", 4633);
		boolean token = UserSession.isLoggedIn();
		params.put("isTokenPara", token);
		params.put("itemid", selectedItem.getItemid());
		params.put("snum", String.valueOf(1));
		// With mode 0 or 1, this sends "0" or "1". Mode 1 needs a non-empty shopList, which
		// showShopInfo guarantees by disabling the second row when there are no shops.
		params.put("isexpress", String.valueOf(selectedMode % 2));
		if (selectedMode % 2 == 1) {
			params.put("shopid", shopList.data.shoperlist.get(0).getShopid());
		}
		params.put("stype", "1");

		apiRequester.request(this, params, ROrderAdd0.class);
	}

	protected void requestPay() {
		showProgress("");
		params.clear();
		params.put("method", "api.orderpay");
		params.put("action", 4640);
		boolean token = UserSession.isLoggedIn();
		params.put("isTokenPara", token);

		// Needs orderAdd from an earlier 4633 reply.
		params.put("payorder", orderAdd.data.orderdata.payorder);

		apiRequester.request(this, params, RspBase.class);
	}

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	// 商户PID
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
	// 商户收款账号
	public static final String SELLER = "YOUR_ALIPAY_PARTNER_ID";
	// 商户私钥，pkcs8格式
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
	// 支付宝公钥
	public static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDF2o0fpqImhYXkC6vT0bXp19o2hpFMopSRKtm20bvt/5c/QFGzNAJnkIFFEw91A2SDN6o5WurbNFK/9rtoGQQ1kbHsdBC6QPZlfPWOOa0x4sbxcnlox5mA0PLRRc+LNhtf+PGoqicN5Q+1+FVCSNznW1MhjFDZRbOXCoi71dOW3QIDAQAB";

	String price;

	/**
	 * Always gives two decimals with a dot, whatever the device locale. For example, 12.5f gives
	 * "12.50".
	 */
	public static String formatPrice(float price) {
		return String.format(Locale.US, "%.2f", price);
	}

	public void ali_pay() {
		// Float.parseFloat throws NumberFormatException if price is not numeric, and this method
		// does not catch it.
		float v = Float.parseFloat(price);
		// This local price shadows the field of the same name and holds the two-decimal form.
		String price = formatPrice(v);

		String orderInfo = getOrderInfo(orderAdd.data.orderdata.subject,
				orderAdd.data.orderdata.body, price);

		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		// UTF-8 is a charset every Java platform must support, so in practice the catch does not
		// run.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		Runnable payRunnable = new OrderPayRunnable(this, payInfo);

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	// 查询终端设备是否存在支付宝认证账户
	public void ali_check() {
		// The check runs on its own thread in the same way as the payment.
		Runnable checkRunnable = new OrderPayCheckRunnable(this);

		Thread checkThread = new Thread(checkRunnable);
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
		String out_trade_no = getOutTradeNo();
		// out_trade_no reuses the server's payorder.
		orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + orderAdd.data.orderdata.returl
				+ "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付成功后，支付宝返回本App的页面
		orderInfo += "&return_url=\"m.alipay.com\"";

		// The result is key="value" pairs joined by "&". Every value except the fixed ones comes
		// from orderAdd or from the arguments.
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 获取外部订单号
	 * 
	 */
	public String getOutTradeNo() {
		return orderAdd.data.orderdata.payorder;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Signs with the RSA_PRIVATE constant of this class.
		return RsaSigner.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Gives the sign_type pair that ali_pay appends after the signature.
		return "sign_type=\"RSA\"";
	}

}
