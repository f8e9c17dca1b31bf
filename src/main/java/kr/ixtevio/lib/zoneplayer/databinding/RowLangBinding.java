/*
 * Binds the row_lang layout, a LinearLayout root with one TextView for a language title. Both
 * inflate overloads end in bind, which finds the TextView by id and either returns the binding or
 * throws with the id's resource name. The single field lets a list adapter set the row text
 * without its own lookup.
 */
package kr.ixtevio.lib.zoneplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import kr.ixtevio.lib.zoneplayer.R;

public final class RowLangBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleLang;

  private RowLangBinding(@NonNull LinearLayout rootView, @NonNull TextView titleLang) {
    this.rootView = rootView;
    this.titleLang = titleLang;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached even when parent is given; parent only supplies layout
    // parameters here, and attaching is done by the addView below.
    View root = inflater.inflate(R.layout.row_lang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLangBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.title_lang;
      TextView titleLang = ViewBindings.findChildViewById(rootView, id);
      if (titleLang == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new RowLangBinding((LinearLayout) rootView, titleLang);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
