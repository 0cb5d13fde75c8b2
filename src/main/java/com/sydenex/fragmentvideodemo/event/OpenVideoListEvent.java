/*
 * Empty class with no state; only its type can carry meaning.
 */
package com.sydenex.fragmentvideodemo.event;

public class OpenVideoListEvent {
}
