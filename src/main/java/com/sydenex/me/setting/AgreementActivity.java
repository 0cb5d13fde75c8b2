/*
 * Fetches the user agreement once, when the screen is built, and renders it in a WebView. A GET to
 * USERPROTOCOL carries the stored Authorization value and the device IMEI as headers. On success
 * the "body" string is loaded as HTML. Any failure (an unsuccessful reply, a missing body or a
 * network error) ends in a dialog instead.
 */
package com.sydenex.me.setting;

import android.util.Log;
import android.webkit.WebView;

import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.utils.SharedPreUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户协议: shows the agreement text (the "body" of USERPROTOCOL, plain or HTML). Opened from
 * registration, before any login, and from the settings.
 */
public class AgreementActivity extends BaseActivity {

    private WebView agreementWeb;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initView() {
        setTitleText("用户协议");
        agreementWeb = findViewById(R.id.agreement_web);
        // The request is asynchronous: initView returns at once, and the WebView stays empty until
        // the callback runs.
        OkHttpUtils
                .get()
                .url(WebUrl.USERPROTOCOL)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String response) {
                        Log.d("agreement", response);
                        if (success) {
                            try {
                                String body = new JSONObject(response).getString("body");
                                // Loading as text/html with a null base URL renders any markup.
                                // Plain text is shown as one flowing text, since HTML ignores its
                                // line breaks.
                                agreementWeb.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
                            } catch (JSONException e) {
                                // Reached when the reply is not JSON or has no "body" key.
                                showBaseDialog("获取用户协议失败！", "ok");
                            }
                        } else {
                            showBaseDialog("获取用户协议失败！", "ok");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showBaseDialog("网络出错，请检查网络后重试！", "ok");
                    }
                });
    }
}
