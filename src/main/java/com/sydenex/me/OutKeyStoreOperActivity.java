/*
 * Fetches the user's keystore backup text from the server when the screen opens and lets the user
 * copy it to the clipboard. initView starts the GET request and attaches the copy listener in the
 * same pass. The request finishes later on a callback, so the text view is filled only after the
 * response arrives. The copy button reads whatever out_context shows at click time, so tapping it
 * before a successful response copies whatever the view held before.
 */
package com.sydenex.me;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.utils.SharedPreUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OutKeyStoreOperActivity extends BaseActivity {
    @BindView(R.id.out_context)
    TextView out_context;
    @BindView(R.id.next_btn)
    Button next_btn;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_out_key_store_oper;
    }

    @Override
    protected void initView() {
        setTitleText("导出Keystore");
        //获取备份内容
        OkHttpUtils.get().url(WebUrl.OUTKEYSTORECONTEXT)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", ""+SharedPreUtil.getIntegerUserInfo("pkId"))

                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean retState, String result) {
                        // The response carries the keystore, so its content is not logged
                        Log.d("outstore", "keystore response received");
                        // Only a true retState is parsed; when it is false nothing is shown or
                        // reported here, and the text view keeps its earlier content.
                        if (retState){
                            try {
                                JSONObject object = new JSONObject(result);
                                // getString throws JSONException when the body has no "data" key,
                                // which lands in the catch and leaves out_context unchanged.
                                String data = object.getString("data");
                                out_context.setText(data);
                            } catch (JSONException e) {
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showBaseDialog("内容获取失败，请检查网络后重试！", "ok");
                        Log.d("tesstTKERR", e.toString() +WebUrl.DJLMSG);
                    }
                });


        next_btn.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The concatenation turns the CharSequence into a plain String, so the copied text
                // is exactly what the view displays.
                cmb.setText(""+out_context.getText().toString());
                Toast.makeText(mContext,"已复制到剪贴板",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
