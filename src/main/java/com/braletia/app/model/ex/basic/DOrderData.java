/*
 * Order record made of public fields, returned as ROrderAdd0.Data.orderdata. The field _package
 * carries a leading underscore because package is a reserved Java keyword.
 */
package com.braletia.app.model.ex.basic;

public class DOrderData {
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

	
	/**
	 * Boxed Long, so it can be null, unlike the primitive orderid.
	 */
	public Long payflag;
	/**
	 * 签名
	 */
	public String sign;
}
