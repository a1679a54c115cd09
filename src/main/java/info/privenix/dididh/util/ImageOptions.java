/*
 * Holds the settings for one image load as read-only values. Callers chain the Builder's setters
 * and call build, and the private constructor copies each builder field once. Changes made to a
 * builder afterwards therefore do not reach an ImageOptions already built. The getters are the
 * only way to read the values back.
 */
package info.privenix.dididh.util;

import android.widget.ImageView;

import com.bumptech.glide.Priority;

/**
 * What ImageLoader.loadImage loads and how: the image URL, the view it goes into, and the Glide
 * options the callers set (round crop, centre crop, priority, cross-fade, caching).
 */
public class ImageOptions {
    private final String url;
    private final ImageView imageView;
    private final boolean circle;
    private final boolean centerCrop;
    private final boolean crossFade;
    private final boolean cache;
    private final Priority priority;

    /**
     * Reachable only through Builder.build, so every instance starts from a builder's values at
     * that moment.
     */
    private ImageOptions(Builder builder) {
        this.url = builder.url;
        this.imageView = builder.imageView;
        this.circle = builder.circle;
        this.centerCrop = builder.centerCrop;
        this.crossFade = builder.crossFade;
        this.cache = builder.cache;
        this.priority = builder.priority;
    }

    /**
     * Each call returns a fresh builder with circle and centre crop off, cross-fade and caching
     * on, and no priority.
     */
    public static Builder builder() {
        return new Builder();
    }

    public String getUrl() {
        return url;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public boolean isCircle() {
        return circle;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public boolean isCrossFade() {
        return crossFade;
    }

    public boolean isCache() {
        return cache;
    }

    public Priority getPriority() {
        return priority;
    }

    public static final class Builder {
        private String url;
        private ImageView imageView;
        /**
         * Unset booleans stay false, so round and centre crop are off unless a caller turns them
         * on.
         */
        private boolean circle;
        private boolean centerCrop;
        // Cross-fade and caching are on unless a caller turns them off.
        private boolean crossFade = true;
        private boolean cache = true;
        /**
         * Stays null unless priority is called, and getPriority then returns null.
         */
        private Priority priority;

        private Builder() {
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder imageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder circle(boolean circle) {
            this.circle = circle;
            return this;
        }

        public Builder centerCrop(boolean centerCrop) {
            this.centerCrop = centerCrop;
            return this;
        }

        public Builder crossFade(boolean crossFade) {
            this.crossFade = crossFade;
            return this;
        }

        public Builder cache(boolean cache) {
            this.cache = cache;
            return this;
        }

        public Builder priority(Priority priority) {
            this.priority = priority;
            return this;
        }

        /**
         * Can be called more than once, and each call makes a separate instance from the builder's
         * current values.
         */
        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
