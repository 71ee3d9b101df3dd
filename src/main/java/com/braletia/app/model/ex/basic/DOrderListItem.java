/*
 * Record of one order list entry, built from public fields, the element of
 * ROrderList.Data.orderlist. It repeats every field of DOrderData and adds item and shop fields
 * like those of DBusinessListItem. The three classes share no supertype, so each one is filled
 * separately.
 */
package com.braletia.app.model.ex.basic;

import com.braletia.app.model.childer.ImgObj;

public class DOrderListItem {

	/**
	 * 公众号id
	 */
	public String appid;
	
	public String returl;
	
	/**
	 * 商户号
	 */
	public String partnerid;
	
	/**
	 * 随机字符，不长于32位
	 */
	public String noncestr;

	/**
	 * 时间戳
	 */
	public Long timestamp;

	/**
	 * 暂填写固定值Sign=WXPay
	 */
	public String _package;

	/**
	 * 商品描述
	 */
	public String body;

	/**
	 * 预支付Id
	 */
	public String prepayid;

	/**
	 * 商品名称
	 */
	public String subject;
	
	/**
	 * 订单Id
	 */
	public String payorder;
	
	public int orderid;
	
	public Long payflag;
	
	/**
	 * 物流地址
	 */
	public String expressurl;
	
	/**
	 * 物流费用
	 */
	public Float shippingcost;
	
	/**
	 * 签名
	 */
	public String sign;


	/**
	 * Primitive int here but Integer in DBusinessListItem, so an absent value reads 0 here rather
	 * than null.
	 */
	public int isfree;
	/**是否可以评论*/
	public int havcomment;
	
	public int snum;
	
	public long itemid;
	
	public String itemcode;
	
	/**
	 * Integer here, int in DBusinessListItem, Long in OrderData and ItemData.
	 */
	public Integer userid;
	
	public String nickname;
	
	public String sname;
	
	public String brandname;
	
	public ImgObj icondata;
	
	public Long score;
	
	/**
	 * Primitive float, so it is 0 when absent, while shippingcost is a boxed Float that can be
	 * null.
	 */
	public float price;
	public Integer ssales;
	
	
	public float shopshippingcost;
	/**卖家免费快递*/
	public Integer freeshipp;
	/**
	 * Integer here but int in DBusinessListItem and Long in ItemData and OrderData.
	 */
	public Integer commentcount;
	/**是否推荐*/
	public Integer isrecommend;
	/**是否有条形码*/
	public Integer isservice;
	
	public Integer itemsstatus;
	public Integer sflag;
	/**状态*/
	public int sstatus;
	/**插入时间*/
	public long inputdate;
	/**销售价格*/
	public float saleprice;
	/**平台价格*/
	public float itemprice;
}
