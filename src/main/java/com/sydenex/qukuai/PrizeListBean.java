package com.sydenex.qukuai;

import java.util.List;

/**
 * A page of airdrop winners (WINLIST, OLDWINLIST). The rows carry the same winner record as the
 * level lists of QuKuaiBean (dawrId, userId, dawrDjl, dawrLevel, dawrTime, dawrPeriods, userName,
 * userPhone), so RecordsBean reuses that class.
 */
public class PrizeListBean {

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

        public static class RecordsBean extends QuKuaiBean.DataBean.Level1Bean {
        }
    }
}
