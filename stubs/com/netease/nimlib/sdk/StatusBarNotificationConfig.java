// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): notification settings. This stand-in
// receives no messages from a cloud, so it posts no notifications; the settings are only kept.
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
    public int notificationSmallIconId;
    public int ledARGB;
    public int ledOnMs;
    public int ledOffMs;
    public String notificationSound;
}
