/*
 * Response whose data holds the list of DCategoryGroup categories.
 */
package com.braletia.app.model.ex.basic;

import com.braletia.app.model.ex.RspBase;

import java.util.List;

public class RCategory extends RspBase{

	public final class Data {
		public List<DCategoryGroup> ctlist;
	}
	public Data data;

}
