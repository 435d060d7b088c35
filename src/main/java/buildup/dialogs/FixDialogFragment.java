package buildup.dialogs;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Dialog fragment whose show() also works after the activity saved its state (it commits
 * allowing state loss instead of throwing IllegalStateException).
 */
public abstract class FixDialogFragment extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
