// Stand-in for the channel SDK's (com.aimiplay.sdk) result listener; the real SDK is not served here.
package com.aimiplay.sdk.platform;

import com.aimiplay.sdk.base.AimiLoginResult;
import com.aimiplay.sdk.base.AimiPayResult;

public interface AimiSdkResultListener {
	void onResult(int resultCode, String result);

	void onLoginResult(AimiLoginResult loginResult);

	void onPayResult(AimiPayResult payResult);

	void onSwitchAccountResult(int resultCode, AimiLoginResult loginResult, String result);
}
