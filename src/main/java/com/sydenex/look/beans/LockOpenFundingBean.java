/*
 * Holds a response made of a numeric code, a message and a payload of three record lists,
 * lockHouse1 to lockHouse3. The three record classes carry the same four fields: user id, user
 * name, phone and a double sumDjl. Each record class is the row type of one adapter:
 * LockWinListAdapter for lockHouse1, LockWinList2Adapter for lockHouse2 and LockWinList3Adapter
 * for lockHouse3. Every class is a plain holder of private fields, each with a getter and a setter
 * that do no checks or copying, so a list is stored and returned as the same reference.
 */
package com.sydenex.look.beans;

import java.util.List;

public class LockOpenFundingBean {

    /**
     * Numeric result code. It is 0 when never set, and nothing here gives its values a meaning.
     */
    private int code;
    /**
     * Stays null until setData is called, so callers must check it before reading the lists.
     */
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the three lists. Any list that was never set stays null, and an empty list gives its
     * adapter no rows.
     */
    public static class DataBean {
        private List<LockHouse1Bean> lockHouse1;
        private List<LockHouse2Bean> lockHouse2;
        private List<LockHouse3Bean> lockHouse3;

        public List<LockHouse3Bean> getLockHouse3() {
            return lockHouse3;
        }

        public void setLockHouse3(List<LockHouse3Bean> lockHouse3) {
            this.lockHouse3 = lockHouse3;
        }

        public List<LockHouse2Bean> getLockHouse2() {
            return lockHouse2;
        }

        public void setLockHouse2(List<LockHouse2Bean> lockHouse2) {
            this.lockHouse2 = lockHouse2;
        }

        public List<LockHouse1Bean> getLockHouse1() {
            return lockHouse1;
        }

        public void setLockHouse1(List<LockHouse1Bean> lockHouse1) {
            this.lockHouse1 = lockHouse1;
        }

        /**
         * Row type for lockHouse1. LockHouse2Bean and LockHouse3Bean repeat these fields exactly
         * but are separate types, so one list cannot be handed to another list's adapter.
         */
        public static class LockHouse1Bean {

            private int djlUserId;
            private String djlUserName;
            private String djlUserPhone;
            /**
             * The adapters show this value through string concatenation, so 5.5 appears as "5.5".
             */
            private double sumDjl;

            public int getDjlUserId() {
                return djlUserId;
            }

            public void setDjlUserId(int djlUserId) {
                this.djlUserId = djlUserId;
            }

            public String getDjlUserName() {
                return djlUserName;
            }

            public void setDjlUserName(String djlUserName) {
                this.djlUserName = djlUserName;
            }

            public String getDjlUserPhone() {
                return djlUserPhone;
            }

            public void setDjlUserPhone(String djlUserPhone) {
                this.djlUserPhone = djlUserPhone;
            }

            public double getSumDjl() {
                return sumDjl;
            }

            public void setSumDjl(double sumDjl) {
                this.sumDjl = sumDjl;
            }
        }

        /**
         * Holds the same fields as LockHouse1Bean and is the element type of lockHouse2 and of
         * LockWinList2Adapter.
         */
        public static class LockHouse2Bean {

            private int djlUserId;
            private String djlUserName;
            private String djlUserPhone;
            private double sumDjl;

            public int getDjlUserId() {
                return djlUserId;
            }

            public void setDjlUserId(int djlUserId) {
                this.djlUserId = djlUserId;
            }

            public String getDjlUserName() {
                return djlUserName;
            }

            public void setDjlUserName(String djlUserName) {
                this.djlUserName = djlUserName;
            }

            public String getDjlUserPhone() {
                return djlUserPhone;
            }

            public void setDjlUserPhone(String djlUserPhone) {
                this.djlUserPhone = djlUserPhone;
            }

            public double getSumDjl() {
                return sumDjl;
            }

            public void setSumDjl(double sumDjl) {
                this.sumDjl = sumDjl;
            }
        }

        /**
         * Holds the same fields again and is the element type of lockHouse3 and of
         * LockWinList3Adapter.
         */
        public static class LockHouse3Bean {

            private int djlUserId;
            private String djlUserName;
            private String djlUserPhone;
            private double sumDjl;

            public int getDjlUserId() {
                return djlUserId;
            }

            public void setDjlUserId(int djlUserId) {
                this.djlUserId = djlUserId;
            }

            public String getDjlUserName() {
                return djlUserName;
            }

            public void setDjlUserName(String djlUserName) {
                this.djlUserName = djlUserName;
            }

            public String getDjlUserPhone() {
                return djlUserPhone;
            }

            public void setDjlUserPhone(String djlUserPhone) {
                this.djlUserPhone = djlUserPhone;
            }

            public double getSumDjl() {
                return sumDjl;
            }

            public void setSumDjl(double sumDjl) {
                this.sumDjl = sumDjl;
            }
        }
    }
}
