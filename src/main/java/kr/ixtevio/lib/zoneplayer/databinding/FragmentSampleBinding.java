/*
 * Binds the fragment_sample layout, a FrameLayout root with a single ImageView exposed as the
 * field position. Both inflate overloads end in bind, which either returns a binding holding that
 * view or throws naming its id.
 */
package kr.ixtevio.lib.zoneplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import kr.ixtevio.lib.zoneplayer.R;

public final class FragmentSampleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView position;

  private FragmentSampleBinding(@NonNull FrameLayout rootView, @NonNull ImageView position) {
    this.rootView = rootView;
    this.position = position;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout parameters only. It receives the root through addView
    // solely when attachToParent is true, and then must be non-null.
    View root = inflater.inflate(R.layout.fragment_sample, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSampleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // With a single lookup, a failure here always reports this id in the exception message.
      id = R.id.position;
      ImageView position = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      // Casting the root to FrameLayout requires that type at the top of the layout; otherwise a
      // ClassCastException is thrown instead of the missing-view exception.
      return new FragmentSampleBinding((FrameLayout) rootView, position);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
