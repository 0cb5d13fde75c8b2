/*
 * Holds the DEFVALUE reply as parsed: a single data object with five text values, and no behaviour
 * besides getters and setters.
 */
package com.sydenex.qukuai.bean;

/**
 * The pledge quota of DEFVALUE (bssAppUser/minDjlToDjlc) that GetTBActivity shows under the
 * amount: the USDT range, the part used, the part still free and the current DJL price.
 */
public class TotalHintBean {

    /**
     * Stays null until set, so readers check it before reading the quota.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * All five values stay the text the backend sends; nothing here parses them or checks that
         * used and free fit inside the min-max range, so a screen that compares or computes with
         * them has to convert them first.
         */
        private String minUsDt;
        private String maxUsDt;
        private String usedUsDt;
        private String canUseUsDt;
        private String currentDjlPrice;

        public String getMinUsDt() {
            return minUsDt;
        }

        public void setMinUsDt(String minUsDt) {
            this.minUsDt = minUsDt;
        }

        public String getMaxUsDt() {
            return maxUsDt;
        }

        public void setMaxUsDt(String maxUsDt) {
            this.maxUsDt = maxUsDt;
        }

        public String getUsedUsDt() {
            return usedUsDt;
        }

        public void setUsedUsDt(String usedUsDt) {
            this.usedUsDt = usedUsDt;
        }

        public String getCanUseUsDt() {
            return canUseUsDt;
        }

        public void setCanUseUsDt(String canUseUsDt) {
            this.canUseUsDt = canUseUsDt;
        }

        public String getCurrentDjlPrice() {
            return currentDjlPrice;
        }

        public void setCurrentDjlPrice(String currentDjlPrice) {
            this.currentDjlPrice = currentDjlPrice;
        }
    }
}
