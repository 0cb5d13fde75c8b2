/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.sydenex.qukuai.bean;

public class EarningsBean {

}
