package buildup.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import buildup.R;

import java.lang.ref.WeakReference;

/**
 * Sends an email to the given address.
 */
public class MailAction implements Action
{
    /**
     * Stored with a "mailto:" prefix so Uri.parse yields a mailto URI; the email passed in must
     * not be null.
     */
    String mMail;
    /**
     * Weak so a pending action does not keep the context alive; execute does nothing once it is
     * collected.
     */
    WeakReference<Context> mWeakContext;

    /**
     * Constructs a new MailAction instance.
     * @param context Context used to send the email.
     * @param email E-mail address
     */
    public MailAction(Context context, String email)
    {
        mMail = email;
        // A bare address like "a@b" becomes "mailto:a@b"; an already prefixed one is kept as is.
        if (!mMail.startsWith("mailto:"))
            mMail = "mailto:" + email;
        mWeakContext = new WeakReference<>(context);
    }

    @Override
    public void execute(Bundle extras)
    {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(mMail));
        Context context = mWeakContext.get();
        if (context != null) {
            context.startActivity(
                    Intent.createChooser(emailIntent, context.getString(R.string.send_email)));
        }
    }
}
