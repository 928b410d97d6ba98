/*
 * Bridges a Lua game to an account, payment and lifecycle SDK and reports results back as
 * "name|payload" strings through LuaJavaBridge.pushPlatformFunc. The usual order is init (stores
 * the activity and pushes device info), then initSDK (registers the SDK callback), then loginSDK;
 * a login requested before the SDK reports its init result is deferred and replayed from the
 * callback. Login state lives in static fields: isLogin, userId, the token and the channel.
 * loginSucceed, logoutSucceed, pay and commitUserInfo all read or write these fields. Activity
 * lifecycle calls are forwarded to the SDK unless the isLocal string resource is "1", which turns
 * every SDK call off. Notch height is worked out per manufacturer, falling back to the Android
 * display-cutout API.
 */
package org.cocos2dx.lua;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Toast;

import com.aimiplay.sdk.AimiSdkAccount;
import com.aimiplay.sdk.AimiSdkPay;
import com.aimiplay.sdk.AimiplaySdk;
import com.aimiplay.sdk.base.AimiLoginResult;
import com.aimiplay.sdk.base.AimiPayParams;
import com.aimiplay.sdk.base.AimiPayResult;
import com.aimiplay.sdk.base.AimiRoleData;
import com.aimiplay.sdk.platform.AimiSdkResultListener;
import com.tellerel.sdk2.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so there is one shared login session and one stored activity per
 * process.
 */
public class PlatformSDK {
	public static String channel = "0";
	private static String appId;
	private static String userId;
	public static String userName = "0";
	private static String userToken;
	static String TAG = "xlegend";
	private static String appName = null;
	private static String mDeviceId = null;
	/**
	 * Set to true only by result code 1 in the initSDK callback; until then loginSDK defers
	 * instead of calling the SDK.
	 */
	private static boolean sdkInited = false; // 初始化是否完成，true 完成
	/**
	 * Records a login request made before init finished; the code-1 callback checks it and calls
	 * loginSDK again.
	 */
	private static boolean needAutoLogin = false; // 初始化SDK后是否自动登录, true 自动
	/**
	 * Set by loginSucceed and cleared by logoutSucceed; it decides whether loginSDK re-pushes the
	 * cached result and whether logoutSDK contacts the SDK at all.
	 */
	private static boolean isLogin = false;
	private static boolean realName = false;
	private static int realAge = 0;

	/**
	 * Set by init and initSDK, and used by the callbacks, toasts, the dialog and every lifecycle
	 * forwarder, so one of those two methods must run before any of them.
	 */
	private static Activity mainActivity;
	/**
	 * Filled from the login result and sent to Lua as the "channel" field of the onLogin payload.
	 */
	public static String channel_id;
	public static String channel_name = "0";

	public static String getParentChannelType = "0";

