package com.alipay.sdk.pay.demo;

/**
 * Stand-in for the Alipay demo's result parser: reads "resultStatus={..};result={..};memo={..}".
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null)
			return;
		for (String part : rawResult.split(";")) {
			int eq = part.indexOf("={");
			if (eq < 0 || !part.endsWith("}"))
				continue;
			String key = part.substring(0, eq), value = part.substring(eq + 2, part.length() - 1);
			if (key.equals("resultStatus"))
				resultStatus = value;
			else if (key.equals("result"))
				result = value;
			else if (key.equals("memo"))
				memo = value;
		}
	}

	public String getResultStatus() { return resultStatus; }
	public String getResult() { return result; }
	public String getMemo() { return memo; }
}
