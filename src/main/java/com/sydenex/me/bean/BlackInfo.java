package com.sydenex.me.bean;

/**
 * One blocked user from the blacklist ("data" of UNFRIENDLIST), filled by fastjson. The row's
 * unblock button posts the item itself as an EventBus event, and LaheiActivity sends its pkId as
 * targetId.
 */
public class BlackInfo {

    private String pkId;
    private String name;
    private String userNo;
    private String avatarPath;

    public BlackInfo() {
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }
}
