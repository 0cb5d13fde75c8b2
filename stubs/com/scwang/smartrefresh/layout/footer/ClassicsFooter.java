// Stand-in for SmartRefreshLayout 1.1 ClassicsFooter: the default footer, a text line naming the state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ClassicsAbstract;

public class ClassicsFooter extends ClassicsAbstract<ClassicsFooter> implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
        texts.put(RefreshState.None, "上拉加载更多");
        texts.put(RefreshState.PullUpToLoad, "上拉加载更多");
        texts.put(RefreshState.ReleaseToLoad, "释放立即加载");
        texts.put(RefreshState.Loading, "正在加载...");
        // Shown on LoadFinish whatever the result: this stub has no failure text, while the
        // library's footer shows one when finishLoadMore is given false.
        texts.put(RefreshState.LoadFinish, "加载完成");
        title.setText(texts.get(RefreshState.None));
    }
}
