/*
 * Checks PlatformSDK from the outside. Each test launches AppActivity under Robolectric, sends
 * Lua's messages through LuaJavaBridge and runs the main looper so the SDK's posted answers
 * arrive. It then inspects what Lua would pop, the toasts, dialogs and permission requests shown,
 * and the lines the AimiplaySdk classes log under their tag for each call. PlatformSDK's static
 * flags and the bridge's queue survive from test to test, so the reset before each test clears
 * both, and any test that needs a login must perform it itself.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.WindowInsets;

import com.aimiplay.sdk.AimiSdkPay;
import com.aimiplay.sdk.AimiplaySdk;
import com.tellerel.sdk2.R;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** What PlatformSDK does for the game, each from its start: AppActivity launched, Lua's calls through LuaJavaBridge. */
@RunWith(RobolectricTestRunner.class)
public class PlatformSDKTest {
	/**
	 * Role data that commitUserInfo reads; the role test replaces subType for each case and keeps
	 * the other fields.
	 */
	private static final String ROLE = "{\"subType\":3,\"roleId\":\"r1\",\"roleIdInt\":1,\"roleName\":\"Hero\","
			+ "\"roleLevel\":\"10\",\"zoneId\":\"z1\",\"zoneName\":\"Zone 1\",\"vipLevel\":\"2\","
			+ "\"roleCreateTime\":1700000000000,\"roleLevelUpTime\":1700000100000}";
	/**
	 * Order for pay: goodsName1, not goodsName, becomes productname, and price 6 becomes amount
	 * "6.0". Extra holds '&' and '=', which must be escaped in the signed string.
	 */
	private static final String ORDER = "{\"orderId\":\"o1\",\"goodsName\":\"60 灵符\",\"goodsName1\":\"灵符 x60\","
			+ "\"ratio\":10,\"productId\":\"p6\",\"price\":6,\"extra\":\"o1&s=1\",\"roleId\":\"r1\",\"roleIdInt\":1,"
			+ "\"roleName\":\"Hero\",\"zoneId\":\"z1\",\"zoneName\":\"Zone 1\",\"roleCreateTime\":1700000000000}";

	/**
	 * Set by launch, or by a test that builds the activity its own way.
	 */
	private ActivityController<AppActivity> controller;
	private AppActivity activity;

	/**
	 * The names must match PlatformSDK's private static fields, since a rename throws
	 * NoSuchFieldException here. _orientation 0 equals the display's starting rotation, so that
	 * rotation is not reported as a change.
	 */
	@Before
	public void resetPlatformSdk() throws Exception {
		// PlatformSDK keeps its state in statics, which outlive a test in this JVM.
		setStatic("sdkInited", false);
		setStatic("needAutoLogin", false);
		setStatic("isLogin", false);
		setStatic("userId", null);
		setStatic("_orientation", 0);
		// Drains answers that an earlier test left in the static queue.
		answers();
	}

	private static void setStatic(String name, Object value) throws Exception {
		Field field = PlatformSDK.class.getDeclaredField(name);
		field.setAccessible(true);
		// A null receiver works only for static fields; an int field takes the boxed 0 by
		// unboxing.
		field.set(null, value);
	}

	private void launch() {
		// setup runs create, start, postCreate and resume and makes the activity visible, so
		// onCreate's SDK init has already run.
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
	}

	private static void lua(String call) {
		LuaJavaBridge.callPlatformFunc(call);
		// Runs the queued main-looper tasks, including the SDK's posted answers and any tasks they
		// post in turn, so the answers are in the queue on return.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> answers() {
		List<String> answers = new ArrayList<String>();
		// Pops until "", the queue's empty marker.
		for (String answer = LuaJavaBridge.popPlatformFunc(); !answer.isEmpty(); answer = LuaJavaBridge
				.popPlatformFunc()) {
			answers.add(answer);
		}
		return answers;
	}

