/*
 * Helper giving the first, most preferred entry of Build.SUPPORTED_ABIS.
 */
package org.cocos2dx.lua;

import android.os.Build;

public class MyUtil {
	/** The device's primary ABI. */
	public static String getCPUABI() {
		return Build.SUPPORTED_ABIS[0];
	}
}
