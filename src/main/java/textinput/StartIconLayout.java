/*
 * Horizontal strip at a TextInputLayout's start holding a checkable start icon and a prefix text
 * view, configured once from a styled attribute array. The strip is visible only while either
 * child is, and each visibility change runs through updateVisibility, which then calls the
 * layout's q. The prefix's padding is copied from the layout's edit text F on each measure, and
 * getTotalWidth reports the strip's start-side extent.
 */
package textinput;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.n1_2;

import helper.ServiceHelper;
import util.JsonUtil;

import com.google.android.material.R;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.textfield.TextInputLayout;

public final class StartIconLayout extends LinearLayout {
    public final CheckableImageButton startIconView;
    public View.OnLongClickListener startIconLongClickListener;
    public ImageView.ScaleType startIconScaleType;
    public ColorStateList startIconTintList;
    public PorterDuff.Mode startIconTintMode;
    public int startIconMinSize;
    public final AppCompatTextView prefixView;
    public CharSequence prefixText;
    public boolean prefixHidden;

    public final TextInputLayout textInputLayout;

    public StartIconLayout(TextInputLayout textInputLayout, n1_2 typedArray) {
        super(textInputLayout.getContext());
        this.textInputLayout = textInputLayout;
        // Starts hidden; updateVisibility near the end of the constructor sets the real state.
        setVisibility(GONE);
        setOrientation(HORIZONTAL);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        startIconView = (CheckableImageButton) LayoutInflater.from(getContext()).inflate(2131558471, this, false);
        prefixView = new AppCompatTextView(getContext(), null);
        // When JsonUtil.isCompactLayout is true the icon's end margin is set to zero, which
        // getTotalWidth then adds.
        if (JsonUtil.isCompactLayout(getContext())) {
            MarginLayoutParams startIconParams = (MarginLayoutParams) startIconView.getLayoutParams();
            startIconParams.setMarginEnd(0);
        }
        // Puts the icon in its no-listener state, running ServiceHelper.updateIconClickable after
        // clearing each click listener; setStartIconDrawable repeats this for a null drawable.
        View.OnLongClickListener previousOnLongClickListener = startIconLongClickListener;
        startIconView.setOnClickListener(null);
        ServiceHelper.updateIconClickable(startIconView, previousOnLongClickListener);
        startIconLongClickListener = null;
        startIconView.setOnLongClickListener(null);
        ServiceHelper.updateIconClickable(startIconView, null);
        // Tint list and mode are read before the drawable at index 66 is set, because
        // setStartIconDrawable applies them immediately.
        if (typedArray.b.hasValue(69)) {
            startIconTintList = JsonUtil.getColorStateList(getContext(), typedArray, 69);
        }
        if (typedArray.b.hasValue(70)) {
            startIconTintMode =
                    ViewUtils.parseTintMode(typedArray.b.getInt(70, -1), null);
        }
        if (typedArray.b.hasValue(66)) {
            setStartIconDrawable(typedArray.b(66));
            // Content description and checkable state are applied only when a drawable was given;
            // checkable defaults to true.
            if (typedArray.b.hasValue(65)) {
                CharSequence contentDescription = typedArray.b.getText(65);
                if (startIconView.getContentDescription() != contentDescription) {
                    startIconView.setContentDescription(contentDescription);
                }
            }
            startIconView.setCheckable(typedArray.b.getBoolean(64, true));
        }
        int startIconSize =
                typedArray.b.getDimensionPixelSize(
                        67,
                        getResources().getDimensionPixelSize(2131166229));
        // Negative sizes throw; the minimum size is applied only when it differs from the stored
        // one, so a size of 0 matches the initial field and changes nothing.
        if (startIconSize < 0) {
            throw new IllegalArgumentException("startIconSize cannot be less than 0");
        } else if (startIconSize != startIconMinSize) {
            startIconMinSize = startIconSize;
            startIconView.setMinimumWidth(startIconSize);
            startIconView.setMinimumHeight(startIconSize);
        }
        if (typedArray.b.hasValue(68)) {
            startIconView.setScaleType(startIconScaleType = ServiceHelper.toScaleType(typedArray.b.getInt(68, -1)));
        }

        prefixView.setVisibility(GONE);
        prefixView.setId(R.id.textinput_prefix_text);
        prefixView.setLayoutParams(
                new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                )
        );
        prefixView.setAccessibilityLiveRegion(1);
        prefixView.setTextAppearance(
                typedArray.b.getResourceId(60, 0)
        );
        if (typedArray.b.hasValue(61)) {
            prefixView.setTextColor(
                    typedArray.a(61)
            );
        }
        CharSequence prefix = typedArray.b.getText(59);
        // An empty prefix is stored as null, which keeps the prefix view hidden, though the view
        // still receives the raw text.
        prefixText = !TextUtils.isEmpty(prefix) ? prefix : null;
        prefixView.setText(prefix);
        updateVisibility();

