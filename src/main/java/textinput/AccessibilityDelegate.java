/*
 * Fills accessibility node info for a TextInputLayout's edit text from the layout's current state:
 * text, hint, placeholder, error, counter limit and label views. The node text prefers typed text,
 * then the hint, then the placeholder alone, and the prefix or start icon is set as the view read
 * just before it. After its own fields, both the node and populated events are passed on to the
 * delegate from layout.E.getDelegate().
 */
package textinput;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.b_2;

import accessibility.NodeInfoWrapper;

import com.google.android.material.textfield.TextInputLayout;

public final class AccessibilityDelegate extends b_2 {
    public final TextInputLayout layout;

    public AccessibilityDelegate(TextInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void d(View host, NodeInfoWrapper info) {
        // The base node info is filled first, so everything set below overrides it.
        a.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
        EditText editText = layout.getEditText();

        CharSequence text = (editText != null) ? editText.getText() : null;
        CharSequence hint = layout.getHint();
        CharSequence error = layout.getError();
        CharSequence counterDescription = layout.getPlaceholderText();
        int counterOverflowLength = layout.getCounterMaxLength();
        CharSequence counterOverflowDescription = layout.getCounterOverflowDescription();

        boolean showingText = !TextUtils.isEmpty(text);
        boolean showingHint = !TextUtils.isEmpty(hint);
        boolean hintActive = layout.W0;
        boolean showingError = !TextUtils.isEmpty(error);
        // Covers both error and overflow description; setError below picks the error when both
        // exist.
        boolean hasCounterOverflow = (showingError || !TextUtils.isEmpty(counterOverflowDescription));
        String hintString = showingHint ? hint.toString() : "";
        StartIconLayout startIconView = layout.D;
        View prefixView = startIconView.prefixView;
        if (prefixView.getVisibility() == View.VISIBLE) {
            info.setLabelFor(prefixView);
            info.setTraversalAfter(prefixView);
        } else {
            info.setTraversalAfter(startIconView.startIconView);
        }

        if (showingText) {
            info.setText(text);
        } else if (!TextUtils.isEmpty(hintString)) {
            info.setText(hintString);

            // Hint and placeholder are joined only while hintActive is false, e.g. "Amount" and
            // "0.00" give "Amount, 0.00".
            if (!hintActive && counterDescription != null) {
                info.setText(hintString + ", " + counterDescription);
            }
        } else if (counterDescription != null) {
            info.setText(counterDescription);
        }

        if (!TextUtils.isEmpty(hintString)) {
            // From Android O the hint has its own field; earlier releases fold it into the text,
            // e.g. text "42" and hint "Age" become "42, Age".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                info.setHintText(hintString);
            } else {
                CharSequence extra = showingText ? text + ", " + hintString : hintString;
                info.setText(extra);
            }

            info.setShowingHintText(!showingText);
        }

        // Reports the limit only when the length equals it exactly, e.g. limit 10 with 10
        // characters gives 10, with 9 gives -1.
        if (text != null && text.length() == counterOverflowLength) {
            info.setMaxTextLength(counterOverflowLength);
        } else {
            info.setMaxTextLength(-1);
        }

        if (hasCounterOverflow) {
            info.setError(showingError ? error : counterOverflowDescription);
        }

        AppCompatTextView counterView = layout.L_3.labelView;
        if (counterView != null) {
            info.setLabelFor(counterView);
        }

        layout.E.getDelegate().onInitializeAccessibilityNodeInfo(info);
    }

    @Override
    public final void e(View host, AccessibilityEvent event) {
        super.e(host, event);
        layout.E.getDelegate().onPopulateAccessibilityEvent(event);
    }
}
