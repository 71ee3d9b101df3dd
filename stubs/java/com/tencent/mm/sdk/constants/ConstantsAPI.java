package com.tencent.mm.sdk.constants;

/**
 * Stand-in for the old WeChat SDK's ConstantsAPI (only com.tencent.mm.opensdk is served here): the
 * command type of a WeChat pay answer.
 */
public interface ConstantsAPI {
	int COMMAND_PAY_BY_WX = 5;
}
