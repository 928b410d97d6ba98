// Stand-in for the channel SDK's (com.aimiplay.sdk) pay result; the real SDK is not served here.
package com.aimiplay.sdk.base;

public class AimiPayResult {
	private final int errorCode;

	public AimiPayResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
