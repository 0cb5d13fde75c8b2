// Stand-in for SmartRefreshLayout 1.1 RefreshFooter: the view shown below the content when pulled up.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
