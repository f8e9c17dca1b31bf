/*
 * Binds the zone_web_view layout. The inflate overloads build the view tree and pass it to bind,
 * which finds the progress bar and web view by ID and holds them with the root in final fields.
 * getRoot() and frameLayout are the same ConstraintLayout. If either child is missing, bind throws
 * instead of returning a partial binding.
 */
package kr.co.ixtevio.zoneutils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import kr.co.ixtevio.zoneutils.R;

public final class ZoneWebViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout frameLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final WebView webview;

    private ZoneWebViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout frameLayout, @NonNull ProgressBar progressBar,
            @NonNull WebView webview) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.progressBar = progressBar;
        this.webview = webview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZoneWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached view; the caller must add getRoot() to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZoneWebViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false still uses parent to create the root's layout params,
        // and attaching happens separately below. parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.zone_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZoneWebViewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Any failed lookup breaks to one error path. id is set before each lookup, so the message
        // names the view that was missing.
        missingId: {
            // The root itself serves as frameLayout, so rootView must be a ConstraintLayout or
            // this cast throws ClassCastException.
            ConstraintLayout frameLayout = (ConstraintLayout) rootView;

            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.webview;
            WebView webview = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }

            return new ZoneWebViewBinding((ConstraintLayout) rootView, frameLayout, progressBar,
                    webview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
