/*
 * Holds typed references to the views of the activity_main layout: a ConstraintLayout root, six
 * buttons and one text view. inflate builds the view tree from the layout and passes it to bind.
 * bind looks up each required child by id and only then constructs the binding. A missing child
 * ends the lookup with a NullPointerException that names its id.
 */
package kr.co.ixtevio.ebsutils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import kr.co.ixtevio.ebsutils.R;

/**
 * Instances are created only through bind, and bind checks each view for null first, so every
 * public field of an existing binding is non-null.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonTest;

  @NonNull
  public final Button buttonTest1;

  @NonNull
  public final Button buttonTest2;

  @NonNull
  public final Button buttonTest3;

  @NonNull
  public final Button buttonTest4;

  @NonNull
  public final Button buttonTest5;

  @NonNull
  public final TextView textView1;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonTest,
      @NonNull Button buttonTest1, @NonNull Button buttonTest2, @NonNull Button buttonTest3,
      @NonNull Button buttonTest4, @NonNull Button buttonTest5, @NonNull TextView textView1) {
    this.rootView = rootView;
    this.buttonTest = buttonTest;
    this.buttonTest1 = buttonTest1;
    this.buttonTest2 = buttonTest2;
    this.buttonTest3 = buttonTest3;
    this.buttonTest4 = buttonTest4;
    this.buttonTest5 = buttonTest5;
    this.textView1 = textView1;
  }

  /**
   * Returns the view that bind was given, cast to ConstraintLayout there; a root of any other type
   * already fails in bind with a ClassCastException.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root's XML layout params have no
    // parent to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view itself when asked, so bind
    // receives the layout's own root rather than the parent. Passing attachToParent true with a
    // null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break reports the view that failed; for example,
      // a missing buttonTest3 leaves id equal to R.id.buttonTest3 after three successful lookups.
      id = R.id.buttonTest;
      Button buttonTest = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonTest == null) {
        break missingId;
      }

      id = R.id.buttonTest1;
      Button buttonTest1 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonTest1 == null) {
        break missingId;
      }

      id = R.id.buttonTest2;
      Button buttonTest2 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonTest2 == null) {
        break missingId;
      }

      id = R.id.buttonTest3;
      Button buttonTest3 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonTest3 == null) {
        break missingId;
      }

      id = R.id.buttonTest4;
      Button buttonTest4 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonTest4 == null) {
        break missingId;
      }

      id = R.id.buttonTest5;
      Button buttonTest5 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonTest5 == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views; the cast requires the
      // layout's root to be a ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, buttonTest, buttonTest1,
          buttonTest2, buttonTest3, buttonTest4, buttonTest5, textView1);
    }
    // getResourceName turns the numeric id into its resource name for the message; an unknown id
    // makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
