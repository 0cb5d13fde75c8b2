/*
 * Callbacks a pager reports: setup finished, a page released, a page selected.
 */
package com.sydenex.dkplayer.listener;

public interface OnViewPagerListener {
    /**
     * 初始化数据回调接口
     */
    void onInitComplete();

    /**
     * 释放视图
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 选中视图
     */
    void onPageSelected(int position, boolean isNext);
}
