/*
 * Declares one app-specific permission name as a string constant.
 */
package com.sydenex;

public final class Manifest {
    public static final class permission {

        /** 接收推送消息*/
        public static final String RECEIVE_MSG = "com.sydenex.permission.RECEIVE_MSG";
    }
}
