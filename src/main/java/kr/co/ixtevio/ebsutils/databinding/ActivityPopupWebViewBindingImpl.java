/*
 * Implements the popup web view binding, which has no variables and no observable fields. The
 * constructor lets ViewDataBinding.mapBindings collect three views into an array, with index 0 as
 * the root and the other indexes taken from sViewsWithIds. It hands those views to the parent and
 * then marks the binding dirty. Rebinding only clears the dirty flag, because there are no
 * expressions to evaluate.
 */
package kr.co.ixtevio.ebsutils.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.ixtevio.ebsutils.R;

import kr.co.ixtevio.ebsutils.camera.v.IgnoreTouchFrameLayout;

public class ActivityPopupWebViewBindingImpl extends ActivityPopupWebViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The values are positions in the bindings array, not view ids; mapBindings is given size
        // 3 so that indexes 0 to 2 fit.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.overlay_content, 1);
        sViewsWithIds.put(R.id.dim_control, 2);
    }
    @NonNull
    private final FrameLayout mboundView0;

    public ActivityPopupWebViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityPopupWebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (IgnoreTouchFrameLayout) bindings[2]
            , (FrameLayout) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding against root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this binding uses; requestRebind schedules executeBindings,
                // which clears it again.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variableId as set and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
