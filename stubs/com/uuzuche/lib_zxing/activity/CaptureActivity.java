// Stand-in for lib_zxing's capture screen (com.uuzuche.lib_zxing.activity.CaptureActivity).
// Scanning needs the camera, a device the stand-in does not drive; this plain screen, built in
// code, takes the code's text typed in instead. "OK" returns it as the scan result (extras
// CodeUtils.RESULT_TYPE = RESULT_SUCCESS and RESULT_STRING = the text; an empty text gives
// RESULT_FAILED); back returns nothing.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * ZXingLibrary.density);
        root.setPadding(pad, pad, pad, pad);
        final EditText input = new EditText(this);
        input.setHint("二维码内容");
        Button ok = new Button(this);
        ok.setText("确定");
        root.addView(input);
        root.addView(ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                Bundle bundle = new Bundle();
                bundle.putInt(CodeUtils.RESULT_TYPE, text.length() > 0 ? CodeUtils.RESULT_SUCCESS : CodeUtils.RESULT_FAILED);
                bundle.putString(CodeUtils.RESULT_STRING, text);
                Intent result = new Intent();
                result.putExtras(bundle);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        setContentView(root);
    }
}
