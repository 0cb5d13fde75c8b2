/*
 * Gson target for the nearby places answer, mapped through the SerializedName keys. Keys missing
 * from the JSON leave the list, name or address null, so readers should check them before display.
 */
package com.sydenex.follow.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the nearby places request (addressDetail/getPoi): one entry per place.
 */
public class LocationBean {
    @SerializedName("body")
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    public static class BodyBean {
        @SerializedName("name")
        private String name;

        /**
         * Can be null for a place when the answer has no "address" key.
         */
        @SerializedName("address")
        private String address;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
