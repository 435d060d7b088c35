/*
 * Opens the telegram.me link for the stored username and limits the view intent to the Telegram
 * app's package. The context is held weakly, and the call is skipped once it has been collected.
 */
package buildup.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Intent for sending a message by Telegram
 */
public class TelegramAction implements Action
{
    private static final String PACKAGE_TELEGRAM = "org.telegram.messenger";
    String userId;
    WeakReference<Context> mWeakContext;

    public TelegramAction(Context context, String username)
    {
        userId = username;
        mWeakContext = new WeakReference<>(context);
    }

    @Override
    public void execute(Bundle extras)
    {
        Context context = mWeakContext.get();
        if (context != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://telegram.me/" + userId));
            // Because the package is fixed, no chooser appears; if no activity in that package
            // matches, startActivity throws ActivityNotFoundException.
            intent.setPackage(PACKAGE_TELEGRAM);
            context.startActivity(intent);
        }
    }
}
