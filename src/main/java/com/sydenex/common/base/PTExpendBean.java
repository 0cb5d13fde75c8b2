package com.sydenex.common.base;

import java.util.List;

/**
 * One page of wallet income/expense rows: {code, data: [{type, date, num}]}.
 */
public class PTExpendBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        private String date;
        private String num;

        public String getType() {
            return type;
        }

        public String getDate() {
            return date;
        }

        public String getNum() {
            return num;
        }
    }
}
