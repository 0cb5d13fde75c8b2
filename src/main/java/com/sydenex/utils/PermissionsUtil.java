/*
 * Collects the permissions not yet granted, asks the system for just those, and turns the answer
 * into one granted or denied call on the activity. The Builder stores the activity, code, debug
 * flag and permissions; request() copies them into a PermissionsUtil and runs the check at once.
 * The returned object must be kept so the activity can pass its result to it; only a result with
 * the same request code is handled.
 */
package com.sydenex.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and reports the outcome to the activity, which implements
 * IPermissionsCallback. Built with with(activity).requestCode(..).permissions(..).request(); the
 * activity hands its onRequestPermissionsResult on to onRequestPermissionsResult of the returned
 * object.
 */
public class PermissionsUtil {
    private static final String TAG = "PermissionsUtil";

    private final Activity activity;
    private final int requestCode;
    private final boolean debug;
    private final String[] permissions;

    public interface IPermissionsCallback {
        void onPermissionsGranted(int requestCode, String... perm);

        void onPermissionsDenied(int requestCode, String... perm);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private int requestCode;
        private boolean debug;
        /**
         * Empty by default, so request() without permissions(..) reports an immediate grant of
         * nothing.
         */
        private String[] permissions = new String[0];

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder isDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder permissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /** Asks for the permissions not yet granted; when all are, reports them granted at once. */
        public PermissionsUtil request() {
            // The check runs inside this call, so an immediate onPermissionsGranted reaches the
            // activity before the util is returned.
            PermissionsUtil util = new PermissionsUtil(this);
            util.request();
            return util;
        }
    }

    private PermissionsUtil(Builder builder) {
        activity = builder.activity;
        requestCode = builder.requestCode;
        debug = builder.debug;
        permissions = builder.permissions;
    }

    private void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        log("request " + requestCode + ", missing " + missing);
        // With nothing missing the callback gets the full list; an activity that doesn't implement
        // IPermissionsCallback hears nothing.
        if (missing.isEmpty()) {
            if (activity instanceof IPermissionsCallback) {
                ((IPermissionsCallback) activity).onPermissionsGranted(requestCode, permissions);
            }
        } else {
            // Only the missing ones are asked for: with CAMERA granted and RECORD_AUDIO not, the
            // system asks just RECORD_AUDIO, and a grant later reports only RECORD_AUDIO.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode || !(activity instanceof IPermissionsCallback)) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        log("result " + requestCode + ", granted " + granted + ", denied " + denied);
        IPermissionsCallback callback = (IPermissionsCallback) activity;
        // Empty result arrays, as when the request is interrupted, count as a denial of every
        // permission the builder was given.
        if (granted.isEmpty() && denied.isEmpty()) {
            callback.onPermissionsDenied(requestCode, this.permissions);
        } else if (denied.isEmpty()) {
            callback.onPermissionsGranted(requestCode, permissions);
        } else {
            // One refusal makes the whole answer a denial, listing only the refused permissions.
            callback.onPermissionsDenied(requestCode, denied.toArray(new String[0]));
        }
    }

    /**
     * The debug flag gates only this logging.
     */
    private void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
