/*
 * Record of a shop sale with its image list, built from public fields, returned as
 * RShoperSale.Data.shopersaledata.
 */
package com.braletia.app.model.ex.basic;

import com.braletia.app.model.childer.ImgObj;

import java.util.List;

public class DShoperSaleData {
	public long saleid;
	public long sflag;
	public long shopid;
	public long userid;
	public String sname;
	public String saledesc;
	public List<ImgObj> imglist;
}
