/*
 * Runs after each edit: calls back into the TextInputLayout and tracks the edit text's line count;
 * the other two TextWatcher hooks do nothing.
 */
package textinput;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public final class EditTextWatcher implements TextWatcher {
    public final EditText editText;
    public int lastLineCount;

    public final TextInputLayout layout;

    public EditTextWatcher(TextInputLayout textInputLayout, EditText editText) {
        this.layout = textInputLayout;
        this.editText = editText;
        // Seeded here so the first edit compares against the starting line count.
        lastLineCount = editText.getLineCount();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        layout.u(!layout.c1, false);
        if (layout.M) {
            layout.n(s);
        }
        if (layout.U) {
            layout.v(s);
        }
        int currentLineCount = editText.getLineCount();
        if (currentLineCount != lastLineCount) {
            // Only a drop in lines, e.g. 3 to 2, resets the minimum height to V0; growth just
            // records the new count for the next comparison.
            if (currentLineCount < lastLineCount) {
                int minimumHeight = editText.getMinimumHeight();
                int newMinHeight = layout.V0;
                if (minimumHeight != newMinHeight) {
                    editText.setMinimumHeight(newMinHeight);
                }
            }
            lastLineCount = currentLineCount;
        }
    }
}
