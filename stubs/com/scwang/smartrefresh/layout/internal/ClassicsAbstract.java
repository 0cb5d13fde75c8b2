// Stand-in for SmartRefreshLayout 1.1 ClassicsAbstract: the common part of ClassicsHeader and
// ClassicsFooter, a line of text naming the state, with a spinner while refreshing or loading.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import java.util.EnumMap;
import java.util.Map;

public abstract class ClassicsAbstract<T extends ClassicsAbstract<T>> extends LinearLayout implements RefreshInternal {

    protected final TextView title;
    protected final ProgressBar progress;
    protected final Map<RefreshState, String> texts = new EnumMap<>(RefreshState.class);

    protected ClassicsAbstract(Context context) {
        super(context);
        float dp = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * dp));
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams((int) (20 * dp), (int) (20 * dp)));
        title = new TextView(context);
        title.setTextColor(Color.DKGRAY);
        title.setPadding((int) (10 * dp), 0, 0, 0);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @SuppressWarnings("unchecked")
    public T setDrawableSize(float dp) {
        int px = (int) (dp * getResources().getDisplayMetrics().density);
        // Sizes only the progress spinner, as this stub shows no arrow; the library's classic
        // views also size their arrow image here.
        progress.setLayoutParams(new LayoutParams(px, px));
        return (T) this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Fixed here; the library's classic views default to Translate but let setSpinnerStyle
        // change it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length == 0) {
            return;
        }
        setBackgroundColor(colors[0]);
        // The accent colour is used for the text, unless it would vanish on the background.
        int accent = colors.length > 1 && colors[1] != colors[0] ? colors[1]
                : (Color.red(colors[0]) * 299 + Color.green(colors[0]) * 587 + Color.blue(colors[0]) * 114) / 1000 > 150
                ? Color.DKGRAY : Color.WHITE;
        title.setTextColor(accent);
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        String text = texts.get(newState);
        if (text != null) {
            title.setText(text);
        }
        progress.setVisibility(newState == RefreshState.Refreshing || newState == RefreshState.Loading ? VISIBLE : GONE);
    }
}
