// Stand-in for the channel's sign-in and billing SDK (com.aimiplay.sdk), which no registry serves:
// it keeps the listener that init gets and answers through it on the main looper, as the SDK does,
// and writes one log line for every call with what it was given.
package com.aimiplay.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.aimiplay.sdk.platform.AimiSdkResultListener;

import java.util.Arrays;
import java.util.function.Consumer;

public class AimiplaySdk {
	static final String TAG = "AimiplaySdk";
	private static final AimiplaySdk instance = new AimiplaySdk();
	private AimiSdkResultListener listener;

	public static AimiplaySdk getInstance() {
		return instance;
	}

	public void init(Activity activity, AimiSdkResultListener listener) {
		Log.i(TAG, "init " + activity);
		this.listener = listener;
		answer(l -> l.onResult(1, "初始化成功"));
	}

	/** The SDK's own notices (its screens' logout, real-name and other messages): here only a test sends them. */
	public void sendResult(int resultCode, String result) {
		Log.i(TAG, "sendResult " + resultCode + " " + result);
		answer(l -> l.onResult(resultCode, result));
	}

	/** Posts an answer to the listener that init got; before init there is nobody to answer. */
	void answer(Consumer<AimiSdkResultListener> answer) {
		AimiSdkResultListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(() -> answer.accept(l));
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + intent);
	}

	public void onBackPressed() {
		Log.i(TAG, "onBackPressed");
	}

	public void onConfigurationChanged(Configuration newConfig) {
		Log.i(TAG, "onConfigurationChanged " + newConfig);
	}

	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate " + savedInstanceState);
	}

	public void onDestroy() {
		Log.i(TAG, "onDestroy");
	}

	public void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent " + intent);
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions)
				+ " " + Arrays.toString(grantResults));
	}

	public void onRestart() {
		Log.i(TAG, "onRestart");
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}

	public void onStart() {
		Log.i(TAG, "onStart");
	}

	public void onStop() {
		Log.i(TAG, "onStop");
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		Log.i(TAG, "onWindowFocusChanged " + hasFocus);
	}
}
