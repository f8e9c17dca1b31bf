/*
 * Concrete binding for activity_camera. Construction maps the view tree into a 17-slot array,
 * hands the views with ids to the parent, keeps the root and two TextViews itself, and schedules a
 * first full pass. Setting hasCameraPermission marks its dirty bit and requests a rebind;
 * executeBindings clears the flags under the lock and feeds both TextViews' visibility adapters a
 * flag that is true when permission is missing. isCropMode is only stored, since no expression
 * here reads it.
 */
package kr.co.ixtevio.ebsutils.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.ixtevio.ebsutils.BR;
import kr.co.ixtevio.ebsutils.R;
import kr.co.ixtevio.ebsutils.camera.databinding.ViewBindingAdaptersKt;

import kr.co.ixtevio.ebsutils.camera.v.IgnoreTouchFrameLayout;

public class ActivityCameraBindingImpl extends ActivityCameraBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each layout id maps to its slot in the bindings array; slots 0 to 2 go to the root and
        // the two TextViews found by tag, so slots run 0 through 16.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.preview_layout, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.close, 5);
        sViewsWithIds.put(R.id.camera_preview_layout, 6);
        sViewsWithIds.put(R.id.vv, 7);
        sViewsWithIds.put(R.id.bottom_menu, 8);
        sViewsWithIds.put(R.id.gallery, 9);
        sViewsWithIds.put(R.id.take_photo, 10);
        sViewsWithIds.put(R.id.camera_how_to_use_layout, 11);
        sViewsWithIds.put(R.id.camera_how_to_use_close_btn, 12);
        sViewsWithIds.put(R.id.camera_how_to_use_ok_btn, 13);
        sViewsWithIds.put(R.id.camera_ignore_popup_check_box, 14);
        sViewsWithIds.put(R.id.overlay_content, 15);
        sViewsWithIds.put(R.id.dim_control, 16);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;

    public ActivityCameraBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the highest slot, 16, plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityCameraBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.Button) bindings[13]
            , (android.widget.ToggleButton) bindings[14]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.Button) bindings[5]
            , (IgnoreTouchFrameLayout) bindings[16]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the binding tag mapBindings used to find this view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Leaves only flag 2 set, so the first executeBindings updates every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // executeBindings tests mask 0x6, so either this bit or a permission change
                // triggers the visibility update.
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
        // Unknown ids return false so the caller knows the variable isn't part of this layout; a
        // null value fails when unboxed to boolean.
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
        // No dirty bit or rebind follows, because executeBindings reads no crop-mode value.
        this.mIsCropMode = IsCropMode;
    }
    @Override
    public void setHasCameraPermission(boolean HasCameraPermission) {
        this.mHasCameraPermission = HasCameraPermission;
        synchronized(this) {
            // Set under the same lock executeBindings holds while reading and clearing the flags.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.hasCameraPermission);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean hasCameraPermission = mHasCameraPermission;
        boolean hasCameraPermissionBooleanFalseJavaLangObjectNull = false;

        if ((dirtyFlags & 0x6L) != 0) {

            // True exactly when permission is missing; with permission granted it is false, and
            // both adapters below receive that same value.
            hasCameraPermissionBooleanFalseJavaLangObjectNull = (hasCameraPermission) == (false);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            ViewBindingAdaptersKt.isNotGone(this.mboundView1, hasCameraPermissionBooleanFalseJavaLangObjectNull);
            ViewBindingAdaptersKt.isGone(this.mboundView2, hasCameraPermissionBooleanFalseJavaLangObjectNull);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isCropMode
        flag 1 (0x2L): hasCameraPermission
        flag 2 (0x4L): null
    flag mapping end*/
}
