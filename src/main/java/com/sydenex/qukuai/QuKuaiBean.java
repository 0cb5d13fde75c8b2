/*
 * Holds a reply made of a numeric code, a message and a data part with three lists of winner
 * records keyed level1, level2 and level3. The three record types declare the same eight fields
 * with identical getters and setters. They share no supertype, so code that handles any level must
 * treat each type separately. Every accessor is a plain field read or write, with no checks or
 * copies.
 */
package com.sydenex.qukuai;

import java.util.List;

public class QuKuaiBean {

    /**
     * Reference fields here stay null until set, and code stays 0. Nothing in this class
     * interprets code or msg.
     */
    private int code;
    private String msg;
    private DataBean data;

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
     * Each list getter returns the stored list itself, so changes made through it change this
     * object. A level that was never set gives null, not an empty list.
     */
    public static class DataBean {
        /**
         * Records of the first level. The getters are declared in the order 1, 3, 2, which has no
         * effect.
         */
        private List<Level1Bean> level1;
        private List<Level2Bean> level2;
        private List<Level3Bean> level3;

        public List<Level1Bean> getLevel1() {
            return level1;
        }

        public void setLevel1(List<Level1Bean> level1) {
            this.level1 = level1;
        }

        public List<Level3Bean> getLevel3() {
            return level3;
        }

        public void setLevel3(List<Level3Bean> level3) {
            this.level3 = level3;
        }

        public List<Level2Bean> getLevel2() {
            return level2;
        }

        public void setLevel2(List<Level2Bean> level2) {
            this.level2 = level2;
        }

        /**
         * Second-level record. Its fields match Level1Bean and Level3Bean one for one, but as a
         * separate type a List of it cannot be assigned to a List of another level. A new field
         * must be added to all three types.
         */
        public static class Level2Bean {

            /**
             * Int fields default to 0 and String fields to null until their setters run.
             */
            private int dawrId;
            private int userId;
            private int dawrDjl;
            private int dawrLevel;
            /**
             * Kept as plain text; no date parsing happens here.
             */
            private String dawrTime;
            /**
             * Stored as an int, while both activities send the period to the server as text.
             */
            private int dawrPeriods;
            private String userName;
            private String userPhone;

            public int getDawrId() {
                return dawrId;
            }

            public void setDawrId(int dawrId) {
                this.dawrId = dawrId;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getDawrDjl() {
                return dawrDjl;
            }

            public void setDawrDjl(int dawrDjl) {
                this.dawrDjl = dawrDjl;
            }

            public int getDawrLevel() {
                return dawrLevel;
            }

            public void setDawrLevel(int dawrLevel) {
                this.dawrLevel = dawrLevel;
            }

            public String getDawrTime() {
                return dawrTime;
            }

            public void setDawrTime(String dawrTime) {
                this.dawrTime = dawrTime;
            }

            public int getDawrPeriods() {
                return dawrPeriods;
            }

            public void setDawrPeriods(int dawrPeriods) {
                this.dawrPeriods = dawrPeriods;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserPhone() {
                return userPhone;
            }

            public void setUserPhone(String userPhone) {
                this.userPhone = userPhone;
            }
        }

        /**
         * Third-level record with the same fields and accessors as Level2Bean.
         */
        public static class Level3Bean {

            private int dawrId;
            private int userId;
            private int dawrDjl;
            private int dawrLevel;
            /**
             * Text like the other levels' dawrTime; nothing converts it.
             */
            private String dawrTime;
            private int dawrPeriods;
            private String userName;
            private String userPhone;

            public int getDawrId() {
                return dawrId;
            }

            public void setDawrId(int dawrId) {
                this.dawrId = dawrId;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getDawrDjl() {
                return dawrDjl;
            }

            public void setDawrDjl(int dawrDjl) {
                this.dawrDjl = dawrDjl;
            }

            public int getDawrLevel() {
                return dawrLevel;
            }

            public void setDawrLevel(int dawrLevel) {
                this.dawrLevel = dawrLevel;
            }

            public String getDawrTime() {
                return dawrTime;
            }

            public void setDawrTime(String dawrTime) {
                this.dawrTime = dawrTime;
            }

            public int getDawrPeriods() {
                return dawrPeriods;
            }

            public void setDawrPeriods(int dawrPeriods) {
                this.dawrPeriods = dawrPeriods;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserPhone() {
                return userPhone;
            }

            public void setUserPhone(String userPhone) {
                this.userPhone = userPhone;
            }
        }

        /**
         * First-level record, laid out the same as the other two levels.
         */
        public static class Level1Bean {

            private int dawrId;
            private int userId;
            private int dawrDjl;
            private int dawrLevel;
            private String dawrTime;
            /**
             * Int period, matching the other two levels.
             */
            private int dawrPeriods;
            private String userName;
            /**
             * Returned exactly as stored, with no formatting or masking in this class.
             */
            private String userPhone;

            public int getDawrId() {
                return dawrId;
            }

            public void setDawrId(int dawrId) {
                this.dawrId = dawrId;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getDawrDjl() {
                return dawrDjl;
            }

            public void setDawrDjl(int dawrDjl) {
                this.dawrDjl = dawrDjl;
            }

            public int getDawrLevel() {
                return dawrLevel;
            }

            public void setDawrLevel(int dawrLevel) {
                this.dawrLevel = dawrLevel;
            }

            public String getDawrTime() {
                return dawrTime;
            }

            public void setDawrTime(String dawrTime) {
                this.dawrTime = dawrTime;
            }

            public int getDawrPeriods() {
                return dawrPeriods;
            }

            public void setDawrPeriods(int dawrPeriods) {
                this.dawrPeriods = dawrPeriods;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserPhone() {
                return userPhone;
            }

            public void setUserPhone(String userPhone) {
                this.userPhone = userPhone;
            }
        }
    }
}
