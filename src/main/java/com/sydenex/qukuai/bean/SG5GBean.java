package com.sydenex.qukuai.bean;

import java.util.List;

/**
 * The reply of getFiveGeeBay: a list of key/value rows under "data". A row whose flag is set
 * carries a value that SG5GActivity shows as a QR code.
 */
public class SG5GBean {

    private int code;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {

        private String key;
        private String value;
        private boolean flag;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }
    }
}
