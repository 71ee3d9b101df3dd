package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK's BaseResp (only com.tencent.mm.opensdk is served here): WeChat's
 * answer, with its command type and errCode (0 done, -1 failed, -2 cancelled by the user).
 */
public class BaseResp {
	public int errCode;

	private final int type;

	/**
	 * Unlike the SDK's BaseResp, which is abstract and leaves getType to each kind of answer, this
	 * one is built directly and keeps the type it is given.
	 */
	public BaseResp(int type, int errCode) {
		this.type = type;
		this.errCode = errCode;
	}

	public int getType() {
		return type;
	}
}
