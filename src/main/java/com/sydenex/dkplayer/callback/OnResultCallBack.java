package com.sydenex.dkplayer.callback;

import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OnResultCallBack extends StringCallback {
        protected boolean success;

        @Override
        public void onResponse(String response, int id) {
            // If the body does not parse as JSON with an integer "code", the exception is
            // printed and onSuccess is called with false.
            try {
                if (new JSONObject(response).getInt("code") == 0) {
                    success = true;
                }
                onSuccess(success, response);
            } catch (JSONException e) {
                e.printStackTrace();
                onSuccess(false, response);
            }
        }

        public abstract void onSuccess(boolean success, String response);
    }
