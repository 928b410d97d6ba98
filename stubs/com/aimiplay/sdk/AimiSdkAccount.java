// Stand-in for the channel SDK's account service (com.aimiplay.sdk), which no registry serves:
// a login is a fresh guest account; logout, account switch and exit answer with the SDK's codes.
package com.aimiplay.sdk;

import static com.aimiplay.sdk.AimiplaySdk.TAG;

import android.app.Activity;
import android.util.Log;

import com.aimiplay.sdk.base.AimiLoginResult;
import com.aimiplay.sdk.base.AimiRoleData;

import java.util.UUID;

public class AimiSdkAccount {
	private static final AimiSdkAccount instance = new AimiSdkAccount();

	public static AimiSdkAccount getInstance() {
		return instance;
	}

	public void login(Activity activity) {
		Log.i(TAG, "login " + activity);
		String uid = UUID.randomUUID().toString().substring(0, 8);
		AimiLoginResult guest = new AimiLoginResult(uid, "guest_" + uid,
				UUID.randomUUID().toString(), "appid", "0", "guest");
		AimiplaySdk.getInstance().answer(l -> l.onLoginResult(guest));
	}

	public void logout(Activity activity) {
		Log.i(TAG, "logout " + activity);
		AimiplaySdk.getInstance().answer(l -> l.onResult(8, "注销成功"));
	}

	public void accountSwitch(Activity activity) {
		Log.i(TAG, "accountSwitch " + activity);
		AimiplaySdk.getInstance().answer(l -> l.onSwitchAccountResult(28, null, "切换账号"));
	}

	public void exit(Activity activity) {
		Log.i(TAG, "exit " + activity);
		AimiplaySdk.getInstance().answer(l -> l.onResult(15, "退出游戏"));
	}

	public void showFloatWindow(Activity activity) {
		Log.i(TAG, "showFloatWindow " + activity);
	}

	public void hideFloatWindow(Activity activity) {
		Log.i(TAG, "hideFloatWindow " + activity);
	}

	public void submitData(AimiRoleData data, Activity activity) {
		Log.i(TAG, "submitData " + data.getDataMap());
	}
}
