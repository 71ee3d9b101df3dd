/*
 * Response wrapping one DOrderData under data.orderdata.
 */
package com.braletia.app.model.ex.basic;

import com.braletia.app.model.ex.RspBase;

public class ROrderAdd0 extends RspBase{
	public final class Data{
		public DOrderData orderdata;
	}
	public Data data;
}
