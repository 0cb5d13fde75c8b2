/*
 * onCreate inflates the layout, stores the "videoId" string extra, then runs initView, initData
 * and setOnClick in that order; only initView does work, binding the VideoView.
 */
package com.sydenex.video.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

import com.sydenex.R;

public class VideoDetailActivity extends AppCompatActivity {

    String videoId;

    VideoView videoDetailVv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_detail);
        // Null when the launching Intent has no "videoId" string extra.
        videoId = getIntent().getStringExtra("videoId");
        initView();
        initData();
        setOnClick();
    }

    private void initView() {
        videoDetailVv = (VideoView) findViewById(R.id.video_detail_vv);
    }

    private void initData() {
    }

    private void setOnClick() {

    }
}
