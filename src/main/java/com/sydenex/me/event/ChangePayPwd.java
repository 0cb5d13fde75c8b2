package com.sydenex.me.event;

/**
 * 修改支付密码通知
 */

public class ChangePayPwd {
}
