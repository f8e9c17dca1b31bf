/*
 * Wraps the view tree of the fragment_bottom_main layout and exposes its images, text labels,
 * click areas, guideline and containers as final fields. inflate builds the tree from
 * R.layout.fragment_bottom_main and hands the root to bind, and bind may also be called on a tree
 * inflated elsewhere. bind looks up twenty-one views by id in a fixed order and takes the root
 * ConstraintLayout as the twenty-second, so every field is set and non-null once an instance
 * exists. The first id not found aborts with a NullPointerException naming it.
 */
package kr.obdafen.middle.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.obdafen.middle.player.R;

/**
 * Holds direct references to the views of fragment_bottom_main.xml.
 */
public final class FragmentBottomMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView danchoo;

  /**
   * Same object as rootView: bind casts the root rather than looking up a child with this id.
   */
  @NonNull
  public final ConstraintLayout danchooBottomMain;

  @NonNull
  public final ImageView danchooMenuBackground;

  /**
   * Typed as plain View, so whatever widget class the layout uses under danchoo_menu_click is
   * accepted. Callers get only View methods without a cast, and the same holds for the other
   * View-typed fields.
   */
  @NonNull
  public final View danchooMenuClick;

  @NonNull
  public final ImageView danchooView;

  @NonNull
  public final View guidelineBottomDanchooMenuCircle;

  @NonNull
  public final ImageView imPrev;

  /**
   * Typed TextView, so the view with id iv_bot must be a TextView or subclass. A different class
   * makes bind fail with ClassCastException at that lookup, not with the missing-view exception.
   */
  @NonNull
  public final TextView ivBot;

  @NonNull
  public final View ivBotClick;

  @NonNull
  public final View ivDanchoo;

  @NonNull
  public final TextView ivDiagnosis;

  @NonNull
  public final View ivDiagnosisClick;

  @NonNull
  public final View ivDownload;

  @NonNull
  public final View ivHome;

  @NonNull
  public final TextView ivPaper;

  @NonNull
  public final View ivPaperClick;

  @NonNull
  public final View ivPrev;

  @NonNull
  public final TextView ivProblem;

  @NonNull
  public final View ivProblemClick;

  @NonNull
  public final View ivSettings;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayoutClick;

  /**
   * Private: instances come only from bind, which has already checked every argument for null.
   */
  private FragmentBottomMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView danchoo,
      @NonNull ConstraintLayout danchooBottomMain, @NonNull ImageView danchooMenuBackground,
      @NonNull View danchooMenuClick, @NonNull ImageView danchooView,
      @NonNull View guidelineBottomDanchooMenuCircle, @NonNull ImageView imPrev,
      @NonNull TextView ivBot, @NonNull View ivBotClick, @NonNull View ivDanchoo,
      @NonNull TextView ivDiagnosis, @NonNull View ivDiagnosisClick, @NonNull View ivDownload,
      @NonNull View ivHome, @NonNull TextView ivPaper, @NonNull View ivPaperClick,
      @NonNull View ivPrev, @NonNull TextView ivProblem, @NonNull View ivProblemClick,
      @NonNull View ivSettings, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearLayoutClick) {
    this.rootView = rootView;
    this.danchoo = danchoo;
    this.danchooBottomMain = danchooBottomMain;
    this.danchooMenuBackground = danchooMenuBackground;
    this.danchooMenuClick = danchooMenuClick;
    this.danchooView = danchooView;
    this.guidelineBottomDanchooMenuCircle = guidelineBottomDanchooMenuCircle;
    this.imPrev = imPrev;
    this.ivBot = ivBot;
    this.ivBotClick = ivBotClick;
    this.ivDanchoo = ivDanchoo;
    this.ivDiagnosis = ivDiagnosis;
    this.ivDiagnosisClick = ivDiagnosisClick;
    this.ivDownload = ivDownload;
    this.ivHome = ivHome;
    this.ivPaper = ivPaper;
    this.ivPaperClick = ivPaperClick;
    this.ivPrev = ivPrev;
    this.ivProblem = ivProblem;
    this.ivProblemClick = ivProblemClick;
    this.ivSettings = ivSettings;
    this.linearLayout = linearLayout;
    this.linearLayoutClick = linearLayoutClick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach the root. When attachToParent is true the root is
    // added with addView, which requires a non-null parent, and passing the parent still lets the
    // inflater derive the root's layout parameters from it.
    View root = inflater.inflate(R.layout.fragment_bottom_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomMainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A failed lookup breaks out of this labelled block with id still set to that lookup, skipping
    // the constructor call and reaching the throw below.
    missingId: {
      id = R.id.danchoo;
      ImageView danchoo = ViewBindings.findChildViewById(rootView, id);
      if (danchoo == null) {
        break missingId;
      }

      // The root is taken as it is; if it is not a ConstraintLayout, this cast throws
      // ClassCastException before any later lookup runs.
      ConstraintLayout danchooBottomMain = (ConstraintLayout) rootView;

      id = R.id.danchoo_menu_background;
      ImageView danchooMenuBackground = ViewBindings.findChildViewById(rootView, id);
      if (danchooMenuBackground == null) {
        break missingId;
      }

      id = R.id.danchoo_menu_click;
      View danchooMenuClick = ViewBindings.findChildViewById(rootView, id);
      if (danchooMenuClick == null) {
        break missingId;
      }

      id = R.id.danchooView;
      ImageView danchooView = ViewBindings.findChildViewById(rootView, id);
      if (danchooView == null) {
        break missingId;
      }

      id = R.id.guideline_bottom_danchoo_menu_circle;
      View guidelineBottomDanchooMenuCircle = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottomDanchooMenuCircle == null) {
        break missingId;
      }

      id = R.id.im_prev;
      ImageView imPrev = ViewBindings.findChildViewById(rootView, id);
      if (imPrev == null) {
        break missingId;
      }

      id = R.id.iv_bot;
      TextView ivBot = ViewBindings.findChildViewById(rootView, id);
      if (ivBot == null) {
        break missingId;
      }

      id = R.id.iv_bot_click;
      View ivBotClick = ViewBindings.findChildViewById(rootView, id);
      if (ivBotClick == null) {
        break missingId;
      }

      id = R.id.iv_danchoo;
      View ivDanchoo = ViewBindings.findChildViewById(rootView, id);
      if (ivDanchoo == null) {
        break missingId;
      }

      id = R.id.iv_diagnosis;
      TextView ivDiagnosis = ViewBindings.findChildViewById(rootView, id);
      if (ivDiagnosis == null) {
        break missingId;
      }

      id = R.id.iv_diagnosis_click;
      View ivDiagnosisClick = ViewBindings.findChildViewById(rootView, id);
      if (ivDiagnosisClick == null) {
        break missingId;
      }

      id = R.id.iv_download;
      View ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_home;
      // Lookups run top to bottom and stop at the first miss: if both iv_home and iv_settings were
      // absent, only iv_home would be named in the exception.
      View ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.iv_paper;
      TextView ivPaper = ViewBindings.findChildViewById(rootView, id);
      if (ivPaper == null) {
        break missingId;
      }

      id = R.id.iv_paper_click;
      View ivPaperClick = ViewBindings.findChildViewById(rootView, id);
      if (ivPaperClick == null) {
        break missingId;
      }

      id = R.id.iv_prev;
      View ivPrev = ViewBindings.findChildViewById(rootView, id);
      if (ivPrev == null) {
        break missingId;
      }

      id = R.id.iv_problem;
      TextView ivProblem = ViewBindings.findChildViewById(rootView, id);
      if (ivProblem == null) {
        break missingId;
      }

      id = R.id.iv_problem_click;
      View ivProblemClick = ViewBindings.findChildViewById(rootView, id);
      if (ivProblemClick == null) {
        break missingId;
      }

      id = R.id.iv_settings;
      View ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_click;
      LinearLayout linearLayoutClick = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutClick == null) {
        break missingId;
      }

      // Arguments are positional and many share the type View, so swapping two of them, such as
      // ivBotClick and ivDanchoo, would still compile but bind each field to the wrong view.
      return new FragmentBottomMainBinding((ConstraintLayout) rootView, danchoo, danchooBottomMain,
          danchooMenuBackground, danchooMenuClick, danchooView, guidelineBottomDanchooMenuCircle,
          imPrev, ivBot, ivBotClick, ivDanchoo, ivDiagnosis, ivDiagnosisClick, ivDownload, ivHome,
          ivPaper, ivPaperClick, ivPrev, ivProblem, ivProblemClick, ivSettings, linearLayout,
          linearLayoutClick);
    }
    // getResourceName expands the numeric id to its full name, so a missing iv_home yields a
    // message ending in :id/iv_home.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
