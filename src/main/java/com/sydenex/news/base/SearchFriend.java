package com.sydenex.news.base;

/**
 * One user found by the friend search. pkId is kept as text: it is handed on as the "pkId" extra
 * and as the friendId of a friend request.
 */
public class SearchFriend {
    private String pkId;
    private String name;
    private String avatarPath;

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
}
