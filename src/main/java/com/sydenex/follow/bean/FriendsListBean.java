/*
 * Gson target for the friend list answer, mapped through the SerializedName keys. body is null
 * when the JSON lacks it. In each entry a missing string key stays null and a missing pkId stays
 * 0, so an id of 0 cannot be told apart from an absent one.
 */
package com.sydenex.follow.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the friend list request (userFriend/friendList): one entry per friend.
 */
public class FriendsListBean {
    @SerializedName("body")
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    public static class BodyBean {
        /**
         * An int, so Gson fails on a value that is not a number, and a missing key reads as 0.
         */
        @SerializedName("pkId")
        private int pkId;

        @SerializedName("name")
        private String name;

        @SerializedName("avatarPath")
        private String avatarPath;

        public int getPkId() {
            return pkId;
        }

        public void setPkId(int pkId) {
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
}
