package com.sydenex.douvideo.bean;

import java.util.List;

/**
 * One page of the music list (WebUrl.GETMUSICLIST): {code, body: {records: [...]}}.
 */
public class MyMusicBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * A track; musicId is the URL of its file. play marks the row that is playing (local
         * state).
         */
        public static class RecordsBean {
            private int pkId;
            private String musicId;
            private String musicName;
            private String singerName;
            private boolean play;

            public int getPkId() {
                return pkId;
            }

            public String getMusicId() {
                return musicId;
            }

            public String getMusicName() {
                return musicName;
            }

            public String getSingerName() {
                return singerName;
            }

            public boolean isPlay() {
                return play;
            }

            public void setPlay(boolean play) {
                this.play = play;
            }
        }
    }
}
