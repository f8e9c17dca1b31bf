package kr.co.ixtevio.ebsutils.camera;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import org.jetbrains.annotations.NotNull;

/**
 * A {@link LifecycleOwner} that provides an {@link OnBackPressedEventDispatcher}.
 */
public interface OnBackPressedEventDispatcherOwner extends LifecycleOwner {
    /**
     * Retrieve the {@link OnBackPressedEventDispatcher} of this owner.
     *
     * @return The {@link OnBackPressedEventDispatcher} of this owner, or {@code null}.
     */
    @Nullable
    OnBackPressedEventDispatcher getOnBackPressedEventDispatcher();

    /**
     * {@inheritDoc}
     */
    @NotNull
    @Override
    Lifecycle getLifecycle();
}
