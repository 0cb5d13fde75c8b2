package com.sydenex.qukuai.bean;

import java.util.List;

/**
 * A page of the records of one kind (NEWLOCKDATAILS with searchType): a description and the DJL
 * amount of each.
 */
public class LockDatilsList2Bean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String describeTitle;
        private String djlNum;

        public String getDescribeTitle() {
            return describeTitle;
        }

        public void setDescribeTitle(String describeTitle) {
            this.describeTitle = describeTitle;
        }

        public String getDjlNum() {
            return djlNum;
        }

        public void setDjlNum(String djlNum) {
            this.djlNum = djlNum;
        }
    }
}
