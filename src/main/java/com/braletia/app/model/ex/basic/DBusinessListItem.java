/*
 * Record of one list entry, built from public fields, carried in RBusinessList.Data.orderlist.
 * Prices are float, so a value such as 0.1 is only approximated. Primitive fields default to 0
 * when absent, while Integer fields stay null.
 */
package com.braletia.app.model.ex.basic;

import com.braletia.app.model.childer.ImgObj;

public class DBusinessListItem {
	public long itemid;
	public String itemcode;
	public int userid;
	public String nickname;
	public ImgObj icondata;
	/**总销量*/
	public Integer ssales;
	/**店铺名称*/
	public String sname;
	/**原价格*/
	public float price;
	/**运费*/
	public float shopshippingcost;
	/**卖家免费快递*/
	public Integer freeshipp;
	/**评论数量*/
	public int commentcount;
	/**是否推荐*/
	public Integer isrecommend;
	/**是否有条形码*/
	public Integer isservice;
	
	public Integer itemsstatus;
	public Integer sflag;
	public int orderid;
	/**状态*/
	public int sstatus;
	/**是否免费*/
	public Integer isfree;
	/**插入时间*/
	public long inputdate;
	/**销售价格*/
	public float saleprice;
	/**平台价格*/
	public float itemprice;
}
