/*
 * An empty type with no fields, so an instance carries only its type.
 */
package com.sydenex.fragmentvideodemo;

public class VideoFinishEvent {
}
