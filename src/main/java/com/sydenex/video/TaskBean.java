package com.sydenex.video;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the task info request: how many likes and views the user has made today.
 */
public class TaskBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Likes given today.
         */
        @SerializedName("dayTaskFond")
        private int dayTaskFond;

        /**
         * Videos watched today.
         */
        @SerializedName("dayTaskView")
        private int dayTaskView;

        public int getDayTaskFond() {
            return dayTaskFond;
        }

        public void setDayTaskFond(int dayTaskFond) {
            this.dayTaskFond = dayTaskFond;
        }

        public int getDayTaskView() {
            return dayTaskView;
        }

        public void setDayTaskView(int dayTaskView) {
            this.dayTaskView = dayTaskView;
        }
    }
}
