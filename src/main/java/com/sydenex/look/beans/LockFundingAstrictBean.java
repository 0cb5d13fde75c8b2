package com.sydenex.look.beans;

import java.util.List;

/**
 * The lock tiers of LOCKTYPE with the least and the most DJL one may lock in each; LookHomeUi
 * picks the row whose djlLockHouseTypeId is the chosen tier.
 */
public class LockFundingAstrictBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int djlLockHouseTypeId;
        private int djlAtLeast;
        private int djlAtMost;

        public int getDjlLockHouseTypeId() {
            return djlLockHouseTypeId;
        }

        public void setDjlLockHouseTypeId(int djlLockHouseTypeId) {
            this.djlLockHouseTypeId = djlLockHouseTypeId;
        }

        public int getDjlAtLeast() {
            return djlAtLeast;
        }

        public void setDjlAtLeast(int djlAtLeast) {
            this.djlAtLeast = djlAtLeast;
        }

        public int getDjlAtMost() {
            return djlAtMost;
        }

        public void setDjlAtMost(int djlAtMost) {
            this.djlAtMost = djlAtMost;
        }
    }
}
