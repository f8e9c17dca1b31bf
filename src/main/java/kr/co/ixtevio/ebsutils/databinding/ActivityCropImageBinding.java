/*
 * Abstract data-binding holder for R.layout.activity_crop_image, exposing the crop screen's views
 * as final fields along with two @Bindable flags that have abstract setters. Its static inflate
 * and bind overloads all delegate to ViewDataBinding with this layout id, substituting
 * DataBindingUtil's default component when none is passed.
 */
package kr.co.ixtevio.ebsutils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.ixtevio.ebsutils.R;
import kr.co.ixtevio.ebsutils.camera.ui.camera.cropper.CropImageView;

public abstract class ActivityCropImageBinding extends ViewDataBinding {

  public final @NonNull FrameLayout bottomMenu;

  public final @NonNull Button btnSbBack;

  public final @NonNull Button btnSbClose;

  @Bindable
  protected boolean mHasCameraPermission;

  @Bindable
  protected boolean mIsCropMode;

  /**
   * The cropping view, typed as this app's cropper class rather than a platform widget.
   */
  public final @NonNull CropImageView cropImageView;

  public final @NonNull FrameLayout cropViewParent;

  public final @NonNull ImageButton imageCrop;

  public final @NonNull ImageButton imageRotate;

  public final @NonNull FrameLayout title;

  public final @NonNull TextView toastTextView;

  public final @NonNull TextView toastUploadView;

  /**
   * Assignment only; the subclass supplies the views in order from its mapped bindings array, and
   * cropViewParent is the root slot.
   */
  public ActivityCropImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout bottomMenu, Button btnSbBack, Button btnSbClose, CropImageView cropImageView,
      FrameLayout cropViewParent, ImageButton imageCrop, ImageButton imageRotate,
      FrameLayout title, TextView toastTextView, TextView toastUploadView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomMenu = bottomMenu;
    this.btnSbBack = btnSbBack;
    this.btnSbClose = btnSbClose;
    this.cropImageView = cropImageView;
    this.cropViewParent = cropViewParent;
    this.imageCrop = imageCrop;
    this.imageRotate = imageRotate;
    this.title = title;
    this.toastTextView = toastTextView;
    this.toastUploadView = toastUploadView;
  }

  public boolean getHasCameraPermission() {
    return mHasCameraPermission;
  }

  public abstract void setHasCameraPermission(boolean hasCameraPermission);

  public boolean getIsCropMode() {
    return mIsCropMode;
  }

  public abstract void setIsCropMode(boolean isCropMode);

  /**
   * attachToRoot true adds the inflated tree to root; false only takes root's layout parameters.
   */
  @NonNull
  public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCropImageBinding>inflateInternal(inflater, R.layout.activity_crop_image, root, attachToRoot, component);
  }

  /**
   * No parent, so the root view gets no container layout parameters.
   */
  @NonNull
  public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCropImageBinding>inflateInternal(inflater, R.layout.activity_crop_image, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_crop_image rather than inflating anew.
   */
  public static ActivityCropImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCropImageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCropImageBinding)ViewDataBinding.bind(component, view, R.layout.activity_crop_image);
  }
}
