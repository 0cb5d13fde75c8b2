package com.sydenex.fragmentvideodemo.video.image;

/**
 * How {@link ImageLoaderImpl} loads an image: as a Bitmap or a Drawable, the picture shown while
 * loading, and the size of the quick first thumbnail (0 = none).
 */
public class ImageLoaderOptions {
    private final boolean asBitmap;
    private final int placeholder;
    private final float thumbnail;

    private ImageLoaderOptions(Builder builder) {
        this.asBitmap = builder.asBitmap;
        this.placeholder = builder.placeholder;
        this.thumbnail = builder.thumbnail;
    }

    public boolean isAsBitmap() {
        return asBitmap;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public float getThumbnail() {
        return thumbnail;
    }

    public static class Builder {
        private boolean asBitmap;
        private int placeholder;
        private float thumbnail;

        public Builder asBitmap() {
            this.asBitmap = true;
            return this;
        }

        public Builder placeholder(int resId) {
            this.placeholder = resId;
            return this;
        }

        /**
         * @param sizeMultiplier the thumbnail's size as a part of the full image, e.g. 0.1f
         */
        public Builder thumbnail(float sizeMultiplier) {
            this.thumbnail = sizeMultiplier;
            return this;
        }

        public ImageLoaderOptions build() {
            return new ImageLoaderOptions(this);
        }
    }
}
