/*
 * Splits the SDK string on ';' in the constructor and keeps the resultStatus and result values.
 * memo is ignored, and a missing part leaves its getter returning null.
 */
package com.braletia.app.common.pay;

/**
 * The result string of the Alipay SDK, "resultStatus={9000};memo={...};result={...}". Status
 * "9000" means paid, "8000" the result is being confirmed; anything else is a failure.
 */
public class PayResult {
	private final String rawResult;
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		this.rawResult = rawResult;
		parse();
	}

	public void parse() {
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus=")) {
				resultStatus = valueOf(part);
			} else if (part.startsWith("result=")) {
				result = valueOf(part);
			}
		}
	}

	// the text between "={" and the last "}"
	private static String valueOf(String part) {
		// For example, "resultStatus={9000}" gives "9000".
		return part.substring(part.indexOf("={") + 2, part.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
