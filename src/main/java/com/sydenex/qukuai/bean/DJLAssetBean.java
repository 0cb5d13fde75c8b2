package com.sydenex.qukuai.bean;

import java.util.List;

/**
 * A page of asset records from GETWALLETASSETDETAILS (bssAppUser/selectMyAssetDetails). Amounts
 * are kept as the Strings the wallet backend sends, like DishMsgBean's.
 */
public class DJLAssetBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One record: accessTo names a DJL movement and incomeType a DJLC one; djl and djc are the
     * amounts of each.
     */
    public static class DataBean {

        private String accessTo;
        private String incomeType;
        private String createdDate;
        private String djl;
        private String djc;

        public String getAccessTo() {
            return accessTo;
        }

        public void setAccessTo(String accessTo) {
            this.accessTo = accessTo;
        }

        public String getIncomeType() {
            return incomeType;
        }

        public void setIncomeType(String incomeType) {
            this.incomeType = incomeType;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public String getDjl() {
            return djl;
        }

        public void setDjl(String djl) {
            this.djl = djl;
        }

        public String getDjc() {
            return djc;
        }

        public void setDjc(String djc) {
            this.djc = djc;
        }
    }
}
