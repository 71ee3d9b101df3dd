/*
 * Flat category entry, the element type of DCategoryGroup.ctlist.
 */
package com.braletia.app.model.ex.basic;

public class DCategoryItem {
	public int ctid;
	public String ctname;
	public String fathername;
	public int slevel;
	public int stype;
}
