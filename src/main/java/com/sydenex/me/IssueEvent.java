package com.sydenex.me;

/**
 * 反馈提交成功事件
 */
public class IssueEvent {
}
