package com.sydenex.fragmentvideodemo.video.image;

/**
 * Hears how a load of {@link ImageLoaderImpl} ended. Returning true means the call handled the
 * result itself, so the image is not put into the view.
 *
 * @param <R> the loaded resource, e.g. a Bitmap for a load made asBitmap()
 */
public interface ImageLoaderRequestListener<R> {

    boolean onResourceReady(R resource, boolean isFirstResource);

    /**
     * @param model what was being loaded, e.g. the URL
     */
    boolean onLoadFailed(String model, boolean isFirstResource);
}
