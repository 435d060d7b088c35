/*
 * Starts an activity of the stored class, passing on any extras given to execute, and asks for a
 * result when a request code is set. The context is held weakly, and nothing happens once it has
 * been collected.
 */
package buildup.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Starts an Activity with the given class
 */
public class StartActivityAction implements Action
{
    Class mClazz;
    WeakReference<Context> mWeakContext;
    private int mRequestCode;

    public StartActivityAction(Context context, Class clazz)
    {
        this(context, clazz, 0);
    }

    public StartActivityAction(Context context, Class clazz, int requestCode)
    {
        mClazz = clazz;
        mWeakContext = new WeakReference<>(context);
        mRequestCode = requestCode;
    }

    @Override
    public void execute(Bundle extras)
    {
        Context context = mWeakContext.get();
        if (context != null) {
            Intent intent = new Intent(context, mClazz);
            if (extras != null) {
                intent.putExtras(extras);
            }
            // A nonzero code casts the context to Activity, so that constructor needs an Activity;
            // 0, the default, starts the activity without a result.
            if (mRequestCode != 0)
                ((Activity)context).startActivityForResult(intent, mRequestCode);
            else
                context.startActivity(intent);
        }
    }
}
