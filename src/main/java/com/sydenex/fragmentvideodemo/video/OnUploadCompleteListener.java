/*
 * Reports an upload's outcome: three URLs on success, two error strings on failure.
 */
package com.sydenex.fragmentvideodemo.video;

public interface OnUploadCompleteListener {
    void onSuccess(String ossUrl, String videoUrl, String coverUrl);
    void onFailure(String error,String e);
}