        addView(startIconView);
        addView(prefixView);
    }

    /**
     * Adds the strip's and prefix's start padding and, only with the icon visible, its measured
     * width and end margin; e.g. 4 + 0 + 48 + 8 gives 60.
     */
    public final int getTotalWidth() {
        int width = 0;
        if (startIconView.getVisibility() == VISIBLE) {
            width += startIconView.getMeasuredWidth() + ((MarginLayoutParams) startIconView.getLayoutParams()).getMarginEnd();
        }
        return getPaddingStart() + prefixView.getPaddingStart() + width;
    }

    /**
     * A null drawable hides the icon and clears its listeners and content description, so a later
     * drawable starts without them.
     */
    public final void setStartIconDrawable(Drawable startIconDrawable) {
        startIconView.setImageDrawable(startIconDrawable);
        if (startIconDrawable != null) {
            ServiceHelper.applyIconTint(textInputLayout, startIconView, startIconTintList, startIconTintMode);
            setStartIconVisible(true);
            ServiceHelper.refreshIconDrawableState(textInputLayout, startIconView, startIconTintList);
        } else {
            setStartIconVisible(false);
            View.OnLongClickListener previousOnLongClickListener = startIconLongClickListener;
            startIconView.setOnClickListener(null);
            ServiceHelper.updateIconClickable(startIconView, previousOnLongClickListener);
            startIconLongClickListener = null;
            startIconView.setOnLongClickListener(null);
            ServiceHelper.updateIconClickable(startIconView, null);
            if (startIconView.getContentDescription() != null) {
                startIconView.setContentDescription(null);
            }
        }
    }

    public final void setStartIconVisible(boolean visible) {
        // Acts only on a real change, so repeat calls skip the padding and visibility passes and
        // the call to q.
        if ((startIconView.getVisibility() == VISIBLE) != visible) {
            startIconView.setVisibility(visible ? VISIBLE : GONE);
            updatePrefixPadding();
            updateVisibility();
        }
    }

    /**
     * Returns early until the layout has an edit text. A visible icon means the prefix gets no
     * start padding; otherwise it takes the edit text's start padding.
     */
    public final void updatePrefixPadding() {
        EditText editText = textInputLayout.F;
        if (editText == null) {
            return;
        }
        int startPadding;
        if (startIconView.getVisibility() == View.VISIBLE) {
            startPadding = 0;
        } else {
            startPadding = editText.getPaddingStart();
        }
        // Top and bottom follow the edit text's compound padding so prefix and input share
        // vertical spacing; the end gap is a dimension resource.
        prefixView.setPaddingRelative(
                startPadding,
                editText.getCompoundPaddingTop(),
                getContext().getResources().getDimensionPixelSize(2131166059),
                editText.getCompoundPaddingBottom()
        );
    }

    public final void updateVisibility() {
        int visibility;
        // The prefix shows only with non-null text and prefixHidden false; the strip shows when
        // either child does.
        if (prefixText == null || prefixHidden) {
            visibility = GONE;
        } else {
            visibility = VISIBLE;
        }
        setVisibility(startIconView.getVisibility() == VISIBLE || visibility == VISIBLE ? VISIBLE : GONE);
        prefixView.setVisibility(visibility);
        textInputLayout.q();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Padding is refreshed on every measure pass, so changes to the edit text's padding reach
        // the prefix without an explicit call.
        updatePrefixPadding();
    }
}
