/*
 * Paged response listing DOrderListItem entries with totalpage.
 */
package com.braletia.app.model.ex.basic;

import com.braletia.app.model.ex.RspBase;

import java.util.List;

public class ROrderList extends RspBase{
	public final class Data{
		public List<DOrderListItem> orderlist;
		public int totalpage;
	}
	
	public Data data;
}
