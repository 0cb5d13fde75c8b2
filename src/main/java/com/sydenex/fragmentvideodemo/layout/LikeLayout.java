package com.sydenex.fragmentvideodemo.layout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The double-tap area of the fvd video items. It is {@link com.sydenex.dkplayer.layout.LikeLayout},
 * joined under the name the fvd holders and layouts use.
 */
public class LikeLayout extends com.sydenex.dkplayer.layout.LikeLayout {

    public LikeLayout(Context context) {
        super(context);
    }

    public LikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LikeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
