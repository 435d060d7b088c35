package buildup.util.image;

/**
 * Loads the image a request names into its target view.
 */
public interface ImageLoader {
    void load(ImageLoaderRequest request);
}
