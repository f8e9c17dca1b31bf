package kr.co.ixtevio.ebsutils.camera;

import android.annotation.SuppressLint;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Supplier;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * {@link #onBackPressed()} 호출을 등록된 OnBackPressedEventCallback으로 전달하는 클래스.
 */
public final class OnBackPressedEventDispatcher {
    @Nullable
    private final Supplier<Boolean> mFallbackOnBackPressed;

    /**
     * Create a new OnBackPressedEventDispatcher.
     */
    public OnBackPressedEventDispatcher() {
        this(null);
    }

    /**
     * Create a new OnBackPressedEventDispatcher with a Supplier that is called when
     * {@link #onBackPressed()} is called and no enabled callback has handled it.
     *
     * @param fallbackOnBackPressed a Supplier whose result is returned if no
     *                              enabled OnBackPressedEventCallback handled {@link #onBackPressed()}.
     */
    public OnBackPressedEventDispatcher(@Nullable Supplier<Boolean> fallbackOnBackPressed) {
        super();
        mFallbackOnBackPressed = fallbackOnBackPressed;
    }

    /**
     * 등록된 {@link OnBackPressedEventCallback} 목록.
     */
    final ArrayDeque<OnBackPressedEventCallback> mOnBackPressedEventCallbacks =
            new ArrayDeque<>();

    /**
     * 새로운 OnBackPressedEventCallback을 추가한다. 나중에 추가된 콜백일수록
     * {@link #onBackPressed()}를 호출할 때 먼저 실행된다.
     *
     * @param onBackPressedEventCallback 추가되는 콜백
     */
    @MainThread
    public void addCallback(@NonNull OnBackPressedEventCallback onBackPressedEventCallback) {
        addCancellableCallback(onBackPressedEventCallback);
    }

    @MainThread
    @NonNull
    public OnBackPressedEventCancellable addCancellableCallback(
            @NonNull OnBackPressedEventCallback onBackPressedEventCallback) {
        // Adding the same callback twice stores it twice; each wrapper removes one occurrence.
        mOnBackPressedEventCallbacks.add(onBackPressedEventCallback);
        CancellableWrapper cancellable = new CancellableWrapper(onBackPressedEventCallback);
        // Registered on the callback too, so callback.remove() can reach this wrapper.
        onBackPressedEventCallback.addCancellable(cancellable);
        return cancellable;
    }

    /**
     * LifecycleOwner에 연결된 OnBackPressedEventCallback을 추가한다.
     * 콜백은 ON_START 시 등록되고 ON_STOP 시 해제되며, ON_DESTROY 시 완전히 제거된다.
     * Lifecycle이 이미 DESTROYED 상태이면 아무것도 하지 않는다.
     *
     * @param owner   {@link LifecycleOwner} which controls when the callback should be invoked
     * @param onBackPressedEventCallback the callback for handling onBackPressed calls
     */
    @SuppressLint("LambdaLast")
    @MainThread
    public void addCallback(@NonNull LifecycleOwner owner,
                            @NonNull OnBackPressedEventCallback onBackPressedEventCallback) {
        Lifecycle lifecycle = owner.getLifecycle();

        // A destroyed lifecycle registers nothing, so the callback never runs through this owner.
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }

        // Nothing enters the deque here. The callback is added on ON_START and taken out on
        // ON_STOP.
        onBackPressedEventCallback.addCancellable(
                new LifecycleOnBackPressedEventCancellable(lifecycle, onBackPressedEventCallback));
    }

    /**
     * 등록된 콜백 중 {@link OnBackPressedEventCallback#isEnabled()}인 것이 하나 이상 있는지 반환한다.
     *
     * @return 만약 사용가능한 콜백이 존재한다면 {@code true}, 그렇지 않다면 {@code false}.
     */
    @MainThread
    public boolean hasEnabledCallbacks() {
        Iterator<OnBackPressedEventCallback> iterator =
                mOnBackPressedEventCallbacks.descendingIterator();
        while (iterator.hasNext()) {
            if (iterator.next().isEnabled()) {
                return true;
            }
        }
        // Also false when no callback is registered.
        return false;
    }

    /**
     * 활성화된 콜백을 최근에 추가된 순서로 실행한다. 처리한 콜백이 없으면 fallback 결과를 반환한다.
     *
     * @return true if the onBackPressed has been consumed by a OnBackPressedEventCallback,
     * otherwise the result of the fallback, or false if there is none
     */
    @MainThread
    public boolean onBackPressed() {
        Iterator<OnBackPressedEventCallback> iterator =
                mOnBackPressedEventCallbacks.descendingIterator();
        while (iterator.hasNext()) {
            OnBackPressedEventCallback callback = iterator.next();
            // Disabled callbacks are skipped without being called. A callback returning false
            // passes the event to older ones.
            if (callback.isEnabled() && callback.handleOnBackPressed()) {
                return true;
            }
        }

        if (mFallbackOnBackPressed != null) {
            // A null result would throw a NullPointerException when unboxed to boolean.
            return mFallbackOnBackPressed.get();
        }
        return false;
    }

    /**
     * 디스패처에 등록된 콜백을 감싸는 클래스.
     *
     * <p>{@link #cancel()}을 호출하면 콜백이 디스패처에서 제거됩니다.</p>
     */
    public class CancellableWrapper implements OnBackPressedEventCancellable {
        private final OnBackPressedEventCallback mOnBackPressedEventCallback;

        public CancellableWrapper(OnBackPressedEventCallback onBackPressedEventCallback) {
            mOnBackPressedEventCallback = onBackPressedEventCallback;
        }

        @Override
        public void cancel() {
            // Removes the first occurrence only. It does nothing if the callback is already gone.
            mOnBackPressedEventCallbacks.remove(mOnBackPressedEventCallback);
            mOnBackPressedEventCallback.removeCancellable(this);
        }
    }

    /**
     * LifecycleOwner와 Lifecycle을 이용하여 OnBackPressedEventCallback을 포함한 클래스.
     */
    public class LifecycleOnBackPressedEventCancellable implements LifecycleEventObserver,
            OnBackPressedEventCancellable {
        private final Lifecycle mLifecycle;
        private final OnBackPressedEventCallback mOnBackPressedEventCallback;
        @Nullable
        private OnBackPressedEventCancellable mCurrentCancellable;

        public LifecycleOnBackPressedEventCancellable(@NonNull Lifecycle lifecycle,
                                                      @NonNull OnBackPressedEventCallback onBackPressedEventCallback) {
            mLifecycle = lifecycle;
            mOnBackPressedEventCallback = onBackPressedEventCallback;
            lifecycle.addObserver(this);
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_START) {
                // Each start makes a new wrapper, so repeated start/stop cycles re-add the
                // callback at the newest position.
                mCurrentCancellable = addCancellableCallback(mOnBackPressedEventCallback);
            } else if (event == Lifecycle.Event.ON_STOP) {
                if (mCurrentCancellable != null) {
                    mCurrentCancellable.cancel();
                }
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                cancel();
            }
        }

        @Override
        public void cancel() {
            mLifecycle.removeObserver(this);
            // Dropped from the callback's list too, so a later callback.remove() does not cancel
            // this again.
            mOnBackPressedEventCallback.removeCancellable(this);
            if (mCurrentCancellable != null) {
                mCurrentCancellable.cancel();
                mCurrentCancellable = null;
            }
        }
    }
}
