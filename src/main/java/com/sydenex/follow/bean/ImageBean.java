package com.sydenex.follow.bean;

/**
 * Upload credentials of one picture (auth and address for the upload client) and the picture's
 * URL, which is sent on once the upload has finished.
 */
public class ImageBean {
    private String uploadAuth;
    private String uploadAddress;
    private String imageURL;

    public ImageBean(String uploadAuth, String uploadAddress, String imageURL) {
        this.uploadAuth = uploadAuth;
        this.uploadAddress = uploadAddress;
        this.imageURL = imageURL;
    }

    public String getUploadAuth() {
        return uploadAuth;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public String getImageURL() {
        return imageURL;
    }
}
