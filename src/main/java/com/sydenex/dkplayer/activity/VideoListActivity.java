package com.sydenex.dkplayer.activity;

/**
 * The DKPlayer video pager under its first name. Its binding (VideoListActivity_ViewBinding) is
 * field for field the one of VideoListActivity4, the fullest copy of this screen, so it is that
 * screen: same layout, same entry (a sticky MyCollectBean) and same views.
 */
public class VideoListActivity extends VideoListActivity4 {
}