	/** The calls that reached the SDK stand-in and start with prefix, one log line a call. */
	private static List<String> sdkCalls(String prefix) {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AimiplaySdk")) {
			if (item.msg.startsWith(prefix)) {
				calls.add(item.msg);
			}
		}
		return calls;
	}

	private static JSONObject login() throws Exception {
		lua("loginSDK");
		// Takes the first answer, so any earlier answers must already be drained; with no answer,
		// get(0) throws IndexOutOfBoundsException.
		String answer = answers().get(0);
		assertTrue(answer, answer.startsWith("onLogin|"));
		return new JSONObject(answer.substring("onLogin|".length()));
	}

	private static void rotate(int rotation) {
		// The shadow display's new rotation reaches registered display listeners when the looper
		// idles.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(rotation);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startHandsActivityAndLifecycleToSdk() {
		launch();
		assertEquals("0", activity.getString(R.string.isLocal));
		controller.windowFocusChanged(true);
		controller.pause().stop().restart().start().resume();
		controller.newIntent(new Intent("next"));
		controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
		shadowOf(activity).callOnActivityResult(5, -1, null);
		controller.pause().stop().destroy();
		// Each lifecycle step must reach the SDK; "onActivityResult 5" also checks that the
		// request code passes through unchanged.
		for (String call : new String[] { "init ", "onCreate", "onStart", "onResume", "onWindowFocusChanged",
				"onPause", "onStop", "onRestart", "onNewIntent", "onConfigurationChanged", "onActivityResult 5",
				"onDestroy" }) {
			assertFalse(call, sdkCalls(call).isEmpty());
		}
		// One launch inits the SDK exactly once.
		assertEquals(1, sdkCalls("init ").size());
	}

	@Test
	public void initTellsLuaAboutDeviceAndApp() throws Exception {
		launch();
		// Set before init, which reads the battery; the value shows up as the second answer.
		shadowOf(activity.getSystemService(BatteryManager.class))
				.setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
		lua("init");
		List<String> answers = answers();
		// init answers with three messages in this order: the device and app JSON, then battery,
		// then network.
		assertTrue(answers.get(0), answers.get(0).startsWith("onInit|"));
		JSONObject init = new JSONObject(answers.get(0).substring("onInit|".length()));
		assertEquals("0", init.getString("pid"));
		assertEquals("0", init.getString("parentPid"));
		assertEquals("0", init.getString("isDebug"));
		assertEquals("1.0", init.getString("versionName"));
		assertEquals(1, init.getInt("versionCode"));
		assertEquals(Build.SUPPORTED_ABIS[0], init.getString("cpuabi"));
		// 0 when the window has no display cutout.
		assertEquals(0, init.getInt("notchHeight"));
		assertEquals("onBatteryState|57", answers.get(1));
		assertTrue(answers.get(2), answers.get(2).matches("onNetworkState\\|\\d+"));
		assertEquals(3, answers.size());

		lua("doAgreenPivacy");
		// After privacy is agreed, the rotation listener exists; the answers() call below drops
		// the report of this turn.
		rotate(Surface.ROTATION_270);
		answers();
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		lua("init");
		answers = answers();
		// No active network gives -1, and init now also re-reports the current rotation as a
		// fourth answer: 3 for ROTATION_270.
		assertEquals("onNetworkState|-1", answers.get(2));
		assertEquals("onStatusBarOrientation|3", answers.get(3));

		// a device with one notch at the top
		DisplayCutout notch = new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(500, 0, 700, 80), null, null);
		// Puts the insets straight into a hidden ViewRootImpl field so that the next init reads
		// this cutout; both the top inset and the cutout rectangle are 80 high.
		ReflectionHelpers.setField(activity.getWindow().getDecorView().getViewRootImpl(), "mLastWindowInsets",
				new WindowInsets.Builder().setDisplayCutout(notch).build());
		lua("init");
		assertEquals(80, new JSONObject(answers().get(0).substring("onInit|".length())).getInt("notchHeight"));
	}

	@Test
	public void agreedPrivacyInitsSdkOnceAndReportsEachRotation() {
		launch();
		lua("doAgreenPivacy");
		// Still one SDK init, the one from launch.
		assertEquals(1, sdkCalls("init ").size());
		// The toast is the text of the SDK's answer to init.
		assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		rotate(Surface.ROTATION_90);
		rotate(Surface.ROTATION_90);
		rotate(Surface.ROTATION_270);
		// Two turns to 90 give one report, and the starting rotation 0, equal to the reset
		// _orientation, gives none.
		assertEquals(List.of("onStatusBarOrientation|1", "onStatusBarOrientation|3"), answers());
	}

	@Test
	public void loginAnswersLuaAndShowsFloatWindow() throws Exception {
		launch();
		JSONObject user = login();
		// account and accountId are the login uid; username is that uid prefixed with "guest_".
		assertFalse(user.getString("account").isEmpty());
		assertEquals(user.getString("account"), user.getString("accountId"));
		assertEquals("guest_" + user.getString("account"), user.getString("username"));
		assertFalse(user.getString("token").isEmpty());
		assertEquals("0", user.getString("channel"));
		assertEquals("appid", user.getString("appid"));
		assertFalse(user.getBoolean("isRealName"));
		assertEquals(0, user.getInt("age"));
		assertEquals(0, user.getInt("showQuitUI"));
		// A successful login shows the float window once.
		assertEquals(1, sdkCalls("showFloatWindow").size());

		// asked again when logged in, it answers at once with the same account
		assertEquals(user.toString(), login().toString());
		// The second login never reached the SDK.
		assertEquals(1, sdkCalls("login ").size());
	}

	@Test
	public void loginAskedBeforeSdkInitEndsLogsInWhenInitEnds() {
		// The activity is only created, not started, so the SDK's init answer is still posted when
		// loginSDK arrives.
		controller = Robolectric.buildActivity(AppActivity.class).create();
		LuaJavaBridge.callPlatformFunc("loginSDK");
		// PlatformSDK holds the login until init answers.
		assertEquals(0, sdkCalls("login ").size());
		shadowOf(Looper.getMainLooper()).idle();
		// One idle delivers init's answer, then the login it releases, then that login's answer.
		assertEquals(1, sdkCalls("login ").size());
		assertTrue(answers().get(0).startsWith("onLogin|"));
	}

	@Test
	public void logoutAndAccountSwitch() throws Exception {
		launch();
		login();
		lua("reloginSDK");
		// reloginSDK answers onLogout| and hides the float window, but makes no SDK logout call.
		assertEquals(List.of("onLogout|"), answers());
		assertEquals(1, sdkCalls("hideFloatWindow").size());

		login();
		lua("logoutSDK");
		assertEquals(1, sdkCalls("logout ").size());
		// The toast is the text of the SDK's code 8 answer to logout.
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("onLogout|"), answers());
		assertEquals(2, sdkCalls("hideFloatWindow").size());

		// the SDK's own logout (8) while logged in, and its request to log out (2)
		login();
		AimiplaySdk.getInstance().sendResult(8, "注销成功");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("onLogout|"), answers());
		login();
		AimiplaySdk.getInstance().sendResult(2, "请重新登录");
		shadowOf(Looper.getMainLooper()).idle();
		// Code 2 makes PlatformSDK call the SDK's logout, whose code 8 answer adds no second
		// onLogout|.
		assertEquals(2, sdkCalls("logout ").size());
		assertEquals(List.of("onLogout|"), answers());
	}

	@Test
	public void paySignsOrderAndShowsUnpaidAnswer() throws Exception {
		launch();
		JSONObject user = login();
		lua("pay|" + ORDER);
		// The signed string lists the fields in this order, with productname and remarks
		// form-encoded (space as '+', '&' and '=' escaped), and the app key last.
		String signed = "username=" + user.getString("username") + "&productname=%E7%81%B5%E7%AC%A6+x60"
				+ "&amount=6.0&roleid=r1&serverid=z1&appid=appid&remarks=o1%26s%3D1&appkey=appkey";
		// %032x keeps the leading zeros that BigInteger drops, giving the full 32-digit MD5 hex.
		String token = String.format("%032x",
				new BigInteger(1, MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"))));
		List<String> pays = sdkCalls("pay ");
		assertEquals(1, pays.size());
		// The SDK receives the token, the amount and productname in plain, unencoded text.
		assertTrue(pays.get(0), pays.get(0).contains("paytoken=" + token));
		assertTrue(pays.get(0), pays.get(0).contains("amount=6.0"));
		assertTrue(pays.get(0), pays.get(0).contains("productname=灵符 x60"));
		// The SDK's default pay answer shows this failure toast.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payAnswersShowTheirOwnMessage() throws Exception {
		launch();
		login();
		// setNextAnswer lasts for one pay only, so it is set again before each call.
		AimiSdkPay.getInstance().setNextAnswer(20);
		lua("pay|" + ORDER);
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		AimiSdkPay.getInstance().setNextAnswer(10);
		lua("pay|" + ORDER);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void roleInfoIsSubmittedWithRoleTypeOfItsSubType() throws Exception {
		launch();
		// Expected mapping: subType 3 gives roleType 1, 5 gives 2, 4 gives 3, and 1 submits
		// nothing.
		for (int subType : new int[] { 3, 5, 4, 1 }) {
			lua("commitUserInfo|" + new JSONObject(ROLE).put("subType", subType));
		}
		List<String> submitted = sdkCalls("submitData ");
		assertEquals(3, submitted.size());
		assertTrue(submitted.get(0), submitted.get(0).contains("roleType=1"));
		assertTrue(submitted.get(1), submitted.get(1).contains("roleType=2"));
		assertTrue(submitted.get(2), submitted.get(2).contains("roleType=3"));
		assertTrue(submitted.get(0), submitted.get(0).contains("roleCreateTime=1700000000"));
		assertTrue(submitted.get(0), submitted.get(0).contains("xx=xxxx"));

		// data without a field it needs is logged, and nothing reaches the SDK
		lua("commitUserInfo|{\"subType\":3}");
		assertEquals(3, sdkCalls("submitData ").size());
		// PlatformSDK's log tag: the JSONException reached LuaJavaBridge's catch.
		assertTrue(ShadowLog.getLogsForTag("xlegend").stream().anyMatch(l -> l.msg.contains("原始数据错误")));
	}

	@Test
	public void badJsonAndUnknownNamesAreLoggedOnly() {
		launch();
		lua("pay|{not json");
		lua("teleport|now");
		// A payload that fails to parse stops before the SDK, and neither case answers Lua.
		assertEquals(0, sdkCalls("pay ").size());
		assertEquals(List.of(), answers());
		List<String> errors = ShadowLog.getLogsForTag("xlegend").stream().map(l -> l.msg).toList();
		// The messages are exactly as LuaJavaBridge formats them, with the whole original message
		// included.
		assertTrue(errors.toString(), errors.contains("【-----原始数据错误-----】pay|{not json"));
		assertTrue(errors.toString(), errors.contains("未知的平台方法：teleport|now"));
	}

	@Test
	public void copyClipboardPutsTextOnClipboard() {
		launch();
		lua("copyClipboard|邀请码 A1|B2");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The second '|' stays in the text, since the bridge splits at the first one only.
		assertEquals("邀请码 A1|B2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void permissionsLackingAreAskedWithLevelAndAnswerReachesSdk() {
		launch();
		lua("checkCanPermission|7");
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// A new activity holds neither permission, so both are asked for, in PERMISSIONS order,
		// with the level as the request code.
		assertEquals(7, request.requestCode);
		String[] permissions = { Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
		assertArrayEquals(permissions, request.requestedPermissions);
		// Robolectric does not answer permission requests itself, so the result is delivered by
		// hand.
		activity.onRequestPermissionsResult(7, permissions, new int[] { 0, 0 });
		assertEquals(1, sdkCalls("onRequestPermissionsResult 7").size());

		shadowOf(activity).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		lua("checkCanPermission|8");
		assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		shadowOf(activity).grantPermissions(permissions);
		lua("checkCanPermission|9");
		// With everything granted, level 9 requests nothing, so the last request is still level 8.
		assertEquals(8, shadowOf(activity).getLastRequestedPermission().requestCode);
	}

	@Test
	public void backKeyAndShowExitOpenTheExitDialog() {
		launch();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The back key's down and up reach onBackPressed; idling delivers the SDK's exit answer,
		// which opens the dialog.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, sdkCalls("onBackPressed").size());
		assertEquals(1, sdkCalls("exit ").size());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle());
		assertEquals("确认退出游戏吗？", shadowOf(dialog).getMessage());
		assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// The negative button only closes the dialog, and the activity keeps running.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		lua("showExit|false");
		// Lua's showExit|false takes the same path as the back key.
		assertEquals(2, sdkCalls("exit ").size());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void enterWaitingSceneAnswersLua() {
		launch();
		lua("enterWaitingScene");
		assertEquals(List.of("onEnterWaiting|true"), answers());
	}

	@Test
	public void sdkResultCodesShowTheirMessage() {
		launch();
		// Each of these codes shows a toast with the message that came with it.
		for (int code : new int[] { -10003, 1, 2, 5, 8, 9, 16, 17, 18, 24, 25, 26, 30 }) {
			AimiplaySdk.getInstance().sendResult(code, "消息" + code);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("消息" + code, ShadowToast.getTextOfLatestToast());
		}
		int shown = ShadowToast.shownToastCount();
		// Code 3 shows no toast.
		AimiplaySdk.getInstance().sendResult(3, "消息3");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, ShadowToast.shownToastCount());
	}
}
