package com.sydenex.qukuai;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

/**
 * 扫一扫: opens lib_zxing's capture screen at once and hands its result (extras
 * CodeUtils.RESULT_TYPE and RESULT_STRING) back to the caller. When the capture is left without a
 * result the screen stays; tapping sgd_img scans again.
 */
public class SecondActivity extends BaseActivity {

    private static final int REQUEST_CAPTURE = 1;

    @BindView(R.id.sgd_img)
    ImageView sgd_img;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_second;
    }

    @Override
    protected void initView() {
        setTitleText("扫一扫");
        sgd_img.setImageResource(R.mipmap.kt_icon_scan);
        sgd_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });
        startScan();
    }

    private void startScan() {
        startActivityForResult(new Intent(mContext, CaptureActivity.class), REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && data != null && data.getExtras() != null) {
            Intent result = new Intent();
            result.putExtras(data.getExtras());
            setResult(RESULT_OK, result);
            finish();
        }
    }
}
