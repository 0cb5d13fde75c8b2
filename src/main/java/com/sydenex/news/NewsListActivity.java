/*
 * Shows the activity_news_list layout with a back button that finishes the activity and a row,
 * xitongRl, that opens SystemMessageActivity. Both listeners are attached in onCreate right after
 * the views are looked up.
 */
package com.sydenex.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sydenex.R;

public class NewsListActivity extends AppCompatActivity {
    private ImageView editBack;
    private RelativeLayout xitongRl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        editBack=(ImageView)findViewById(R.id.editBack);
        xitongRl=(RelativeLayout)findViewById(R.id.xitongRl);
        editBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Tapping the row starts SystemMessageActivity on top and leaves this list in the back
        // stack.
        xitongRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    startActivity(new Intent(NewsListActivity.this, SystemMessageActivity.class));
            }
        });
    }
}
