// Stand-in for com.jaeger.ninegridimageview.GridImageView (not served): one cell of a NineGridImageView,
// dimmed while pressed.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GridImageView extends ImageView {

    public GridImageView(Context context) {
        this(context, null);
    }

    public GridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) setColorFilter(Color.argb(80, 0, 0, 0));
        else clearColorFilter();
    }
}
