/*
 * Opens a stored URI string in whatever app the user picks from a chooser for ACTION_VIEW. The
 * context is held only weakly, so the action does not keep it alive; a null URI or a collected
 * context makes execute do nothing.
 */
package buildup.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import buildup.R;

import java.lang.ref.WeakReference;

/**
 * Action to open a given uri. The uri can use any scheme.
 */
public class OpenUriAction implements Action
{

    String mUri;
    WeakReference<Context> mWeakContext;

    public OpenUriAction(Context context, String uri)
    {
        mUri = uri;
        mWeakContext = new WeakReference<>(context);
    }

    @Override
    public void execute(Bundle extras)
    {
        if (mUri != null) {
            Uri uri = Uri.parse(mUri);
            if (uri.getScheme() == null)
                uri = Uri.parse("http://" + mUri);
            Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);

            Context context = mWeakContext.get();
            if (context != null) {
                context.startActivity(
                        Intent.createChooser(webIntent, context.getString(R.string.open_url)));
            }
        }
    }
}
