/*
 * Empty marker class: instances carry no data, only their type.
 */
package com.sydenex.dkplayer.event;

public class GetIsLikeEvent {//是否点赞
}
