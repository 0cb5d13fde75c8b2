/*
 * Shows the activity_regist layout and nothing else, binding no views and setting no listeners.
 */
package com.sydenex.login.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sydenex.R;

public class RegisteredActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
    }
}
