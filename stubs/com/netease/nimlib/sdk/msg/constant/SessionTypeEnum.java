// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.constant): kind of conversation.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
}
