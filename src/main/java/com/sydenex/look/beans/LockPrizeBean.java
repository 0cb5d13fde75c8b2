package com.sydenex.look.beans;

import java.util.List;

/**
 * A page of one lock tier's winners (LOCKLIST). The rows carry the same record as the tier lists
 * of LockOpenFundingBean (djlUserId, djlUserName, djlUserPhone, sumDjl), so RecordsBean reuses
 * that class.
 */
public class LockPrizeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean extends LockOpenFundingBean.DataBean.LockHouse1Bean {
        }
    }
}
