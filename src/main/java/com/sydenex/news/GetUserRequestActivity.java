/*
 * Supplies BaseActivity with the activity_get_user_request layout and does no view setup of its
 * own.
 */
package com.sydenex.news;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;

public class GetUserRequestActivity extends BaseActivity {
    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_user_request;
    }
}
