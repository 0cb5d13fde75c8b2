// Stand-in for FlycoTabLayout's com.flyco.tablayout.listener.CustomTabEntity: the data of one tab.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    /** Drawable id shown when the tab is selected; 0 for none. */
    int getTabSelectedIcon();

    /** Drawable id shown when the tab is not selected; 0 for none. */
    int getTabUnselectedIcon();
}
