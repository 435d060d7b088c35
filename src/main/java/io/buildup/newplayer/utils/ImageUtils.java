package io.buildup.newplayer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image helpers for sharing.
 */
public class ImageUtils {

    private static final String SHARED_IMAGE = "share_image.png";

    /**
     * Writes the bitmap into the cache folder and returns a content URI that another app may read
     * (the file provider of the manifest, authority "package.fileprovider"), or null when it can't
     * be written.
     */
    public static Uri getLocalBitmapUri(Bitmap bitmap, Context context) {
        File file = new File(context.getCacheDir(), SHARED_IMAGE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        } catch (IOException e) {
            return null;
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
