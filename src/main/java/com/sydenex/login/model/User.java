/*
 * Holds five user fields with plain getters and setters, and offers two JSON helpers. getJsonData
 * builds a User from an object, and jsonToShared copies a profile reply into the "userInfo" shared
 * preferences group. Neither helper throws: both catch parse errors and print the stack trace.
 */
package com.sydenex.login.model;

import com.sydenex.utils.SharedPreUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
	private Integer pkId;
	private String ukMac;
	private String userName;
	private String password;
	private String account;

	public User(Integer pkId, String ukMac, String userName, String password, String account) {
		super();
		this.pkId = pkId;
		this.ukMac = ukMac;
		this.userName = userName;
		this.password = password;
		this.account = account;
	}

	/**
	 * Each get call throws if its key is absent or has the wrong type, and the catch then yields
	 * null. Callers must therefore handle a null User, for example from an object lacking
	 * "account".
	 */
	public static User getJsonData(JSONObject object) {
		User user = null;
		try {
			int pkId = object.getInt("pkId");
			String ukMac = object.getString("ukMac");
			String userName = object.getString("userName");
			String password = object.getString("password");
			String account = object.getString("account");
			user = new User(
					pkId,ukMac,userName,password,account
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	public Integer getPkId() {
		return pkId;
	}

	public void setPkId(Integer pkId) {
		this.pkId = pkId;
	}

	public String getUkMac() {
		return ukMac;
	}

	public void setUkMac(String ukMac) {
		this.ukMac = ukMac;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * Required keys are written one by one, so a missing one throws midway and aborts the rest
	 * while earlier writes stay. For example, if "sex" is absent, pkId, userNo, phone and name are
	 * already stored, but authority and the keys after it are not.
	 */
	public static void jsonToShared(String jsonData) {
		try {
			JSONObject object = new JSONObject(jsonData);
			SharedPreUtil.putInt("userInfo", "pkId", object.getInt("pkId"));
			SharedPreUtil.putString("userInfo", "userNo", object.getString("userNo"));
			// The guard tests the raw JSON text for the substring, letting optional keys such as
			// avatarPath, position, school, cover and acode be skipped when the reply omits them.
			if (jsonData.indexOf("avatarPath") != -1) {
				SharedPreUtil.putString("userInfo", "avatarPath", object.getString("avatarPath") == null ? "" : object.getString("avatarPath"));
			}
			SharedPreUtil.putString("userInfo", "phone", object.getString("phone"));
			SharedPreUtil.putString("userInfo", "name", object.getString("name"));
			SharedPreUtil.putInt("userInfo", "sex", object.getInt("sex"));
			if (jsonData.indexOf("position") != -1) {
				SharedPreUtil.putString("userInfo", "position", object.getString("position"));
			}
			if (jsonData.indexOf("school") != -1) {
				SharedPreUtil.putString("userInfo", "school", object.getString("school"));
			}
			SharedPreUtil.putInt("userInfo", "authority", object.getInt("authority"));
			if (jsonData.indexOf("cover") != -1) {
				SharedPreUtil.putString("userInfo", "cover", object.getString("cover"));
			}
			SharedPreUtil.putInt("userInfo", "over", object.getInt("over"));
			SharedPreUtil.putInt("userInfo", "authentication", object.getInt("authentication"));
			SharedPreUtil.putString("userInfo", "accid", object.getString("accid"));
			SharedPreUtil.putString("userInfo", "yunxinToken", object.getString("yunxinToken"));
			SharedPreUtil.putString("userInfo", "createdTime", object.getString("createdTime"));
			// getBoolean accepts a JSON boolean or the strings "true" and "false". Anything else
			// throws and ends the copy here.
			SharedPreUtil.putBoolean("userInfo", "focus", object.getBoolean("focus"));
			if (jsonData.indexOf("acode") != -1) {
				SharedPreUtil.putString("userInfo", "acode", object.getString("acode"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
