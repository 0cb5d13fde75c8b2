package com.sydenex.fragmentvideodemo.bean.json;

/**
 * The getLocalCity answer of the fvd home screens. Same record as
 * {@link com.sydenex.dkplayer.bean.AddressResult}; as a subclass it also reaches the subscribers
 * of that type when posted.
 */
public class AddressResult extends com.sydenex.dkplayer.bean.AddressResult {
}
