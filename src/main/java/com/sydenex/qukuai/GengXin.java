/*
 * Declares an empty public class with no fields or methods.
 */
package com.sydenex.qukuai;

public class GengXin {
}
