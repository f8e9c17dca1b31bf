/*
 * Declares the data-binding type for activity_popup_web_view, exposing two views: a dim overlay of
 * type IgnoreTouchFrameLayout and a content FrameLayout. The static inflate and bind methods don't
 * call the constructor themselves. They pass the layout id to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind, which create the instance for that id. The overloads without a component
 * pass DataBindingUtil.getDefaultComponent() on to the deprecated overloads that take one.
 */
package kr.co.ixtevio.ebsutils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.ixtevio.ebsutils.R;

import kr.co.ixtevio.ebsutils.camera.v.IgnoreTouchFrameLayout;

public abstract class ActivityPopupWebViewBinding extends ViewDataBinding {
  @NonNull
  public final IgnoreTouchFrameLayout dimControl;

  @NonNull
  public final FrameLayout overlayContent;

  /**
   * The views arrive already found; ActivityPopupWebViewBindingImpl takes them from its bindings
   * array and passes 0 as _localFieldCount.
   */
  public ActivityPopupWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IgnoreTouchFrameLayout dimControl, FrameLayout overlayContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dimControl = dimControl;
    this.overlayContent = overlayContent;
  }

  @NonNull
  public static ActivityPopupWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPopupWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the result is detached.
    return ViewDataBinding.<ActivityPopupWebViewBinding>inflateInternal(inflater, R.layout.activity_popup_web_view, null, false, component);
  }

  @NonNull
  public static ActivityPopupWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPopupWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPopupWebViewBinding>inflateInternal(inflater, R.layout.activity_popup_web_view, root, attachToRoot, component);
  }

  public static ActivityPopupWebViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPopupWebViewBinding bind(@NonNull View view, @Nullable Object component) {
    // view should be a root inflated from activity_popup_web_view, since that layout id decides
    // which binding is built for it.
    return (ActivityPopupWebViewBinding)ViewDataBinding.bind(component, view, R.layout.activity_popup_web_view);
  }
}
