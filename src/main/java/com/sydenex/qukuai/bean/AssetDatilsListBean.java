package com.sydenex.qukuai.bean;

/**
 * The DJLC asset records of AssetFragment. They come from the same endpoint as DJLAssetActivity's
 * (GETWALLETASSETDETAILS, here with assetName "DJLC"), so this is DJLAssetBean under the name its
 * callers use: AssetDatilsListBean.DataBean is DJLAssetBean.DataBean.
 */
public class AssetDatilsListBean extends DJLAssetBean {
}
