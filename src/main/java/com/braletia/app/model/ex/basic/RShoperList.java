/*
 * Paged response of ShoperData entries plus totalpage, with rc and msg inherited.
 */
package com.braletia.app.model.ex.basic;

import com.braletia.app.model.childer.ShoperData;
import com.braletia.app.model.ex.RspBase;

import java.util.List;

public class RShoperList extends RspBase{

	public final class Data{
		public List<ShoperData> shoperlist;
		public int totalpage;
	}
	
	public Data data;
}
