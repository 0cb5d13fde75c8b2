package com.sydenex.common.base;

/**
 * A backend reply as HttpAsyncTask parses it with fastjson: code "0" means success, and body
 * (or result) keeps its JSON text for the caller to read.
 */
public class ResultBase {

    private String code;

    private String msg;

    private String body;

    private String result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