	/**
	 * Returns a 32-character lowercase hex digest of the string's bytes in the default charset; a
	 * missing MD5 algorithm is rethrown unchecked.
	 */
	public static String MD5(String md5) {
		try {
			java.security.MessageDigest md = java.security.MessageDigest
					.getInstance("MD5");
			byte[] array = md.digest(md5.getBytes());
			// BigInteger with signum 1 treats the 16 digest bytes as positive, and toString(16)
			// drops leading zeros, so a digest whose first byte is 0x0f yields 31 characters and
			// the loop below prepends one "0".
			md5 = new BigInteger(1, array).toString(16);
			while (md5.length() < 32) {
				md5 = "0" + md5;
			}
			return md5;
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	public static void checkCanPermission(Activity sActivity, int level) {
		// The activity argument is ignored; the level goes straight to the running AppActivity
		// instance.
		AppActivity.instance.checkCanPermission(level);
	}

	public static void checkUpdate(Activity sActivity) {
	}

	/**
	 * 向SDK上报角色信息，仅处理 subType 为 3、4、5 的数据
	 *
	 * @param sActivity
	 * @param jsonObject
	 */
	public static void commitUserInfo(Activity sActivity,
			final JSONObject jsonObject) {
		// A userId cleared to "" by logoutSucceed stops the report. A userId still null from
		// before any login is not equal to "" and passes this check.
		if ("".equals(userId)) {
			return;
		}
		try {
			// getInt throws JSONException when subType is missing or not numeric; the catch below
			// logs it and nothing is submitted.
			final int subType = jsonObject.getInt("subType");
			if (subType == 3 || subType == 4 || subType == 5) {
				// Maps the game's subType to the SDK role type: 3 becomes "1", 5 becomes "2" and 4
				// becomes "3"; other subTypes skip the whole report.
				String roleType = "0";
				if (subType == 3) {
					roleType = "1";
				} else if (subType == 5) {
					roleType = "2";
				} else if (subType == 4) {
					roleType = "3";
				}
				String job = jsonObject.optString("job");// 职业ID
				String curl = jsonObject.optString("curl"); // 角色头像
				String jobName = jsonObject.optString("jobName");// 职业名
				String sex = jsonObject.optString("sex");// 性别
				String partyName = jsonObject.optString("partyName");
				String vipLevel = jsonObject.optString("vipLevel");// vip
				String balance = jsonObject.optString("balance");
				String roleId = jsonObject.optString("roleId");// 角色ID
				// roleIdInt, roleCreateTime and roleLevelUpTime are read with throwing getters, so
				// the report is dropped if any of them is absent; the other keys default to "".
				int roleIdInt = jsonObject.getInt("roleIdInt");// 角色ID
				String roleName = jsonObject.optString("roleName");// 角色名称
				String roleLevel = jsonObject.optString("roleLevel");// 角色等级
				String roleZsLevel = jsonObject.optString("roleZsLevel");// 角色转生等级
				String zoneId = jsonObject.optString("zoneId");// 区服ID
				String zoneName = jsonObject.optString("zoneName");// 区服名称
				String power = jsonObject.optString("power");// 综合战力
				String guildTitle = jsonObject.optString("guildTitle");// 仙盟官衔id
				String guildTitleName = jsonObject
						.optString("guildTitleName");// 仙盟官衔名字
				String roleFirstMoney = jsonObject.optString("roleFirstMoney");// 今日充值金额
				String roleTotalMoney = jsonObject.optString("roleTotalMoney");// 累计充值金额
				long roleCreateTime = jsonObject.getLong("roleCreateTime");// 角色创建时间
				String roleCreateTimeStr = jsonObject.optString("roleCreateTimeStr");// 角色创建时间
				long roleLevelUpTime = jsonObject.getLong("roleLevelUpTime");// 角色等级变化时间
				AimiRoleData data = new AimiRoleData();
				data.setRoleType(roleType);
				// Converts milliseconds to whole seconds by integer division, e.g. 1500000000999
				// becomes "1500000000".
				data.setRoleCreateTime("" + (roleCreateTime / 1000));
				data.setRoleId(roleId);
				data.setRoleName(roleName);
				data.setServerId(zoneId);
				data.setServerName(zoneName);
				data.setLevel(roleLevel);
				data.setZs(roleZsLevel);
				data.setVip(vipLevel);
				data.setPower(power);
				data.setJob(job);
				data.setJobID(job);
				data.setSex(sex);
				data.setBalance(balance);
				data.setPartyId(guildTitle);
				data.setPartyName(guildTitleName);
				data.setFriendList("无");
				data.setPartyRoleId(guildTitle);
				data.setPartyRoleName(guildTitleName);
				data.getDataMap().put("xx", "xxxx");
				// Submits with the stored mainActivity, not the sActivity argument.
				AimiSdkAccount.getInstance().submitData(data,
						PlatformSDK.mainActivity);
			}

		} catch (JSONException e) {
			Log.e(TAG, "【-----原始数据错误-----】");
			e.printStackTrace();
			Log.e(TAG, "【-----end-----】");
		}
	}

	public static void copyClipboard(Activity sActivity, String string) {
		ClipboardManager cm = (ClipboardManager) sActivity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData mClipData = ClipData.newPlainText("Label", string);
		// 将ClipData内容放到系统剪贴板里。
		if (cm != null) {
			cm.setPrimaryClip(mClipData);
		}
	}

	/**
	 * Called after the privacy prompt is accepted: the SDK callback is registered first, then the
	 * screen orientation is set up.
	 */
	public static void doAgreenPivacy(Activity sActivity) {
		initSDK(sActivity);
		AppActivity.instance.initScreenOrient();
	}

	static void doExit(Activity sActivity, boolean isLogout) {
		// finish alone would leave the process alive, so System.exit(0) follows.
		sActivity.finish();
		System.exit(0);
	}

	/**
	 * Converts density-independent pixels to whole pixels for the current display; at density 3.0,
	 * 32 dp gives 96.
	 */
	private static int dp2px(Context ctx, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, ctx.getResources().getDisplayMetrics());
	}

	public static void enterWaitingScene() {
		LuaJavaBridge.pushPlatformFunc("onEnterWaiting|true");
	}

	/**
	 * Returns the notch height in pixels, or 0 when hasNotchInScreen says there is none. A
	 * manufacturer-specific branch is picked from Build.MANUFACTURER; other makers use the height
	 * of the first cutout rectangle.
	 */
	@TargetApi(Build.VERSION_CODES.P)
	public static int getNotchHeight(Activity sActivity) {
		int notchHeight = 0;
		String manufacturer = Build.MANUFACTURER.toLowerCase();
		if (hasNotchInScreen(sActivity)) {
			// This branch uses the system status bar height as the notch height.
			if (manufacturer.equalsIgnoreCase("xiaomi")) {
				notchHeight = getSysStatusBarHeight(sActivity);
			} else if (manufacturer.equalsIgnoreCase("huawei")
					|| manufacturer.equalsIgnoreCase("honour")) {
				notchHeight = getNotchSizeAtHuawei(sActivity);
			} else if (manufacturer.equalsIgnoreCase("vivo")) {
				// Same 32 dp conversion as getNotchSizeAtVivo, e.g. 64 px at density 2.0.
				notchHeight = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 32,
						sActivity.getResources().getDisplayMetrics());
			} else if (manufacturer.equalsIgnoreCase("oppo")) {
				notchHeight = getNotchSizeAtOppo();
			} else if (Build.MANUFACTURER.equalsIgnoreCase("smartisan")) {
				// A fixed pixel value, not scaled by density.
				notchHeight = 82;
			} else if (sActivity != null && sActivity.getWindow() != null) {
				View decorView = sActivity.getWindow().getDecorView();
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

					WindowInsets windowInsets = decorView
							.getRootWindowInsets();
					if (windowInsets != null
							&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
						DisplayCutout displayCutout = windowInsets
								.getDisplayCutout();
						if (displayCutout != null) {
							List<Rect> rects = displayCutout
									.getBoundingRects();
							if (rects != null && rects.size() > 0
									&& rects.get(0) != null) {
								// Uses the bottom edge of the first bounding rectangle, which is
								// the notch height for a cutout starting at the top of the screen.
								// It stays 0 before API 28 or when no rectangle is reported.
								notchHeight = rects.get(0).bottom;
							}
						}
					}
				}
			}

		}

