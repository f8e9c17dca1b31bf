package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import kr.obdafen.middle.player.intro.EBSSplashView;

/**
 * Base type of the data-bound activity_intro layout; DataBinderMapperImpl builds the concrete one.
 */
public abstract class IntroBinding extends ViewDataBinding {
    @NonNull
    public final EBSSplashView splashView;

    /**
     * The splash view is fixed at construction; the field is final and marked non-null.
     */
    public IntroBinding(Object bindingComponent, View root, int localFieldCount, EBSSplashView splashView) {
        super(bindingComponent, root, localFieldCount);
        this.splashView = splashView;
    }
}
