/*
 * Runs as the game's activity and forwards each lifecycle callback, new intent, activity result,
 * configuration or focus change, permission answer and saved state to PlatformSDK, always after
 * super. onCreate publishes the activity in a static field, and LuaJavaBridge dispatches every Lua
 * call on that field, so Lua must not call in before onCreate. The other methods either push
 * device state to Lua through the bridge's queue as "name|value" messages or set up permission
 * requests and landscape rotation.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** The launcher activity: hands itself and its lifecycle to PlatformSDK. */
public class AppActivity extends Activity {
	/**
	 * Set by every onCreate, so the newest activity wins; onDestroy leaves it set.
	 */
	public static AppActivity instance;
	/**
	 * Order matters: checkCanPermission requests the missing ones in this order.
	 */
	private static final String[] PERMISSIONS = {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };
	/**
	 * Null until initScreenOrient first runs; once registered, it is never unregistered here.
	 */
	private DisplayManager.DisplayListener displayListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// The SDK is handed the activity before it sees the saved bundle.
		PlatformSDK.initSDK(this);
		PlatformSDK.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		PlatformSDK.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		PlatformSDK.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PlatformSDK.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PlatformSDK.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		PlatformSDK.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PlatformSDK.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PlatformSDK.onNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PlatformSDK.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		PlatformSDK.onConfigurationChanged(this, newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		PlatformSDK.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PlatformSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		PlatformSDK.onSaveInstanceState(this, outState);
	}

	/** The SDK's exit answer opens the game's exit dialog: the back key does not finish by itself. */
	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so back never finishes the activity by itself;
		// false is the same argument that Lua's "showExit|false" passes.
		PlatformSDK.onBackPressed();
		PlatformSDK.showExit(this, false);
	}

	/** Asks, with level as the request code, for the permissions the app still lacks. */
	public void checkCanPermission(int level) {
		List<String> missing = new ArrayList<String>();
		for (String permission : PERMISSIONS) {
			// Example: with READ_PHONE_STATE already granted, only WRITE_EXTERNAL_STORAGE is asked
			// for, with level as the request code.
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		// When everything is granted, no request is made, so no onRequestPermissionsResult comes
		// back for that level.
		if (!missing.isEmpty()) {
			requestPermissions(missing.toArray(new String[0]), level);
		}
	}

	/** Lets the screen turn between both landscape sides and reports each rotation to Lua. */
	public void initScreenOrient() {
		// The sensor may pick either landscape side but never portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		// Reports the current rotation at once, because the listener fires only on later changes.
		reportRotation();
		// The null check keeps repeated calls from registering a second listener; the null handler
		// makes callbacks run on the calling thread's looper.
		if (displayListener == null) {
			displayListener = new DisplayManager.DisplayListener() {
				@Override
				public void onDisplayAdded(int displayId) {
				}

				@Override
				public void onDisplayRemoved(int displayId) {
				}

				@Override
				public void onDisplayChanged(int displayId) {
					// Fires for any change to any display, so reportRotation may run with an
					// unchanged rotation.
					reportRotation();
				}
			};
			((DisplayManager) getSystemService(DISPLAY_SERVICE)).registerDisplayListener(displayListener, null);
		}
	}

	private void reportRotation() {
		// getRotation gives a Surface.ROTATION_ constant from 0 to 3; ROTATION_270 goes out as 3.
		PlatformSDK.statusBarOrientation(getWindowManager().getDefaultDisplay().getRotation());
	}

	/**
	 * Capacity is a whole percentage: 57 gives "onBatteryState|57".
	 */
	public void refreshbatterystate() {
		BatteryManager battery = (BatteryManager) getSystemService(BATTERY_SERVICE);
		LuaJavaBridge.pushPlatformFunc("onBatteryState|"
				+ battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
	}

	public void refreshNetworkState() {
		NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// -1 stands for no active network; otherwise the value is the ConnectivityManager TYPE_
		// constant, such as 1 for Wi-Fi.
		LuaJavaBridge.pushPlatformFunc("onNetworkState|" + (network == null ? -1 : network.getType()));
	}
}
