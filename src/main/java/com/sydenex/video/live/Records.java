/*
 * Holds one listing record as Gson maps it from JSON: each field is filled from the key named in
 * its @SerializedName, and each getter and setter reads or writes one field with no checks or
 * conversion. Keys absent from the JSON leave strings null, ints 0 and booleans false.
 */
package com.sydenex.video.live;

import com.google.gson.annotations.SerializedName;

public class Records {

	@SerializedName("roomName")
	private String roomName;

	@SerializedName("appName")
	private String appName;

	@SerializedName("streamName")
	private String streamName;

	@SerializedName("coverPath")
	private String coverPath;

	@SerializedName("pushUrl")
	private String pushUrl;

	/**
	 * The five pull URL fields are declared in the order 1, 3, 2, 5, 4; Gson matches each by its
	 * annotated key, so the order of declaration does not change which value lands where.
	 */
	@SerializedName("pullUrl1")
	private String pullUrl1;

	@SerializedName("pullUrl3")
	private String pullUrl3;

	@SerializedName("pullUrl2")
	private String pullUrl2;

	@SerializedName("pullUrl5")
	private String pullUrl5;

	@SerializedName("pullUrl4")
	private String pullUrl4;

	/**
	 * Int fields like this take a JSON number; a JSON null leaves the primitive at 0, just as a
	 * missing key does.
	 */
	@SerializedName("orderNum")
	private int orderNum;

	@SerializedName("classify")
	private String classify;

	/**
	 * Read from its own key, separate from userId below; the two need not hold the same number.
	 */
	@SerializedName("pkId")
	private int pkId;

	@SerializedName("empirical")
	private int empirical;

	@SerializedName("online")
	private int online;

	@SerializedName("city")
	private String city;

	@SerializedName("domainId")
	private int domainId;

	/**
	 * A String field, so Gson also accepts a JSON number here and keeps its digits as text.
	 */
	@SerializedName("yunxinRoomId")
	private String yunxinRoomId;

	/**
	 * An int read from the "hot" key, independent of the boolean hourHot read from "hourHot".
	 */
	@SerializedName("hot")
	private int hot;

	@SerializedName("userId")
	private int userId;

	@SerializedName("title")
	private String title;

	@SerializedName("prohibition")
	private int prohibition;

	/**
	 * Read from its own key, independent of prohibition above; neither value is checked against
	 * the other.
	 */
	@SerializedName("prohibitionStatus")
	private int prohibitionStatus;

	/**
	 * Filled from a JSON true or false; a missing key leaves it false.
	 */
	@SerializedName("hourHot")
	private boolean hourHot;

	@SerializedName("levelName")
	private String levelName;

	@SerializedName("audienceCount")
	private int audienceCount;

	/**
	 * Getters return the stored value as is; a null string means the key was missing or null in
	 * the JSON.
	 */
	public String getRoomName(){
		return roomName;
	}

	public void setRoomName(String roomName){
		this.roomName = roomName;
	}

	public String getAppName(){
		return appName;
	}

	public void setAppName(String appName){
		this.appName = appName;
	}

	public String getStreamName(){
		return streamName;
	}

	public void setStreamName(String streamName){
		this.streamName = streamName;
	}

	public String getCoverPath(){
		return coverPath;
	}

	public void setCoverPath(String coverPath){
		this.coverPath = coverPath;
	}

	public String getPushUrl(){
		return pushUrl;
	}

	public void setPushUrl(String pushUrl){
		this.pushUrl = pushUrl;
	}

	public String getPullUrl1(){
		return pullUrl1;
	}

	public void setPullUrl1(String pullUrl1){
		this.pullUrl1 = pullUrl1;
	}

	public String getPullUrl3(){
		return pullUrl3;
	}

	public void setPullUrl3(String pullUrl3){
		this.pullUrl3 = pullUrl3;
	}

	public String getPullUrl2(){
		return pullUrl2;
	}

	public void setPullUrl2(String pullUrl2){
		this.pullUrl2 = pullUrl2;
	}

	public String getPullUrl5(){
		return pullUrl5;
	}

	public void setPullUrl5(String pullUrl5){
		this.pullUrl5 = pullUrl5;
	}

	public String getPullUrl4(){
		return pullUrl4;
	}

	public void setPullUrl4(String pullUrl4){
		this.pullUrl4 = pullUrl4;
	}

	public int getOrderNum(){
		return orderNum;
	}

	public void setOrderNum(int orderNum){
		this.orderNum = orderNum;
	}

	public String getClassify(){
		return classify;
	}

	public void setClassify(String classify){
		this.classify = classify;
	}

	public int getPkId(){
		return pkId;
	}

	public void setPkId(int pkId){
		this.pkId = pkId;
	}

	public int getEmpirical(){
		return empirical;
	}

	public void setEmpirical(int empirical){
		this.empirical = empirical;
	}

	public int getOnline(){
		return online;
	}

	public void setOnline(int online){
		this.online = online;
	}

	public String getCity(){
		return city;
	}

	public void setCity(String city){
		this.city = city;
	}

	public int getDomainId(){
		return domainId;
	}

	public void setDomainId(int domainId){
		this.domainId = domainId;
	}

	public String getYunxinRoomId(){
		return yunxinRoomId;
	}

	public void setYunxinRoomId(String yunxinRoomId){
		this.yunxinRoomId = yunxinRoomId;
	}

	public int getHot(){
		return hot;
	}

	public void setHot(int hot){
		this.hot = hot;
	}

	public int getUserId(){
		return userId;
	}

	public void setUserId(int userId){
		this.userId = userId;
	}

	public String getTitle(){
		return title;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public int getProhibition(){
		return prohibition;
	}

	public void setProhibition(int prohibition){
		this.prohibition = prohibition;
	}

	public int getProhibitionStatus(){
		return prohibitionStatus;
	}

	public void setProhibitionStatus(int prohibitionStatus){
		this.prohibitionStatus = prohibitionStatus;
	}

	/**
	 * Boolean getters are named with "is", so isHourHot reads hourHot.
	 */
	public boolean isHourHot(){
		return hourHot;
	}

	public void setHourHot(boolean hourHot){
		this.hourHot = hourHot;
	}

	public String getLevelName(){
		return levelName;
	}

	public void setLevelName(String levelName){
		this.levelName = levelName;
	}

	/**
	 * Returns 0 when the JSON had no audienceCount key.
	 */
	public int getAudienceCount(){
		return audienceCount;
	}

	public void setAudienceCount(int audienceCount){
		this.audienceCount = audienceCount;
	}
}
