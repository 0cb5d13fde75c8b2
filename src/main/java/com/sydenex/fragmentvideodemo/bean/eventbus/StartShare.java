/*
 * A type carrying one private boolean, flag, which starts as false.
 */
package com.sydenex.fragmentvideodemo.bean.eventbus;

public class StartShare {
    private boolean flag;
}
