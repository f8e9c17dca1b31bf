/*
 * Last page of the second guide. It inflates its layout and attaches a GuideDoneClickListener to
 * the done button. That listener saves the guide-seen flag and calls the PagerItemsClickListener
 * handed in through the constructor. Guide2Activity passes itself here, so the click ends the
 * guide.
 */
package kr.obdafen.middle.player.guide2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pellabex.android.solah.sys.fragment.SolahBaseFragment;

import kr.obdafen.middle.player.R;

public class Slide5 extends SolahBaseFragment {

    /**
     * Read by GuideDoneClickListener, which checks it for null before calling it.
     */
    PagerItemsClickListener pagerItemsClickListener;
    View viewStart;

    /**
     * Used when the fragment system re-creates the slide. The listener stays null then, and the
     * done button only saves the preference.
     */
    public Slide5() {
    }

    public Slide5(PagerItemsClickListener pagerItemsClickListener) {
        this.pagerItemsClickListener = pagerItemsClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.slide_guide2_5, container, false);

        viewStart = viewGroup.findViewById(R.id.guide_done_button);
        // The click listener keeps a reference to this slide, so it reads the slide's context and
        // listener at click time, not at creation.
        viewStart.setOnClickListener(new GuideDoneClickListener(this));

        return viewGroup;
    }

}
