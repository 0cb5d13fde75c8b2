// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload.model.SvideoInfo):
// short-video info. The app only declares a field of this type and never fills it.
package com.alibaba.sdk.android.vod.upload.model;

public class SvideoInfo {
}
