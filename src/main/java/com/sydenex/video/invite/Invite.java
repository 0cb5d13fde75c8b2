/*
 * Carries one JSON object as Gson maps it: name, avatarPath, phone, pkId and focus are each filled
 * from the key named in their @SerializedName, and plain getters and setters read or write them
 * with no checks.
 */
package com.sydenex.video.invite;

import com.google.gson.annotations.SerializedName;

public class Invite{

	@SerializedName("name")
	private String name;

	@SerializedName("avatarPath")
	private String avatarPath;

	/**
	 * Filled from a JSON true or false; a missing key leaves it false.
	 */
	@SerializedName("focus")
	private boolean focus;

	/**
	 * A missing or null key leaves this primitive at 0.
	 */
	@SerializedName("pkId")
	private int pkId;

	@SerializedName("phone")
	private String phone;

	public String getName(){
		return name;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getAvatarPath(){
		return avatarPath;
	}

	public void setAvatarPath(String avatarPath){
		this.avatarPath = avatarPath;
	}

	public boolean isFocus(){
		return focus;
	}

	public void setFocus(boolean focus){
		this.focus = focus;
	}

	public int getPkId(){
		return pkId;
	}

	public void setPkId(int pkId){
		this.pkId = pkId;
	}

	public String getPhone(){
		return phone;
	}

	public void setPhone(String phone){
		this.phone = phone;
	}
}
