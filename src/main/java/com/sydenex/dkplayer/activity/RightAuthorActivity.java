/*
 * Shows a static screen. onCreate only inflates activity_right_author and sets up nothing else.
 */
package com.sydenex.dkplayer.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sydenex.R;

public class RightAuthorActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_right_author);
    }

}
