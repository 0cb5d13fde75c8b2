/*
 * Callback a listener implements to be told that something has expired.
 */
package com.sydenex.fragmentvideodemo.video.videolist;

public interface OnTimeExpiredErrorListener {
    /**
     * 获取过期错误回调接口
     */
    void onTimeExpiredError();
}
