package buildup.util.image;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * {@link ImageLoader} over Picasso. A drawable resource wins over a uri, a uri over a path; with
 * none of them (or an empty path) only the placeholder is shown.
 */
public class PicassoImageLoader implements ImageLoader {

    private final Context context;

    public PicassoImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public void load(ImageLoaderRequest request) {
        Picasso picasso = Picasso.with(context);
        RequestCreator creator;
        if (request.getResourceToLoad() != 0) {
            creator = picasso.load(request.getResourceToLoad());
        } else if (request.getUri() != null) {
            creator = picasso.load(request.getUri());
        } else {
            String path = request.getPath();
            creator = picasso.load(path == null || path.trim().isEmpty() ? null : path);
        }
        if (request.getPlaceholder() != 0) {
            creator.placeholder(request.getPlaceholder());
        }
        creator.into(request.getTargetView());
    }
}
