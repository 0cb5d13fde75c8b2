/*
 * Shows a backup notice before the keystore export. Its next button hands OutKeyStoreOperActivity
 * to setIntentClass and then finishes, so this notice does not stay between the export screen and
 * PayMoreActivity.
 */
package com.sydenex.me;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.sydenex.R;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.base.BaseActivity;

public class OutKeystoreActivity extends BaseActivity {
    @BindView(R.id.next_btn)
    Button next_btn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_out_keystore;
    }

    @Override
    protected void initView() {
        setTitleText("备份提示");

        next_btn.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                setIntentClass(OutKeyStoreOperActivity.class);
                finish();
            }
        });
    }
}
