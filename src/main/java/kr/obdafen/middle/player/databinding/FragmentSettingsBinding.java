/*
 * Wraps the settings screen layout, whose root is a ScrollView, and holds typed references to its
 * 28 named child views. Callers either call inflate, which builds the view tree and then hands it
 * to bind, or call bind directly on a tree they already inflated. bind looks up every child by
 * resource id in a fixed order and creates the binding only when all of them are found. If any
 * lookup fails, it throws instead, so no half-filled binding can exist. Each field is final and
 * set once in the private constructor, so the references never change after binding.
 */
package kr.obdafen.middle.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.obdafen.middle.player.R;

/**
 * Instances come only from bind, reached directly or through inflate. Each field points into one
 * inflated view tree, so a binding stays tied to the tree it was built from.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * The ScrollView that was passed to bind, cast from View. getRoot returns it.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public view field is non-null by construction, because bind returns nothing when a lookup
   * fails. Callers can use these fields without null checks.
   */
  @NonNull
  public final RelativeLayout adminLog;

  @NonNull
  public final RelativeLayout autoLoginParent;

  /**
   * Declared as plain View, so only View methods are reachable here. The lookup for btn_admin
   * accepts any view type under that id.
   */
  @NonNull
  public final View btnAdmin;

  @NonNull
  public final TextView btnUpdate;

  @NonNull
  public final ImageView ivCaptureAllow;

  @NonNull
  public final ImageView ivDebug;

  @NonNull
  public final ImageView ivDrmAuthOk;

  @NonNull
  public final ImageView ivMiracastAllow;

  @NonNull
  public final ImageView ivPlayRate4x;

  @NonNull
  public final LinearLayout layoutAdmin;

  @NonNull
  public final RelativeLayout layoutDecoder;

  @NonNull
  public final LinearLayout layoutVersion;

  @NonNull
  public final RelativeLayout lectureToastSetting;

  @NonNull
  public final RelativeLayout push;

  @NonNull
  public final SwitchCompat swAdminLog;

  @NonNull
  public final SwitchCompat swAutoLogin;

  @NonNull
  public final SwitchCompat swCaptureAllow;

  @NonNull
  public final SwitchCompat swDebug;

  @NonNull
  public final SwitchCompat swDrmAuthOk;

  @NonNull
  public final SwitchCompat swMiracastAllow;

  @NonNull
  public final SwitchCompat swPlayRate4x;

  @NonNull
  public final SwitchCompat swPush;

  @NonNull
  public final SwitchCompat swToastSetting;

  @NonNull
  public final SwitchCompat swUseData;

  @NonNull
  public final TextView tvAvailSize;

  @NonNull
  public final TextView tvDecoderOption;

  @NonNull
  public final TextView tvStorage;

  @NonNull
  public final TextView tvVersion;

  /**
   * Stores each argument in the field of the same name. Arguments are positional, so the call in
   * bind must pass them in exactly this order; a swap between two views of the same type would
   * still compile but bind the wrong views.
   */
  private FragmentSettingsBinding(@NonNull ScrollView rootView, @NonNull RelativeLayout adminLog,
      @NonNull RelativeLayout autoLoginParent, @NonNull View btnAdmin, @NonNull TextView btnUpdate,
      @NonNull ImageView ivCaptureAllow, @NonNull ImageView ivDebug,
      @NonNull ImageView ivDrmAuthOk, @NonNull ImageView ivMiracastAllow,
      @NonNull ImageView ivPlayRate4x, @NonNull LinearLayout layoutAdmin,
      @NonNull RelativeLayout layoutDecoder, @NonNull LinearLayout layoutVersion,
      @NonNull RelativeLayout lectureToastSetting, @NonNull RelativeLayout push,
      @NonNull SwitchCompat swAdminLog, @NonNull SwitchCompat swAutoLogin,
      @NonNull SwitchCompat swCaptureAllow, @NonNull SwitchCompat swDebug,
      @NonNull SwitchCompat swDrmAuthOk, @NonNull SwitchCompat swMiracastAllow,
      @NonNull SwitchCompat swPlayRate4x, @NonNull SwitchCompat swPush,
      @NonNull SwitchCompat swToastSetting, @NonNull SwitchCompat swUseData,
      @NonNull TextView tvAvailSize, @NonNull TextView tvDecoderOption, @NonNull TextView tvStorage,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.adminLog = adminLog;
    this.autoLoginParent = autoLoginParent;
    this.btnAdmin = btnAdmin;
    this.btnUpdate = btnUpdate;
    this.ivCaptureAllow = ivCaptureAllow;
    this.ivDebug = ivDebug;
    this.ivDrmAuthOk = ivDrmAuthOk;
    this.ivMiracastAllow = ivMiracastAllow;
    this.ivPlayRate4x = ivPlayRate4x;
    this.layoutAdmin = layoutAdmin;
    this.layoutDecoder = layoutDecoder;
    this.layoutVersion = layoutVersion;
    this.lectureToastSetting = lectureToastSetting;
    this.push = push;
    this.swAdminLog = swAdminLog;
    this.swAutoLogin = swAutoLogin;
    this.swCaptureAllow = swCaptureAllow;
    this.swDebug = swDebug;
    this.swDrmAuthOk = swDrmAuthOk;
    this.swMiracastAllow = swMiracastAllow;
    this.swPlayRate4x = swPlayRate4x;
    this.swPush = swPush;
    this.swToastSetting = swToastSetting;
    this.swUseData = swUseData;
    this.tvAvailSize = tvAvailSize;
    this.tvDecoderOption = tvDecoderOption;
    this.tvStorage = tvStorage;
    this.tvVersion = tvVersion;
  }

  /**
   * Returns the concrete ScrollView type rather than View, so callers can use scrolling methods
   * without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and then binds it, throwing from bind if a required child is missing.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from it.
    // attachToRoot is always false here, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The same checks apply whether or not the root was attached, so a failure after addView
    // leaves the root in the parent with no binding returned.
    return bind(root);
  }

  /**
   * Fills a binding from an already inflated tree. It either returns a complete binding or throws;
   * it never returns null.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // A normal exit from this labelled block happens only through the return at its end. Any break
    // skips to the code after the block with id still set.
    missingId: {
      // id is reassigned before each lookup, so after a break it holds exactly the id that failed.
      // The order of these blocks decides which view is reported when several are missing: if both
      // tv_storage and tv_version were absent, tv_storage comes first and is the one named.
      id = R.id.admin_log;
      RelativeLayout adminLog = ViewBindings.findChildViewById(rootView, id);
      if (adminLog == null) {
        break missingId;
      }

      id = R.id.auto_login_parent;
      RelativeLayout autoLoginParent = ViewBindings.findChildViewById(rootView, id);
      if (autoLoginParent == null) {
        break missingId;
      }

      id = R.id.btn_admin;
      View btnAdmin = ViewBindings.findChildViewById(rootView, id);
      if (btnAdmin == null) {
        break missingId;
      }

      id = R.id.btn_update;
      TextView btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.iv_capture_allow;
      ImageView ivCaptureAllow = ViewBindings.findChildViewById(rootView, id);
      if (ivCaptureAllow == null) {
        break missingId;
      }

      id = R.id.iv_debug;
      ImageView ivDebug = ViewBindings.findChildViewById(rootView, id);
      if (ivDebug == null) {
        break missingId;
      }

      id = R.id.iv_drm_auth_ok;
      ImageView ivDrmAuthOk = ViewBindings.findChildViewById(rootView, id);
      if (ivDrmAuthOk == null) {
        break missingId;
      }

      id = R.id.iv_miracast_allow;
      ImageView ivMiracastAllow = ViewBindings.findChildViewById(rootView, id);
      if (ivMiracastAllow == null) {
        break missingId;
      }

      id = R.id.iv_play_rate_4x;
      ImageView ivPlayRate4x = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayRate4x == null) {
        break missingId;
      }

      id = R.id.layout_admin;
      LinearLayout layoutAdmin = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdmin == null) {
        break missingId;
      }

      id = R.id.layout_decoder;
      RelativeLayout layoutDecoder = ViewBindings.findChildViewById(rootView, id);
      if (layoutDecoder == null) {
        break missingId;
      }

      id = R.id.layout_version;
      LinearLayout layoutVersion = ViewBindings.findChildViewById(rootView, id);
      if (layoutVersion == null) {
        break missingId;
      }

      id = R.id.lecture_toast_setting;
      RelativeLayout lectureToastSetting = ViewBindings.findChildViewById(rootView, id);
      if (lectureToastSetting == null) {
        break missingId;
      }

      id = R.id.push;
      RelativeLayout push = ViewBindings.findChildViewById(rootView, id);
      if (push == null) {
        break missingId;
      }

      id = R.id.sw_admin_log;
      SwitchCompat swAdminLog = ViewBindings.findChildViewById(rootView, id);
      if (swAdminLog == null) {
        break missingId;
      }

      id = R.id.sw_auto_login;
      SwitchCompat swAutoLogin = ViewBindings.findChildViewById(rootView, id);
      if (swAutoLogin == null) {
        break missingId;
      }

      id = R.id.sw_capture_allow;
      SwitchCompat swCaptureAllow = ViewBindings.findChildViewById(rootView, id);
      if (swCaptureAllow == null) {
        break missingId;
      }

      id = R.id.sw_debug;
      SwitchCompat swDebug = ViewBindings.findChildViewById(rootView, id);
      if (swDebug == null) {
        break missingId;
      }

      id = R.id.sw_drm_auth_ok;
      SwitchCompat swDrmAuthOk = ViewBindings.findChildViewById(rootView, id);
      if (swDrmAuthOk == null) {
        break missingId;
      }

      id = R.id.sw_miracast_allow;
      SwitchCompat swMiracastAllow = ViewBindings.findChildViewById(rootView, id);
      if (swMiracastAllow == null) {
        break missingId;
      }

      id = R.id.sw_play_rate_4x;
      SwitchCompat swPlayRate4x = ViewBindings.findChildViewById(rootView, id);
      if (swPlayRate4x == null) {
        break missingId;
      }

      id = R.id.sw_push;
      SwitchCompat swPush = ViewBindings.findChildViewById(rootView, id);
      if (swPush == null) {
        break missingId;
      }

      id = R.id.sw_toast_setting;
      SwitchCompat swToastSetting = ViewBindings.findChildViewById(rootView, id);
      if (swToastSetting == null) {
        break missingId;
      }

      id = R.id.sw_use_data;
      SwitchCompat swUseData = ViewBindings.findChildViewById(rootView, id);
      if (swUseData == null) {
        break missingId;
      }

      id = R.id.tv_avail_size;
      TextView tvAvailSize = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailSize == null) {
        break missingId;
      }

      id = R.id.tv_decoder_option;
      TextView tvDecoderOption = ViewBindings.findChildViewById(rootView, id);
      if (tvDecoderOption == null) {
        break missingId;
      }

      id = R.id.tv_storage;
      TextView tvStorage = ViewBindings.findChildViewById(rootView, id);
      if (tvStorage == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The cast requires rootView to be a ScrollView. Any other root type would raise
      // ClassCastException here, after all children were found.
      return new FragmentSettingsBinding((ScrollView) rootView, adminLog, autoLoginParent, btnAdmin,
          btnUpdate, ivCaptureAllow, ivDebug, ivDrmAuthOk, ivMiracastAllow, ivPlayRate4x,
          layoutAdmin, layoutDecoder, layoutVersion, lectureToastSetting, push, swAdminLog,
          swAutoLogin, swCaptureAllow, swDebug, swDrmAuthOk, swMiracastAllow, swPlayRate4x, swPush,
          swToastSetting, swUseData, tvAvailSize, tvDecoderOption, tvStorage, tvVersion);
    }
    // getResourceName gives the full package:type/entry name, so the message reads like "Missing
    // required view with ID: <package>:id/tv_version" rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a NullPointerException that carries a message, which is the failure callers of
    // bind and inflate see.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
