/*
 * Paged response of FavoriteData entries with totalpage, alongside the inherited rc and msg.
 */
package com.braletia.app.model.ex.basic;

import com.braletia.app.model.childer.FavoriteData;
import com.braletia.app.model.ex.RspBase;

import java.util.List;

public class RFavoriteList extends RspBase{
	public final class Data{
		public List<FavoriteData> favoritelist;
		public int totalpage;
	}
	
	public Data data;
}
