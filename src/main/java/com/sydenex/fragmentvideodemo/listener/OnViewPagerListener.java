package com.sydenex.fragmentvideodemo.listener;

/**
 * Callbacks from a paging video list when it finishes setting up and as pages are released or
 * selected.
 */
public interface OnViewPagerListener {
    /**
     * 初始化完毕
     */
    void onInitComplete();

    /**
     * 释放视频
     * @param isNext 是否往上滑
     * @param position 当前索引
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 选中视频
     * @param position 当前索引
     * @param isBottom 是否滑动到底部了
     */
    void onPageSelected(int position, boolean isBottom);
}
