/*
 * Response wrapping one DShoperSaleData under data.shopersaledata.
 */
package com.braletia.app.model.ex.basic;

import com.braletia.app.model.ex.RspBase;

public class RShoperSale extends RspBase{

	public final class Data{
		public DShoperSaleData shopersaledata;
	}
	
	public Data data;
}
