/*
 * Paged response: orderlist holds DBusinessListItem entries, and totalpage sits beside it.
 */
package com.braletia.app.model.ex.basic;

import com.braletia.app.model.ex.RspBase;

import java.util.List;

public class RBusinessList extends RspBase{
	/**
	 * A non-static inner class, so each Data instance needs an enclosing RBusinessList.
	 */
	public final class Data{
		public List<DBusinessListItem> orderlist;
		public int totalpage;
	}
	public Data data;
}
