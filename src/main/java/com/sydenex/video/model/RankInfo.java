package com.sydenex.video.model;

import com.sydenex.dkplayer.bean.VideoInfo;

import java.util.List;

/**
 * A row of the ranking list. The record is the video record of
 * {@link com.sydenex.dkplayer.bean.VideoInfo}, joined here rather than copied; each row also
 * holds the whole ranking list it belongs to.
 */
public class RankInfo extends VideoInfo {
    private transient List<RankInfo> rankList;

    public void setRankList(List<RankInfo> rankList) {
        this.rankList = rankList;
    }
}
