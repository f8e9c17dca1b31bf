/*
 * A DialogFragment that is not cancelable by default and that dismisses while allowing state loss.
 * It records in isNormalityShowed whether the normal show succeeded. When super.show throws, it
 * adds itself through a transaction committed with state loss allowed instead.
 */
package pellabex.android.solah.sys.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.state.ShowState;

/**
 * DialogFragment를 sys에 맞게 제작
 */
public class SolahDialogFragment extends DialogFragment
{
    public static final int BUTTON_NEGATIVE = (-1);
    public static final int BUTTON_NEUTRAL = 0;
    public static final int BUTTON_POSITIVE = 1;
    public static final int BUTTON_BACK = 2;

    private ShowState isNormalityShowed = ShowState.INIT;

    public SolahDialogFragment()
    {
        setCancelable(false);
    }

    @Override
    public synchronized void dismiss()
    {
        // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss can raise
        // after the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public synchronized void show(@NonNull FragmentManager manager, @Nullable String tag)
    {
        try {
            super.show(manager, tag);
            isNormalityShowed = ShowState.SHOWED_NORMALITY;
        } catch (Exception e) {
            // Any exception from super.show is swallowed here, and this state value triggers the
            // fallback add below.
            isNormalityShowed = ShowState.SHOWED_NONE_NORMALITY;
        }

        if(isNormalityShowed == ShowState.SHOWED_NONE_NORMALITY) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }
}
