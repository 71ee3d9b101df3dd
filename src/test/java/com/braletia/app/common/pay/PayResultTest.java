/*
 * Checks that PayResult splits a string of key={value} fields separated by semicolons and reads
 * resultStatus and result when it is constructed.
 */
package com.braletia.app.common.pay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PayResultTest {

	@Test
	public void paidResultIsParsedOnConstruction() {
		PayResult r = new PayResult("resultStatus={9000};memo={};result={partner=\"1\"&success=\"true\"}");
		assertEquals("9000", r.getResultStatus());
		assertEquals("partner=\"1\"&success=\"true\"", r.getResult());
	}

	@Test
	public void otherStatusesAreReadAsGiven() {
		assertEquals("8000", new PayResult("resultStatus={8000};memo={处理中};result={}").getResultStatus());
		PayResult cancelled = new PayResult("resultStatus={6001};memo={用户中途取消};result={}");
		// Calling parse again after construction leaves the values as they were, and an empty
		// braced result reads back as an empty string.
		cancelled.parse();
		assertEquals("6001", cancelled.getResultStatus());
		assertEquals("", cancelled.getResult());
	}
}
