package com.sydenex.dkplayer.callback;

import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OnResultCallBack extends StringCallback {
        protected boolean success;

        @Override
        public void onResponse(String response, int id) {
            // onSuccess runs only when the body parses as JSON with an integer "code"; otherwise
            // the exception is printed and onSuccess is not called.
            try {
                if (new JSONObject(response).getInt("code") == 0) {
                    success = true;
                }
                onSuccess(success, response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public abstract void onSuccess(boolean success, String response);
    }
