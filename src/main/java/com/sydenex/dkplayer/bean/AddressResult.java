package com.sydenex.dkplayer.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of getLocalCity: the city found for a longitude and latitude. It is also posted sticky
 * so the local feed can load that city's videos.
 */
public class AddressResult {
    @SerializedName("body")
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        @SerializedName("name")
        private String name;

        @SerializedName("citycode")
        private String citycode;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCitycode() {
            return citycode;
        }

        public void setCitycode(String citycode) {
            this.citycode = citycode;
        }
    }
}
