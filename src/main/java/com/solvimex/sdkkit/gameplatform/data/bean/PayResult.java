package com.solvimex.sdkkit.gameplatform.data.bean;

import android.text.TextUtils;

/**
 * The answer of the Alipay pay call, "resultStatus={9000};memo={...};result={...}". Each value is
 * the text between "key={" and the last "}" of its part; a null or empty answer leaves both null.
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			int start = part.indexOf("={");
			int end = part.lastIndexOf("}");
			if (start < 0 || end < start + 2) {
				continue;
			}
			String key = part.substring(0, start).trim();
			String value = part.substring(start + 2, end);
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("result".equals(key)) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
