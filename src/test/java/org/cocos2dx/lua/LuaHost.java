/*
 * Launches the real activity under Robolectric, then feeds LuaJavaBridge one non-blank line of the
 * calls file at a time. After each line it idles the main looper so posted answers run, then
 * prints what Lua would pop and any new toast or dialog.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.BatteryManager;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start here: Robolectric launches AppActivity as Android does, and this class plays the
 * game's Lua side, one call (name|payload) a line of the file that -Dcalls names:
 * mvn -q test -Dtest=LuaHost -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class LuaHost {
	/**
	 * Toasts already printed. The shown count only grows, so a larger count means new toasts, of
	 * which only the latest is printed.
	 */
	private int toasts;
	/**
	 * The last dialog printed, compared by identity so that the same dialog is not printed twice.
	 */
	private AlertDialog dialog;

	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// the host device's battery, which Robolectric leaves unset
		shadowOf(activity.getSystemService(BatteryManager.class))
				.setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 100);
		show();
		// Without -Dcalls, the default path is read relative to the working directory.
		String calls = System.getProperty("calls", "src/test/java/org/cocos2dx/lua/calls.txt");
		for (String call : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
			if (!call.trim().isEmpty()) {
				System.out.println("lua> " + call);
				LuaJavaBridge.callPlatformFunc(call);
				// Needed because SDK answers are posted to the main looper, not run inline.
				shadowOf(Looper.getMainLooper()).idle();
				show();
			}
		}
	}

	/** What Lua receives, and what the player sees. */
	private void show() {
		for (String answer = LuaJavaBridge.popPlatformFunc(); !answer.isEmpty(); answer = LuaJavaBridge
				.popPlatformFunc()) {
			System.out.println("to lua> " + answer);
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast> " + ShadowToast.getTextOfLatestToast());
		}
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		if (latest != null && latest != dialog) {
			dialog = latest;
			System.out.println("dialog> " + shadowOf(latest).getTitle() + ": " + shadowOf(latest).getMessage()
					+ " [" + latest.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
					+ latest.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
		}
	}
}
