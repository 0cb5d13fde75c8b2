/*
 * Wraps a Glide load in one chained object: loadImage turns ImageLoaderOptions into a Glide
 * request, listener optionally adapts Glide's callback to ImageLoaderRequestListener, and into
 * hands the request to a view. All three share the requestBuilder field, so loadImage must run
 * before the other two, since they work on the builder it stores.
 */
package com.sydenex.fragmentvideodemo.video.image;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Loads an image with Glide in three steps: loadImage(...) sets up the load, listener(...)
 * optionally hears its end, and into(...) starts it.
 */
public class ImageLoaderImpl {
    /**
     * Holds the request built by the latest loadImage, along with any listener attached later. Its
     * element type is whatever that load decodes to.
     */
    private RequestBuilder<?> requestBuilder;

    public ImageLoaderImpl loadImage(Context context, String url, ImageLoaderOptions options) {
        RequestManager manager = Glide.with(context);
        // The choice made here fixes the resource type, and so the R that listener must be called
        // with: Bitmap for asBitmap, Drawable otherwise.
        RequestBuilder<?> builder = options.isAsBitmap() ? manager.asBitmap() : manager.asDrawable();
        RequestOptions requestOptions = new RequestOptions();
        // 0 is the Builder's default, so a caller that never set a placeholder gets none.
        if (options.getPlaceholder() != 0) {
            requestOptions = requestOptions.placeholder(options.getPlaceholder());
        }
        builder = builder.load(url).apply(requestOptions);
        // The default 0 and any negative value skip the thumbnail. With 0.1f, Glide first shows a
        // copy at a tenth of the size while the full image loads.
        if (options.getThumbnail() > 0) {
            builder = builder.thumbnail(options.getThumbnail());
        }
        // Each call replaces the stored builder, so a loader used again forgets the earlier load
        // and any listener on it.
        requestBuilder = builder;
        return this;
    }

    /**
     * R must be what the load gives: Bitmap after asBitmap(), else Drawable.
     */
    @SuppressWarnings("unchecked")
    public <R> ImageLoaderImpl listener(final ImageLoaderRequestListener<R> listener) {
        requestBuilder = ((RequestBuilder<R>) requestBuilder).listener(new RequestListener<R>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<R> target, boolean isFirstResource) {
                // Glide's model is passed on as a string, for example the URL given to loadImage.
                // A null model becomes null. The boolean returned goes straight back to Glide.
                return listener.onLoadFailed(model == null ? null : model.toString(), isFirstResource);
            }

            @Override
            public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
                // Only the resource and the first-resource flag are passed on. A true result tells
                // Glide not to put the resource into the target.
                return listener.onResourceReady(resource, isFirstResource);
            }
        });
        return this;
    }

    public void into(ImageView view) {
        // The load starts only here. Calling into again starts a new load of the same request.
        requestBuilder.into(view);
    }
}
