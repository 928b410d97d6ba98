/*
 * Moves each Lua call onto the UI thread of AppActivity.instance, splits it at the first '|' and
 * dispatches it by name to PlatformSDK. Answers pushed from any thread wait in one static FIFO
 * queue until popPlatformFunc takes them. That queue is shared by every activity and outlives an
 * activity or a test in the same JVM.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.util.Log;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's Lua and PlatformSDK talk through "name|payload" messages: Lua calls
 * callPlatformFunc, and pops Java's answers with popPlatformFunc each frame.
 */
public class LuaJavaBridge {
	/**
	 * ConcurrentLinkedQueue lets one thread push while Lua's thread pops, without locks; it
	 * rejects null, so pushing null throws.
	 */
	private static final Queue<String> messages = new ConcurrentLinkedQueue<String>();

	public static void pushPlatformFunc(String message) {
		messages.add(message);
	}

	/** The oldest answer for Lua, "" when there is none. */
	public static String popPlatformFunc() {
		String message = messages.poll();
		// Callers stop at "", so a pushed empty message would end their loop early.
		return message == null ? "" : message;
	}

	public static void callPlatformFunc(final String message) {
		final Activity activity = AppActivity.instance;
		// runOnUiThread runs the call at once when already on the UI thread and posts it
		// otherwise.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				call(activity, message);
			}
		});
	}

	private static void call(Activity activity, String message) {
		// Only the first '|' splits: "copyClipboard|a|b" gives the payload "a|b", and a message
		// with no '|' gets an empty payload.
		int bar = message.indexOf('|');
		String name = bar < 0 ? message : message.substring(0, bar);
		String payload = bar < 0 ? "" : message.substring(bar + 1);
		try {
			switch (name) {
			case "init":
				PlatformSDK.init(activity);
				break;
			case "doAgreenPivacy":
				PlatformSDK.doAgreenPivacy(activity);
				break;
			case "loginSDK":
				PlatformSDK.loginSDK(activity);
				break;
			case "logoutSDK":
				PlatformSDK.logoutSDK(activity);
				break;
			case "reloginSDK":
				PlatformSDK.reloginSDK(activity);
				break;
			case "pay":
				PlatformSDK.pay(activity, new JSONObject(payload));
				break;
			case "commitUserInfo":
				PlatformSDK.commitUserInfo(activity, new JSONObject(payload));
				break;
			case "copyClipboard":
				PlatformSDK.copyClipboard(activity, payload);
				break;
			case "checkCanPermission":
				PlatformSDK.checkCanPermission(activity, Integer.parseInt(payload));
				break;
			case "checkUpdate":
				PlatformSDK.checkUpdate(activity);
				break;
			case "switchToolBar":
				// parseBoolean is true only for "true" in any letter case; "" or anything else
				// gives false.
				PlatformSDK.switchToolBar(activity, Boolean.parseBoolean(payload));
				break;
			case "showExit":
				PlatformSDK.showExit(activity, Boolean.parseBoolean(payload));
				break;
			case "doExit":
				PlatformSDK.doExit(activity, Boolean.parseBoolean(payload));
				break;
			case "enterWaitingScene":
				PlatformSDK.enterWaitingScene();
				break;
			default:
				Log.e(PlatformSDK.TAG, "未知的平台方法：" + message);
			}
		} catch (JSONException e) {
			// Also catches a JSONException thrown inside PlatformSDK, such as commitUserInfo
			// reading a field that the JSON lacks.
			Log.e(PlatformSDK.TAG, "【-----原始数据错误-----】" + message, e);
		}
	}
}
