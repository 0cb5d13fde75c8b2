// Stand-in for SmartRefreshLayout 1.1 ClassicsHeader: the default header, a text line naming the state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ClassicsAbstract;

public class ClassicsHeader extends ClassicsAbstract<ClassicsHeader> implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        texts.put(RefreshState.None, "下拉可以刷新");
        texts.put(RefreshState.PullDownToRefresh, "下拉可以刷新");
        texts.put(RefreshState.ReleaseToRefresh, "释放立即刷新");
        texts.put(RefreshState.Refreshing, "正在刷新...");
        // Shown on RefreshFinish whatever the result; the library's header instead shows a failure
        // text when finishRefresh gets false, and adds a last-update time line that this stub
        // lacks.
        texts.put(RefreshState.RefreshFinish, "刷新完成");
        title.setText(texts.get(RefreshState.None));
    }
}
