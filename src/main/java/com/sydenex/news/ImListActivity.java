/*
 * Displays the activity_im_list layout and adds no behaviour beyond the standard onCreate.
 */
package com.sydenex.news;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sydenex.R;

public class ImListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_list);
    }
}
