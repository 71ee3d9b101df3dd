/*
 * Category holding a list of child DCategoryItem entries; RCategory returns a list of these
 * groups.
 */
package com.braletia.app.model.ex.basic;

import java.util.List;

public class DCategoryGroup {
	public int ctid;
	public String ctname;
	public int slevel;
	public int stype;
	public List<DCategoryItem> ctlist;
}
