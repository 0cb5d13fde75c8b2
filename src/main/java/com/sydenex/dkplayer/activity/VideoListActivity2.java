package com.sydenex.dkplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sydenex.video.ReportUiActivity;

/**
 * The DKPlayer video pager of VideoListActivity4 with two more views bound
 * (VideoListActivity2_ViewBinding): the report button of the share panel, which reports the video
 * the panel was opened for, and the gift panel, which a tap closes.
 */
public class VideoListActivity2 extends VideoListActivity4 {

    LinearLayout report;
    RelativeLayout show_gift;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thisVideoInfo == null) {
                    return;
                }
                Intent intent = new Intent(VideoListActivity2.this, ReportUiActivity.class);
                intent.putExtra("type", "0");
                intent.putExtra("typeId", "" + thisVideoInfo.getPkId());
                startActivity(intent);
            }
        });
        show_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_gift.setVisibility(View.GONE);
            }
        });
    }
}
