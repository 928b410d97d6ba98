// Stand-in for the channel SDK's (com.aimiplay.sdk) role data; the real SDK is not served here.
// Each setter keeps its value in the data map under its own name, beside the game's extra entries.
package com.aimiplay.sdk.base;

import java.util.Map;
import java.util.TreeMap;

public class AimiRoleData {
	private final Map<String, String> dataMap = new TreeMap<>();

	public Map<String, String> getDataMap() {
		return dataMap;
	}

	public void setRoleType(String roleType) {
		dataMap.put("roleType", roleType);
	}

	public void setRoleCreateTime(String roleCreateTime) {
		dataMap.put("roleCreateTime", roleCreateTime);
	}

	public void setRoleId(String roleId) {
		dataMap.put("roleId", roleId);
	}

	public void setRoleName(String roleName) {
		dataMap.put("roleName", roleName);
	}

	public void setServerId(String serverId) {
		dataMap.put("serverId", serverId);
	}

	public void setServerName(String serverName) {
		dataMap.put("serverName", serverName);
	}

	public void setLevel(String level) {
		dataMap.put("level", level);
	}

	public void setZs(String zs) {
		dataMap.put("zs", zs);
	}

	public void setVip(String vip) {
		dataMap.put("vip", vip);
	}

	public void setPower(String power) {
		dataMap.put("power", power);
	}

	public void setJob(String job) {
		dataMap.put("job", job);
	}

	public void setJobID(String jobID) {
		dataMap.put("jobID", jobID);
	}

	public void setSex(String sex) {
		dataMap.put("sex", sex);
	}

	public void setBalance(String balance) {
		dataMap.put("balance", balance);
	}

	public void setPartyId(String partyId) {
		dataMap.put("partyId", partyId);
	}

	public void setPartyName(String partyName) {
		dataMap.put("partyName", partyName);
	}

	public void setFriendList(String friendList) {
		dataMap.put("friendList", friendList);
	}

	public void setPartyRoleId(String partyRoleId) {
		dataMap.put("partyRoleId", partyRoleId);
	}

	public void setPartyRoleName(String partyRoleName) {
		dataMap.put("partyRoleName", partyRoleName);
	}
}
