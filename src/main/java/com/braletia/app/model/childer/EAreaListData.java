/*
 * Wraps one list of EArea values, which is null until setArealist stores a reference.
 */
package com.braletia.app.model.childer;

import java.util.List;

public class EAreaListData {

	private List<EArea> arealist;

	public List<EArea> getArealist() {
		return arealist;
	}

	public void setArealist(List<EArea> arealist) {
		this.arealist = arealist;
	}
	
}
