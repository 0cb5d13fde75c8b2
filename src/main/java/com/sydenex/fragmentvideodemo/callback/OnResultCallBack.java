/*
 * Base callback for string HTTP responses. It parses the body as JSON, reads the integer "code",
 * and passes a success flag plus the untouched body to the subclass's onSuccess.
 */
package com.sydenex.fragmentvideodemo.callback;

import android.support.v7.app.AlertDialog;

import com.sydenex.MyApplication;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析返回的code，code为0时视为成功
 */

public abstract class OnResultCallBack extends StringCallback {

    /**
     * Set to true only when code is 0; no other branch writes it.
     */
    protected boolean success;
    AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.getmContext());

    @Override
    public void onResponse(String response, int id) {

        try {
            // If the body is not JSON or lacks an integer "code", onSuccess is never called and
            // the exception is only printed.
            JSONObject json = new JSONObject(response);
            if (json.getInt("code") == 0) {
                success = true;
            } else if (json.getInt("code") == 402) {
            } else {
                int code = json.getInt("code");

            }

            onSuccess(success, response);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public abstract void onSuccess(boolean success, String response);

}
