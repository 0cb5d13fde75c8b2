/*
 * Shows the about screen. The layout supplies the app name, and initView sets the title and writes
 * the installed version name, read through VersionUtil, after a V prefix.
 */
package com.sydenex.me.setting;

import android.widget.TextView;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.utils.VersionUtil;

/**
 * 关于我们: the app's name and the installed version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        setTitleText("关于我们");
        TextView versionText = findViewById(R.id.about_version);
        versionText.setText("版本号：V" + VersionUtil.getVersionName(mContext));
    }
}
