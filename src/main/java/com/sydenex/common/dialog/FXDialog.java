/*
 * Shows a themed AlertDialog whose whole content is the dialog_home_fx layout. onCreate inflates
 * that layout, then runs initView, initData and initClick in that order. initClick depends on
 * initView having found fx_parent_rl; otherwise setOnClickListener would be called on a null
 * field. A tap anywhere on that parent layout calls hide().
 */
package com.sydenex.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;

import com.sydenex.R;

public class FXDialog extends AlertDialog {
    RelativeLayout fxParentRl;
    private String mVideoId;
    /**
     * Keeps videoId in mVideoId; the other two constructors leave it null.
     */
    public FXDialog(Context context, int themeResId,String videoId) {
        super(context, themeResId);
        this.mVideoId=videoId;
    }

    public FXDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public FXDialog(Context context) {
        super(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_fx);
        initView();
        initData();
        initClick();
    }


    public void initView() {
        fxParentRl=findViewById(R.id.fx_parent_rl);
    }

    public void initClick() {
        fxParentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

    }

    public void initData() {

    }
}
