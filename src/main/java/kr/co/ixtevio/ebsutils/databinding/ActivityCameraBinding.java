/*
 * Abstract data-binding holder for R.layout.activity_camera: one final reference per view with an
 * id, plus two @Bindable flags whose setters the concrete subclass implements. The static inflate
 * and bind overloads all funnel into ViewDataBinding with this layout id, passing
 * DataBindingUtil's default component when none is given. The constructor sets every view field
 * once, from the views the subclass maps.
 */
package kr.co.ixtevio.ebsutils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.ixtevio.ebsutils.R;

import kr.co.ixtevio.ebsutils.camera.v.IgnoreTouchFrameLayout;

public abstract class ActivityCameraBinding extends ViewDataBinding {

  public final @NonNull FrameLayout bottomMenu;

  public final @NonNull ImageButton cameraHowToUseCloseBtn;

  public final @NonNull FrameLayout cameraHowToUseLayout;

  public final @NonNull Button cameraHowToUseOkBtn;

  public final @NonNull ToggleButton cameraIgnorePopupCheckBox;

  public final @NonNull LinearLayout cameraPreviewLayout;

  public final @NonNull Button close;

  /**
   * Change it through setHasCameraPermission rather than by assignment, so the subclass can mark
   * it dirty and rebind.
   */
  @Bindable
  protected boolean mHasCameraPermission;

  /**
   * Stored alongside mHasCameraPermission; getIsCropMode only returns it.
   */
  @Bindable
  protected boolean mIsCropMode;

  public final @NonNull IgnoreTouchFrameLayout dimControl;

  public final @NonNull ImageButton gallery;

  public final @NonNull FrameLayout overlayContent;

  public final @NonNull FrameLayout previewLayout;

  public final @NonNull ImageButton takePhoto;

  public final @NonNull FrameLayout title;

  public final @NonNull LinearLayout vv;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the views arrive in the order the subclass
   * reads them from its bindings array.
   */
  public ActivityCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout bottomMenu, ImageButton cameraHowToUseCloseBtn, FrameLayout cameraHowToUseLayout,
      Button cameraHowToUseOkBtn, ToggleButton cameraIgnorePopupCheckBox,
      LinearLayout cameraPreviewLayout, Button close, IgnoreTouchFrameLayout dimControl,
      ImageButton gallery, FrameLayout overlayContent, FrameLayout previewLayout,
      ImageButton takePhoto, FrameLayout title, LinearLayout vv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomMenu = bottomMenu;
    this.cameraHowToUseCloseBtn = cameraHowToUseCloseBtn;
    this.cameraHowToUseLayout = cameraHowToUseLayout;
    this.cameraHowToUseOkBtn = cameraHowToUseOkBtn;
    this.cameraIgnorePopupCheckBox = cameraIgnorePopupCheckBox;
    this.cameraPreviewLayout = cameraPreviewLayout;
    this.close = close;
    this.dimControl = dimControl;
    this.gallery = gallery;
    this.overlayContent = overlayContent;
    this.previewLayout = previewLayout;
    this.takePhoto = takePhoto;
    this.title = title;
    this.vv = vv;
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
   * attachToRoot true adds the inflated tree to root; false only uses root for layout parameters,
   * as with LayoutInflater.
   */
  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCameraBinding>inflateInternal(inflater, R.layout.activity_camera, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container.
   */
  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCameraBinding>inflateInternal(inflater, R.layout.activity_camera, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_camera instead of inflating a new one.
   */
  public static ActivityCameraBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCameraBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCameraBinding)ViewDataBinding.bind(component, view, R.layout.activity_camera);
  }
}
