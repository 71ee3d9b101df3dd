/*
 * Response wrapping one UserData under data.userdata.
 */
package com.braletia.app.model.ex.basic;

import com.braletia.app.model.childer.UserData;
import com.braletia.app.model.ex.RspBase;

public class RUserView extends RspBase{
	public final class Data{
		public UserData userdata;
	}
	public Data data;
}
