/*
 * Concrete binding for activity_crop_image with no expressions to evaluate: both flag setters only
 * store their values, and executeBindings only clears the dirty flags. Construction maps the views
 * into a 10-slot array, passes them to the parent and schedules one initial pass, after which
 * hasPendingBindings turns false.
 */
package kr.co.ixtevio.ebsutils.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.ixtevio.ebsutils.BR;
import kr.co.ixtevio.ebsutils.R;

public class ActivityCropImageBindingImpl extends ActivityCropImageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids take slots 1 through 9; slot 0 is the root FrameLayout, which is why mapBindings is
        // given 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.btn_sb_back, 2);
        sViewsWithIds.put(R.id.btn_sb_close, 3);
        sViewsWithIds.put(R.id.cropImageView, 4);
        sViewsWithIds.put(R.id.toast_text_view, 5);
        sViewsWithIds.put(R.id.toast_upload_view, 6);
        sViewsWithIds.put(R.id.bottom_menu, 7);
        sViewsWithIds.put(R.id.image_rotate, 8);
        sViewsWithIds.put(R.id.image_crop, 9);
    }

    public ActivityCropImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityCropImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (kr.co.ixtevio.ebsutils.camera.ui.camera.cropper.CropImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // The root is the cropViewParent field; clearing its binding tag keeps mapBindings from
        // matching it again.
        this.cropViewParent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value keeps hasPendingBindings true until executeBindings runs.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // Unknown ids return false; a null value fails when unboxed to boolean.
        if (BR.isCropMode == variableId) {
            setIsCropMode((boolean) variable);
        }
        else if (BR.hasCameraPermission == variableId) {
            setHasCameraPermission((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsCropMode(boolean IsCropMode) {
        this.mIsCropMode = IsCropMode;
    }
    @Override
    public void setHasCameraPermission(boolean HasCameraPermission) {
        // Unlike the camera screen, no dirty bit or rebind follows, since nothing in this layout
        // reads the flag.
        this.mHasCameraPermission = HasCameraPermission;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags under the lock is the whole pass here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
