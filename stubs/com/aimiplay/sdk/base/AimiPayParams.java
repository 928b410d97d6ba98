// Stand-in for the channel SDK's (com.aimiplay.sdk) pay parameters; the real SDK is not served here.
// Each setter keeps its value under its own name, so that the stand-in can log what reached it.
package com.aimiplay.sdk.base;

import java.util.Map;
import java.util.TreeMap;

public class AimiPayParams {
	private final Map<String, Object> params = new TreeMap<>();

	public void setAmount(String amount) {
		params.put("amount", amount);
	}

	public void setCount(int count) {
		params.put("count", count);
	}

	public void setGameCount(int gameCount) {
		params.put("gameCount", gameCount);
	}

	public void setRatio(String ratio) {
		params.put("ratio", ratio);
	}

	public void setRoleid(String roleid) {
		params.put("roleid", roleid);
	}

	public void setRolename(String rolename) {
		params.put("rolename", rolename);
	}

	public void setServerid(String serverid) {
		params.put("serverid", serverid);
	}

	public void setServername(String servername) {
		params.put("servername", servername);
	}

	public void setProductid(String productid) {
		params.put("productid", productid);
	}

	public void setProductname(String productname) {
		params.put("productname", productname);
	}

	public void setProductDesc(String productDesc) {
		params.put("productDesc", productDesc);
	}

	public void setCurrencyName(String currencyName) {
		params.put("currencyName", currencyName);
	}

	public void setRemarks(String remarks) {
		params.put("remarks", remarks);
	}

	public void setVip(String vip) {
		params.put("vip", vip);
	}

	public void setLevel(String level) {
		params.put("level", level);
	}

	public void setBalance(String balance) {
		params.put("balance", balance);
	}

	public void setPartyName(String partyName) {
		params.put("partyName", partyName);
	}

	public void setRoleCreateTime(String roleCreateTime) {
		params.put("roleCreateTime", roleCreateTime);
	}

	public void setPaytoken(String paytoken) {
		params.put("paytoken", paytoken);
	}

	@Override
	public String toString() {
		return params.toString();
	}
}
