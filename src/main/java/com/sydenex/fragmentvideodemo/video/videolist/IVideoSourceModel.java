package com.sydenex.fragmentvideodemo.video.videolist;

/**
 * The kind of item a video list adapter shows (the bound of BaseVideoListAdapter's T). The list
 * itself holds PlayInfo entries; the adapters name this type only as their source model.
 */
public interface IVideoSourceModel {
}
