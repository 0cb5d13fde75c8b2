package com.sydenex.common.base;

import java.util.List;

/**
 * One page of wallet rows. Type "1" rows carry num, accessTo and accessTime; the others carry
 * consumeTo, djlNum and rewardTime.
 */
public class NewWalletFgBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String num;
        private String accessTo;
        private String accessTime;
        private String consumeTo;
        private String djlNum;
        private String rewardTime;

        public String getNum() {
            return num;
        }

        public String getAccessTo() {
            return accessTo;
        }

        public String getAccessTime() {
            return accessTime;
        }

        public String getConsumeTo() {
            return consumeTo;
        }

        public String getDjlNum() {
            return djlNum;
        }

        public String getRewardTime() {
            return rewardTime;
        }
    }
}
