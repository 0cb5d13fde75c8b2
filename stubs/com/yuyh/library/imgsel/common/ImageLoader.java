// Stand-in for com.yuyh.library.imgsel.common.ImageLoader (ImageSelector, not served): how the picker
// shows a photo in a cell; the app supplies it through ISNav.init.
package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
