package com.sydenex.login.model;

/**
 * One user of a follow or fans list, as the user service sends it in "records". fastjson fills it
 * through the no-arg constructor and the setters. zan is not part of the reply: the screens set it
 * themselves (true = followed) and flip it after a follow or unfollow succeeds.
 */
public class UserInfo {

    private String pkId;
    private String name;
    private String avatarPath;
    private boolean zan;

    public UserInfo() {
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

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public boolean isZan() {
        return zan;
    }

    public void setZan(boolean zan) {
        this.zan = zan;
    }
}
