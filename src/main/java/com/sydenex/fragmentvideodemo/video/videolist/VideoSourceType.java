package com.sydenex.fragmentvideodemo.video.videolist;

/**
 * Kinds of video source; TYPE_ERROR_NOT_SHOW is the value for errors that are not shown.
 */
public enum VideoSourceType {
    TYPE_URL,   // 视频点播视频地址类型
    TYPE_STS,   // 点播STS方式播放
    TYPE_LIVE,  // 直播视频播放
    TYPE_ERROR_NOT_SHOW     // 出错时不显示
}
