package com.sydenex.news;

import com.sydenex.me.FuyHelperActivity;

/**
 * 系统消息: the platform's messages to the user, which the helper list (FuyHelperActivity,
 * userMessage/list) already shows; this screen is that list under its own title.
 */
public class SystemMessageActivity extends FuyHelperActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitleText("系统消息");
    }
}
