// Stand-in for the channel SDK's (com.aimiplay.sdk) login result; the real SDK is not served here.
package com.aimiplay.sdk.base;

public class AimiLoginResult {
	private final String uid;
	private final String username;
	private final String token;
	private final String appid;
	private final String channelid;
	private final String channelName;

	public AimiLoginResult(String uid, String username, String token,
			String appid, String channelid, String channelName) {
		this.uid = uid;
		this.username = username;
		this.token = token;
		this.appid = appid;
		this.channelid = channelid;
		this.channelName = channelName;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getToken() {
		return token;
	}

	public String getAppid() {
		return appid;
	}

	public String getChannelid() {
		return channelid;
	}

	public String getChannelName() {
		return channelName;
	}
}
