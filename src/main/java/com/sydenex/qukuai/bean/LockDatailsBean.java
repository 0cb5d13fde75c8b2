package com.sydenex.qukuai.bean;

import java.util.List;

/**
 * The lock and reinvest summary of LOCKDATAILS: one row per kind of record. searchType is the
 * key LockDatialsListActivity asks NEWLOCKDATAILS with; "reg" rows and rows whose num is
 * "0.000000" have no details.
 */
public class LockDatailsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String type;
        private String num;
        private String searchType;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getSearchType() {
            return searchType;
        }

        public void setSearchType(String searchType) {
            this.searchType = searchType;
        }
    }
}
