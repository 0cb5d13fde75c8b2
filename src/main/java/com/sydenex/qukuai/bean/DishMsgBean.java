/*
 * Holds a response made of a numeric code, a message and a nested DataBean of account figures,
 * with a MapBean nested one level deeper inside DataBean. Every class here is a plain mutable
 * holder whose getters and setters store and return fields without checks or conversion. Unset int
 * fields read as 0 and unset object fields as null. Callers must therefore handle a null data or
 * map before reading further.
 */
package com.sydenex.qukuai.bean;

public class DishMsgBean {

    /**
     * Status value from the response. Nothing in this class gives meaning to any particular value.
     */
    private int code;
    private String msg;
    /**
     * Null until setData is called, and the only path to the account figures.
     */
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
     * Holder for one account record. Every amount is kept as the String it was given, so
     * arithmetic and formatting happen in callers, which must cope with null or unparsable text.
     */
    public static class DataBean {

        /**
         * Identifiers and contact details are plain strings with no format checks.
         */
        private String id;
        private String outUserId;
        private String outUserName;
        private String outUserPhone;
        private String outUserAvatar;
        private String invitationNumber;
        /**
         * Stored as text rather than a boolean, so callers compare it against whatever string
         * values they expect.
         */
        private String isParent;
        private String parentId;
        /**
         * From here on, amount fields stay as strings, and nothing in this class parses or totals
         * them.
         */
        private String djl;
        private String djc;
        private String incomeStatic;
        private String incomeDynamic;
        private String incomeAll;
        /**
         * The Yesterday fields sit beside their current counterparts and are set independently. No
         * field here is derived from another.
         */
        private String incomeStaticYesterday;
        private String incomeDynamicYesterday;
        private String incomeAllYesterday;
        private String teamProfit;
        private String teamProfitYesterday;
        private String isOut;
        private String createDate;
        /**
         * One of only two int fields in DataBean, so it reads 0 when unset instead of null.
         */
        private int userLavel;
        private String djlTeam;
        private String teamIncome;
        private String teamIncomeYesterday;
        private String eth;
        /**
         * An int like userLavel, so it defaults to 0 when never set.
         */
        private int isReInvestment;
        /**
         * Null unless setMap is called. It carries the level picture and level name.
         */
        private MapBean map;
        /**
         * MapBean also has a dollar value. The two are stored independently and never kept in
         * step.
         */
        private String dollar;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOutUserId() {
            return outUserId;
        }

        public void setOutUserId(String outUserId) {
            this.outUserId = outUserId;
        }

        public String getOutUserName() {
            return outUserName;
        }

        public void setOutUserName(String outUserName) {
            this.outUserName = outUserName;
        }

        public String getOutUserPhone() {
            return outUserPhone;
        }

        public void setOutUserPhone(String outUserPhone) {
            this.outUserPhone = outUserPhone;
        }

        public String getOutUserAvatar() {
            return outUserAvatar;
        }

        public void setOutUserAvatar(String outUserAvatar) {
            this.outUserAvatar = outUserAvatar;
        }

        public String getInvitationNumber() {
            return invitationNumber;
        }

        public void setInvitationNumber(String invitationNumber) {
            this.invitationNumber = invitationNumber;
        }

        public String getIsParent() {
            return isParent;
        }

        public void setIsParent(String isParent) {
            this.isParent = isParent;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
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

        public String getIncomeStatic() {
            return incomeStatic;
        }

        public void setIncomeStatic(String incomeStatic) {
            this.incomeStatic = incomeStatic;
        }

        public String getIncomeDynamic() {
            return incomeDynamic;
        }

        public void setIncomeDynamic(String incomeDynamic) {
            this.incomeDynamic = incomeDynamic;
        }

        public String getIncomeAll() {
            return incomeAll;
        }

        public void setIncomeAll(String incomeAll) {
            this.incomeAll = incomeAll;
        }

        public String getIncomeStaticYesterday() {
            return incomeStaticYesterday;
        }

        public void setIncomeStaticYesterday(String incomeStaticYesterday) {
            this.incomeStaticYesterday = incomeStaticYesterday;
        }

        public String getIncomeDynamicYesterday() {
            return incomeDynamicYesterday;
        }

        public void setIncomeDynamicYesterday(String incomeDynamicYesterday) {
            this.incomeDynamicYesterday = incomeDynamicYesterday;
        }

        public String getIncomeAllYesterday() {
            return incomeAllYesterday;
        }

        public void setIncomeAllYesterday(String incomeAllYesterday) {
            this.incomeAllYesterday = incomeAllYesterday;
        }

        public String getTeamProfit() {
            return teamProfit;
        }

        public void setTeamProfit(String teamProfit) {
            this.teamProfit = teamProfit;
        }

        public String getTeamProfitYesterday() {
            return teamProfitYesterday;
        }

        public void setTeamProfitYesterday(String teamProfitYesterday) {
            this.teamProfitYesterday = teamProfitYesterday;
        }

        public String getIsOut() {
            return isOut;
        }

        public void setIsOut(String isOut) {
            this.isOut = isOut;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        /**
         * The accessor keeps the field's spelling, so any code that finds this property by name
         * sees userLavel.
         */
        public int getUserLavel() {
            return userLavel;
        }

        public void setUserLavel(int userLavel) {
            this.userLavel = userLavel;
        }

        public String getDjlTeam() {
            return djlTeam;
        }

        public void setDjlTeam(String djlTeam) {
            this.djlTeam = djlTeam;
        }

        public String getTeamIncome() {
            return teamIncome;
        }

        public void setTeamIncome(String teamIncome) {
            this.teamIncome = teamIncome;
        }

        public String getTeamIncomeYesterday() {
            return teamIncomeYesterday;
        }

        public void setTeamIncomeYesterday(String teamIncomeYesterday) {
            this.teamIncomeYesterday = teamIncomeYesterday;
        }

        public String getEth() {
            return eth;
        }

        public void setEth(String eth) {
            this.eth = eth;
        }

        public int getIsReInvestment() {
            return isReInvestment;
        }

        public void setIsReInvestment(int isReInvestment) {
            this.isReInvestment = isReInvestment;
        }

        public MapBean getMap() {
            return map;
        }

        public void setMap(MapBean map) {
            this.map = map;
        }

        public String getDollar() {
            return dollar;
        }

        public void setDollar(String dollar) {
            this.dollar = dollar;
        }

        /**
         * Small holder for level display data and its own dollar string, reached only through
         * DataBean.getMap.
         */
        public static class MapBean {

            private String levelPic;
            private String levelName;
            private String dollar;

            public String getLevelPic() {
                return levelPic;
            }

            public void setLevelPic(String levelPic) {
                this.levelPic = levelPic;
            }

            public String getLevelName() {
                return levelName;
            }

            public void setLevelName(String levelName) {
                this.levelName = levelName;
            }

            /**
             * Independent of DataBean.getDollar, so reading one does not give the other.
             */
            public String getDollar() {
                return dollar;
            }

            public void setDollar(String dollar) {
                this.dollar = dollar;
            }
        }
    }
}
