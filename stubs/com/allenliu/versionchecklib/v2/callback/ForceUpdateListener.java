// Stand-in for com.allenliu.versionchecklib.v2.callback.ForceUpdateListener (not served): told when the
// user refuses an update that is forced.
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
