// Stand-in for the channel SDK's billing service (com.aimiplay.sdk), which no registry serves:
// it takes no payment and answers unpaid (11), unless a test has asked for another answer.
package com.aimiplay.sdk;

import static com.aimiplay.sdk.AimiplaySdk.TAG;

import android.util.Log;

import com.aimiplay.sdk.base.AimiPayParams;
import com.aimiplay.sdk.base.AimiPayResult;

public class AimiSdkPay {
	private static final int UNPAID = 11;
	private static final AimiSdkPay instance = new AimiSdkPay();
	private int nextAnswer = UNPAID;

	public static AimiSdkPay getInstance() {
		return instance;
	}

	/** For tests only: the next pay answers this code (10 paid, 20 cancelled). */
	public void setNextAnswer(int errorCode) {
		nextAnswer = errorCode;
	}

	public void pay(AimiPayParams params) {
		Log.i(TAG, "pay " + params);
		AimiPayResult result = new AimiPayResult(nextAnswer);
		nextAnswer = UNPAID;
		AimiplaySdk.getInstance().answer(l -> l.onPayResult(result));
	}
}
