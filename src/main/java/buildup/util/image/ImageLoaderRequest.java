/*
 * Immutable value holding what to load and where to show it. Callers chain the Builder's with
 * methods and then call build(), which copies every builder field into the final fields read by
 * the getters. PicassoImageLoader reads these fields and picks one source by priority.
 */
package buildup.util.image;

import android.net.Uri;
import android.widget.ImageView;

/**
 * What to load (a path, a uri or a drawable resource), into which view, and the placeholder shown
 * meanwhile (0 for none). Built with {@link Builder#imageLoaderRequest()}.
 */
public class ImageLoaderRequest {

    private final String path;
    private final Uri uri;
    private final int resourceToLoad;
    private final int placeholder;
    private final ImageView targetView;

    /**
     * The fields are copied at build time, so later with calls on the same builder do not change a
     * request that is already built.
     */
    private ImageLoaderRequest(Builder builder) {
        path = builder.path;
        uri = builder.uri;
        resourceToLoad = builder.resourceToLoad;
        placeholder = builder.placeholder;
        targetView = builder.targetView;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public int getResourceToLoad() {
        return resourceToLoad;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public ImageView getTargetView() {
        return targetView;
    }

    public static class Builder {
        private String path;
        private Uri uri;
        /**
         * Left unset, the resource stays 0. PicassoImageLoader treats 0 as no resource and falls
         * back to the uri and then the path.
         */
        private int resourceToLoad;
        /**
         * Left unset, the placeholder stays 0, and the loader then sets no placeholder at all.
         */
        private int placeholder;
        private ImageView targetView;

        /**
         * Each call returns a fresh builder, so requests never share state.
         */
        public static Builder imageLoaderRequest() {
            return new Builder();
        }

        public Builder withPath(String path) {
            this.path = path;
            return this;
        }

        public Builder withUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder withResourceToLoad(int resourceToLoad) {
            this.resourceToLoad = resourceToLoad;
            return this;
        }

        public Builder withPlaceholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder withTargetView(ImageView targetView) {
            this.targetView = targetView;
            return this;
        }

        /**
         * No field is checked here; a request with no source and no target view builds without
         * error.
         */
        public ImageLoaderRequest build() {
            return new ImageLoaderRequest(this);
        }
    }
}
