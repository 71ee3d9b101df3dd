/*
 * Response wrapping one ItemData under data.itemdata.
 */
package com.braletia.app.model.ex.basic;

import com.braletia.app.model.childer.ItemData;
import com.braletia.app.model.ex.RspBase;

public class RItemView extends RspBase{
	public final class Data{
		public ItemData itemdata;
	}
	public Data data;
}