		return notchHeight;
	}

	/**
	 * 华为刘海屏尺寸
	 * 
	 * @param context
	 * @return
	 */
	public static int getNotchSizeAtHuawei(Context context) {
		// The default {0, 0} is returned unchanged if the reflective lookup fails, so the result
		// is then 0.
		int result[] = { 0, 0 };
		try {
			ClassLoader cl = context.getClassLoader();
			Class HwNotchSizeUtil = cl
					.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("getNotchSize");
			// getNotchSize is called as a static method (the class object is passed as the
			// receiver), and the cast expects an int array.
			result = (int[]) get.invoke(HwNotchSizeUtil);

		} catch (ClassNotFoundException e) {
			Log.e("NotchScreenUtil", "getNotchSize ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("NotchScreenUtil", "getNotchSize NoSuchMethodException");
		} catch (Exception e) {
			Log.e("NotchScreenUtil", "getNotchSize Exception");
		}
		// Only index 1 of the returned array is used as the height.
		return result[1];
	}

	/**
	 * oppo 刘海屏高度
	 * 
	 * @return
	 */
	public static int getNotchSizeAtOppo() {
		// A fixed pixel value that ignores density.
		return 80;
	}

	/**
	 * vivo刘海屏尺寸
	 * 
	 * @param context
	 * @return
	 */
	public static int getNotchSizeAtVivo(Context context) {

		return dp2px(context, 32);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static int getNotchSizeAtXiaoMi(Context context, String key) {
		int result = 0;
		if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
			try {
				ClassLoader cl = context.getClassLoader();
				Class SystemProperties = cl
						.loadClass("android.os.SystemProperties");
				// 参数类型
				Class[] typeArgs = new Class[2];
				typeArgs[0] = String.class;
				typeArgs[1] = int.class;
				Method get = SystemProperties.getMethod("getInt", typeArgs);
				// 参数
				Object[] valueArgs = new Object[2];
				valueArgs[0] = key;
				valueArgs[1] = 0;
				result = (Integer) get.invoke(SystemProperties, valueArgs);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public static int getSysStatusBarHeight(Context context) {
		Resources resources = context.getResources();
		// getIdentifier returns 0 when the framework has no such dimension, and the height then
		// stays 0.
		int resourceId = resources.getIdentifier("status_bar_height", "dimen",
				"android");
		int height = 0;
		if (resourceId > 0) {
			height = resources.getDimensionPixelSize(resourceId);
		}
		return height;
	}

	/**
	 * Reflectively asks the vendor utility whether a notch exists; any failure, including the
	 * class being absent, is swallowed and gives false.
	 */
	private static boolean hasNotchHw(Activity sActivity) {
		boolean ret = false;
		try {
			ClassLoader cl = sActivity.getClassLoader();
			Class HwNotchSizeUtil = cl
					.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			ret = (boolean) get.invoke(HwNotchSizeUtil);
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * 判断手机是否为刘海屏
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean hasNotchInScreen(Activity activity) {
		boolean ret = false;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			ret = activity.getWindow().getDecorView().getRootWindowInsets()
					.getDisplayCutout() != null;
		} else {
			String manufacturer = android.os.Build.MANUFACTURER;

			if (manufacturer == null || "".equals(manufacturer)) {
				// 如果为空
				return ret;
			} else {
				if (manufacturer.equalsIgnoreCase("HUAWEI")) {

					ret = hasNotchHw(activity);
				} else if (manufacturer.equalsIgnoreCase("xiaomi")) {

					ret = hasNotchXiaoMi(activity);

				} else if (manufacturer.equalsIgnoreCase("oppo")) {

					ret = hasNotchOPPO(activity);

				} else if (manufacturer.equalsIgnoreCase("vivo")) {

					ret = hasNotchVIVO(activity);
				} else {
					ret = isOtherBrandHasNotch(activity);
				}
			}
		}

		return ret;
	}

	private static boolean hasNotchOPPO(Activity sActivity) {
		// The answer depends only on whether the package manager reports this system feature name.
		boolean ret = false;
		if (sActivity.getPackageManager().hasSystemFeature(
				"com.oppo.feature.screen.heteromorphism")) { // 有该特性的是刘海屏
			ret = true;
		}
		return ret;
	}

	private static boolean hasNotchVIVO(Activity sActivity) {
		boolean ret = false;
		try {
			Class cl = Class.forName("android.util.FtFeature");
			Method get = cl.getMethod("isFeatureSupport", int.class);
			// Invokes the static FtFeature.isFeatureSupport with the fixed mask shown; if the
			// class or method is missing, the exception is printed and false is returned.
			ret = (boolean) get.invoke(cl, 0x00000020);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	private static boolean hasNotchXiaoMi(Activity sActivity) {
		boolean ret = false;
		try {
			Class cl = Class.forName("android.os.SystemProperties");
			// 参数类型
			Class[] typeArgs = new Class[2];
			typeArgs[0] = String.class;
			typeArgs[1] = int.class;
			Method get = cl.getMethod("getInt", typeArgs);
			// 参数
			Object[] valueArgs = new Object[2];
			valueArgs[0] = "ro.miui.notch";
			valueArgs[1] = 0;
			// Only a property value of exactly 1 counts as a notch; the default 0, any other
			// value, or a reflection failure gives false.
			int result = (int) get.invoke(cl, valueArgs);
			if (result == 1) {
				ret = true;
			} else {
				ret = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Stores the activity, gathers version, device and notch data, and pushes it to Lua as
	 * "onInit|<json>". If the package lookup fails, versionName stays "" and versionCode stays 0.
	 */
	public static void init(Activity sActivity) {
		mainActivity = sActivity;
		String versionName = "";
		int versionCode = 0;
		try {
			PackageInfo packageInfo = sActivity.getPackageManager()
					.getPackageInfo(sActivity.getPackageName(), 0);
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
		}
		appName = sActivity.getString(R.string.app_name);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("parentPid",
					sActivity.getString(R.string.parent_pid));
			jsonObject.put("pid", sActivity.getString(R.string.pid));
			jsonObject.put("deviceOsVer", android.os.Build.VERSION.RELEASE);
			jsonObject.put("deviceProduct", android.os.Build.MANUFACTURER);
			jsonObject.put("deviceType", android.os.Build.MODEL);
			// deviceId is always sent as an empty string.
			mDeviceId = "";
			jsonObject.put("deviceId", mDeviceId);
			jsonObject.put("isDebug", sActivity.getString(R.string.isLocal));
			jsonObject.put("versionName", versionName);
			jsonObject.put("versionCode", versionCode);
			jsonObject.put("cpuabi", MyUtil.getCPUABI());
			// Runs the notch detection here, so the window must be ready for hasNotchInScreen's
			// inset lookup.
			int notchHeight = getNotchHeight(sActivity);
			jsonObject.put("notchHeight", notchHeight);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		LuaJavaBridge.pushPlatformFunc("onInit|" + jsonObject.toString());
		Log.d(TAG, "init successful");
		AppActivity.instance.refreshbatterystate();
		AppActivity.instance.refreshNetworkState();
		// Re-sends an orientation that statusBarOrientation recorded earlier, so Lua gets it after
		// onInit. A stored 0 is never sent.
		if (_orientation != 0) {
			LuaJavaBridge.pushPlatformFunc("onStatusBarOrientation|"
					+ _orientation);
		}
	}

	/**
	 * Registers the SDK callback once; when isLocal is "1" it only stores the activity. sdkInited
	 * becomes true only in the callback, not here.
	 */
	public static void initSDK(Activity sActivity) {
		PlatformSDK.mainActivity = sActivity;
		if (sActivity.getString(R.string.isLocal).equals("1")) {
			return;
		}
		if (!sdkInited) {

			AimiplaySdk.getInstance().init(sActivity, new AimiSdkResultListener() {

				@Override
				public void onResult(int resultCode, String result) {
					Log.e(TAG, "结果：paramInt=" + resultCode + ",paramString:" + result);
					switch (resultCode) {
						// Most result codes only show the SDK's message as a toast; the cases
						// below that call other methods are the ones that change state.
						case -10003:
							Toast.makeText(mainActivity, result, Toast.LENGTH_SHORT).show();
							break;
						case 1:
							//初始化成功
							Toast.makeText(mainActivity, result, Toast.LENGTH_SHORT).show();
							// Marks init complete before replaying a deferred login, so loginSDK
							// takes its initialised branch instead of deferring again.
							sdkInited = true;
							if (needAutoLogin) {
								loginSDK(mainActivity);
							}
							break;
						case 2:
							Toast.makeText(mainActivity, result, Toast.LENGTH_SHORT).show();
							// Code 2 asks the SDK to log out; logoutSDK does nothing unless a
							// session is active.
							logoutSDK(mainActivity);
							break;
						case 5:
							Toast.makeText(mainActivity, result, Toast.LENGTH_SHORT).show();
							break;
						case 8:
							Toast.makeText(mainActivity, result, Toast.LENGTH_SHORT).show();
							// Code 8 clears the local session and notifies Lua.
							logoutSucceed();
							break;
						case 9:
							Toast.makeText(mainActivity, result, Toast.LENGTH_SHORT).show();
							break;
						case 15:
							//弹出退出确认框
							setDia();
							break;
						case 16:
							Toast.makeText(mainActivity, result, Toast.LENGTH_SHORT).show();
							break;
						case 17:
							Toast.makeText(mainActivity, result, Toast.LENGTH_SHORT).show();
							break;
						case 18:
							Toast.makeText(mainActivity, result, Toast.LENGTH_SHORT).show();
							break;
						case 24:
							Toast.makeText(mainActivity, result, Toast.LENGTH_SHORT).show();
							break;
						case 25:
							Toast.makeText(mainActivity, result, Toast.LENGTH_SHORT).show();
							break;
						case 26:
							Toast.makeText(mainActivity, result, Toast.LENGTH_SHORT).show();
							break;
						case 30:
							Toast.makeText(mainActivity, result, Toast.LENGTH_SHORT).show();
							break;
						default:
							break;
						}
					Log.e(TAG, "结果：code=" + resultCode + ",msg:" + result);
				}

				@Override
				public void onLoginResult(AimiLoginResult amUserInfo) {
					Log.e(TAG, "MainActivity登录成功，uid:" + amUserInfo.getUsername());
					Log.i(TAG, "登录结束----user.getUid()" + amUserInfo.getUsername());
					// Copies the SDK's user data into the static session fields before
					// loginSucceed reads them to build the Lua payload.
					appId = amUserInfo.getAppid();
					userId = amUserInfo.getUid();
					userName = amUserInfo.getUsername();
					channel_id = amUserInfo.getChannelid();
					channel_name = amUserInfo.getChannelName();
					userToken = amUserInfo.getToken();
					loginSucceed();
				}

				@Override
				public void onPayResult(AimiPayResult payResult) {
					Log.e(TAG, "支付结果，errorCode:" + payResult.getErrorCode());
					// Only shows a toast for error codes 20, 11 and 10; nothing is pushed to Lua,
					// and other codes are ignored.
					if (payResult.getErrorCode() == 20) {
						Toast.makeText(mainActivity, "支付取消", Toast.LENGTH_SHORT).show();
					} else if (payResult.getErrorCode() == 11) {
						Toast.makeText(mainActivity, "支付失败", Toast.LENGTH_SHORT).show();
					} else if (payResult.getErrorCode() == 10) {
						Toast.makeText(mainActivity, "支付成功", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onSwitchAccountResult(int resultCode,
						AimiLoginResult amUserInfo, String result) {

					switch (resultCode) {
					// Code 28 ends the current session; the new account data passed here is not
					// stored, so a new login must go through onLoginResult.
					case 28:
						logoutSucceed();
						break;

					default:
						break;
					}

				}

			});
		}
	}

	@TargetApi(Build.VERSION_CODES.P)
	private static boolean isOtherBrandHasNotch(Activity sActivity) {
		boolean ret = false;
		if (sActivity != null && sActivity.getWindow() != null) {
			View decorView = sActivity.getWindow().getDecorView();
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				WindowInsets windowInsets = decorView.getRootWindowInsets();
				if (windowInsets != null
						&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					DisplayCutout displayCutout = windowInsets
							.getDisplayCutout();
					if (displayCutout != null) {
						List<Rect> rects = displayCutout.getBoundingRects();
						if (rects != null && rects.size() > 0) {
							ret = true;
						}
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Has three outcomes: before init it sets needAutoLogin; after init with a live session it
	 * re-pushes onLogin without asking the SDK; otherwise it starts the SDK login, whose result
	 * arrives in onLoginResult. A null activity does nothing.
	 */
	public static void loginSDK(Activity sActivity) {
		if (sActivity != null) {
			if (!sdkInited) { // 初始化中
				needAutoLogin = true;
				Log.i(TAG, "SDK未初始化完成，登录");
			} else { // 初始化完成
				needAutoLogin = false;
				if (isLogin) { // 已登录则直接回调登录结果
					loginSucceed();
				} else {
					AimiSdkAccount.getInstance().login(sActivity);
				}
			}
		}
	}

	/**
	 * Marks the session live, shows the SDK float window and pushes "onLogin|<json>". account and
	 * accountId both carry userId.
	 */
	public static void loginSucceed() {
		isLogin = true;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("account", "" + userId);
			jsonObject.put("accountId", "" + userId);
			jsonObject.put("token", userToken);
			jsonObject.put("channel", channel_id);
			// realName and realAge are private and never assigned in this class, so Lua always
			// gets false and 0 here.
			jsonObject.put("isRealName", realName);
			jsonObject.put("age", realAge);
			jsonObject.put("appid", appId);
			jsonObject.put("username", userName);
			jsonObject.put("showQuitUI", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AimiSdkAccount.getInstance().showFloatWindow(mainActivity);

		LuaJavaBridge.pushPlatformFunc("onLogin|" + jsonObject.toString());
	}

	public static void logoutSDK(Activity sActivity) {
		// With no live session the SDK is not called, and no onLogout is produced.
		if (isLogin) {
			AimiSdkAccount.getInstance().logout(sActivity);
		}
	}

	/**
	 * Always blanks userId, so pay and commitUserInfo stop at their guards. onLogout is pushed and
	 * the float window hidden only when a session was live, so repeated logouts notify Lua once.
	 */
	public static void logoutSucceed() {
		if (!isLogin) {
			userId = "";
			return;
		}
		isLogin = false;
		userId = "";
		AimiSdkAccount.getInstance().hideFloatWindow(mainActivity);
		LuaJavaBridge.pushPlatformFunc("onLogout|");
	}

	/**
	 * This and the lifecycle forwarders below read the isLocal resource through mainActivity, so
	 * init or initSDK must have stored it first. A value of "1" skips the SDK.
	 */
	public static void onActivityResult(Activity sActivity, int requestCode,
			int resultCode, Intent intent) {
		if (mainActivity.getString(R.string.isLocal).equals("1")) {
			return;
		}

		AimiplaySdk.getInstance().onActivityResult(requestCode, resultCode,
				intent);
	}

	public static void onBackPressed() {
		if (mainActivity.getString(R.string.isLocal).equals("1")) {
			return;
		}
		AimiplaySdk.getInstance().onBackPressed();
	}

	public static void onConfigurationChanged(Activity sActivity,
			Configuration newConfig) {
		if (mainActivity.getString(R.string.isLocal).equals("1")) {
			return;
		}

		AimiplaySdk.getInstance().onConfigurationChanged(newConfig);
	}

	public static void onCreate(Bundle savedInstanceState) {
		if (mainActivity.getString(R.string.isLocal).equals("1")) {
			return;
		}

		AimiplaySdk.getInstance().onCreate(savedInstanceState);
	}

	public static void onDestroy() {
		if (mainActivity.getString(R.string.isLocal).equals("1")) {
			return;
		}
		AimiplaySdk.getInstance().onDestroy();
	}

	public static void onNewIntent(Activity sActivity, Intent intent) {
		if (mainActivity.getString(R.string.isLocal).equals("1")) {
			return;
		}
		AimiplaySdk.getInstance().onNewIntent(intent);
	}

	public static void onPause() {
		if (mainActivity.getString(R.string.isLocal).equals("1")) {
			return;
		}

		AimiplaySdk.getInstance().onPause();
	}

	public static void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		if (mainActivity.getString(R.string.isLocal).equals("1")) {
			return;
		}
		AimiplaySdk.getInstance().onRequestPermissionsResult(requestCode,
				permissions, grantResults);
	}

	public static void onRestart() {
		if (mainActivity.getString(R.string.isLocal).equals("1")) {
			return;
		}
		AimiplaySdk.getInstance().onRestart();
	}

	public static void onResume() {
		if (mainActivity.getString(R.string.isLocal).equals("1")) {
			return;
		}
		AimiplaySdk.getInstance().onResume();
	}

	/**
	 * Saved instance state is not passed to the SDK.
	 */
	public static void onSaveInstanceState(Activity sActivity, Bundle outState) {
	}

	public static void onStart() {
		if (mainActivity.getString(R.string.isLocal).equals("1")) {
			return;
		}
		AimiplaySdk.getInstance().onStart();

	}

	public static void onStop() {
		if (mainActivity.getString(R.string.isLocal).equals("1")) {
			return;
		}

		AimiplaySdk.getInstance().onStop();

	}

	public static void onWindowFocusChanged(boolean hasFocus) {
		if (mainActivity.getString(R.string.isLocal).equals("1")) {
			return;
		}

		AimiplaySdk.getInstance().onWindowFocusChanged(hasFocus);
	}

	/**
	 * Does nothing after logout; otherwise builds the SDK pay parameters on the UI thread and
	 * signs them.
	 */
	public static void pay(final Activity sActivity, final JSONObject jsonObject) {

		if ("".equals(userId)) {
			return;
		}

		sActivity.runOnUiThread(new Runnable() {
			@SuppressWarnings("deprecation")
			public void run() {

				try {
					// orderId, roleIdInt, roleCreateTime, goodsName1, extra, price, roleId and
					// zoneId are read with throwing getters, so a missing key logs the
					// JSONException and no payment starts.
					String orderId = jsonObject.getString("orderId");
					String curl = jsonObject.optString("curl"); // 角色头像
					String goodsName = jsonObject.optString("goodsName");// 产品描述
					String goodsName1 = jsonObject.optString("goodsName1");// 产品名称
					int ratio = jsonObject.optInt("ratio");// 兑换比例
					String productId = jsonObject.optString("productId");// 产品ID
					String id = jsonObject.optString("id");
					double price = jsonObject.optDouble("price");// 价格 单位元
					int count = jsonObject.optInt("count"); // 购买数量
					String extra = jsonObject.optString("extra"); // 透传参数
					int balance = jsonObject.optInt("balance"); // 角色余额
					String roleId = jsonObject.optString("roleId");// 角色ID
					int roleIdInt = jsonObject.getInt("roleIdInt");// 角色ID
					String roleName = jsonObject.optString("roleName");// 角色名称
					String roleLevel = jsonObject.optString("roleLevel");// 角色等级
					String roleZsLevel = jsonObject.optString("roleZsLevel");// 角色转生等级
					String zoneId = jsonObject.optString("zoneId");// 区服ID
					String zoneName = jsonObject.optString("zoneName");// 区服名称
					String vipLevel = jsonObject.optString("vipLevel");// vip等级
					String accountId = jsonObject.optString("accountId");// 账号ID
					AimiPayParams sdkPay = new AimiPayParams();
					// The amount is the double's string form, e.g. price 6 gives "6.0". The
					// signature below uses the same formatting through getDouble.
					sdkPay.setAmount(price + "");// 人民币，单位元
					sdkPay.setCount(1);// 购买数量
					sdkPay.setGameCount(100);// 游戏币数量
					sdkPay.setRatio(ratio + "");// 1元兑换游戏币的数量
					sdkPay.setRoleid(roleId);// 角色ID
					sdkPay.setRolename(roleName);// 角色名称
					sdkPay.setServerid(zoneId);// 服务器ID
					sdkPay.setServername(zoneName);// 服务器名称
					sdkPay.setProductid(productId);// 商品id
					sdkPay.setProductname(goodsName1);// 商品名称
					sdkPay.setProductDesc(goodsName);
					sdkPay.setCurrencyName("灵符");// 游戏币名称
					sdkPay.setRemarks(extra);// 回调参数
					sdkPay.setVip(vipLevel); // 角色vip等级
					sdkPay.setLevel(roleLevel);
					sdkPay.setBalance(balance + "");
					sdkPay.setPartyName("无");
					sdkPay.setRoleCreateTime(""
							+ (jsonObject.getLong("roleCreateTime") / 1000));
					// username, product name and remarks are URL-encoded as UTF-8; roleid and
					// serverid go into the signed string unencoded.
					String uname = URLEncoder.encode(userName, "UTF-8");
					String goods = URLEncoder.encode(
							jsonObject.getString("goodsName1"), "UTF-8");
					String extra1 = URLEncoder.encode(
							jsonObject.getString("extra"), "UTF-8");
					// The fields are joined in a fixed order with the appkey string resource
					// appended last. The MD5 hex of this exact string is sent as the pay token, so
					// the order and encoding must stay as they are.
					String paramString = "username=" + uname + "&productname="
							+ goods + "&amount="
							+ jsonObject.getDouble("price") + "&roleid="
							+ jsonObject.getString("roleId") + "&serverid="
							+ jsonObject.getString("zoneId") + "&appid="
							+ appId + "&remarks=" + extra1 + "&appkey="
							+ sActivity.getString(R.string.appkey);
					String payToken = PlatformSDK.MD5(paramString);
					String paramStringWithoutKey = "username=" + uname + "&productname=" + goods
							+ "&amount=" + jsonObject.getDouble("price")
							+ "&roleid=" + jsonObject.getString("roleId")
							+ "&serverid=" + jsonObject.getString("zoneId")
							+ "&appid=" + appId + "&remarks=" + extra1
							+ "&appkey=";
					Log.i(TAG, "加密串xxx==" + paramStringWithoutKey);
					sdkPay.setPaytoken(payToken);// 自签校验码
					Log.i(TAG, "payToken==" + payToken);
					AimiSdkPay.getInstance().pay(sdkPay);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void reloginSDK(Activity sActivity) {
		// The outcome arrives in onSwitchAccountResult, where code 28 ends the local session.
		AimiSdkAccount.getInstance().accountSwitch(sActivity);
	}

	private static void setDia() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mainActivity);
		dialog.setMessage("确认退出游戏吗？");
		dialog.setTitle("提示");
		dialog.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The SDK's onDestroy is forwarded before the process is killed, since System.exit
				// skips the normal activity teardown.
				onDestroy();
				System.exit(0);
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		AlertDialog di = dialog.create();
		di.show();
	}

	static void showExit(Activity sActivity, boolean isLogout) {
		// Hands exit handling to the SDK; isLogout is not passed on.
		AimiSdkAccount.getInstance().exit(sActivity);
	}

	/**
	 * Holds the last orientation sent to Lua; 0 means none has been recorded.
	 */
	private static int _orientation = 0;

	public static void statusBarOrientation(int orientation) {
		// Only a change is forwarded: a first call with 1 pushes "onStatusBarOrientation|1", and a
		// second call with 1 pushes nothing.
		if (_orientation != orientation) {
			_orientation = orientation;
			LuaJavaBridge.pushPlatformFunc("onStatusBarOrientation|"
					+ orientation);
		}
	}

	public static void switchToolBar(Activity sActivity, boolean show) {

	}
}
