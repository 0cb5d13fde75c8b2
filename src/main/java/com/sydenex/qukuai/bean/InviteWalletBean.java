package com.sydenex.qukuai.bean;

import java.util.List;

/**
 * A page of invited friends from GETWALLETFRIENDLIST (bssAppUser/getMyRecommendList). Each row is
 * a wallet account of the same shape as DishMsgBean's data (outUserId, outUserName,
 * outUserPhone, outUserAvatar, teamIncome, ...), so DataBean reuses that class.
 */
public class InviteWalletBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends DishMsgBean.DataBean {
    }
}
