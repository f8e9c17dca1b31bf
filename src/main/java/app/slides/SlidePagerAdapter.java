/*
 * Serves SlideFragment pages from the slides list, which must be assigned before the pager queries
 * it, because getCount and getItem read it directly. When a page is instantiated, the fragment the
 * superclass returns replaces the list entry at that position, so later getItem calls return that
 * same instance.
 */
package app.slides;

import agency.tango.materialintroscreen.SlideFragment;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.b0_2;

import java.util.ArrayList;

public final class SlidePagerAdapter extends b0_2 {

    public ArrayList slides;

    public SlidePagerAdapter(FragmentManager fragmentManager, int behavior) {
        super(fragmentManager, behavior);
    }

    @Override
    public final SlideFragment getItem(int position) {

        return (SlideFragment)slides.get(position);

    }

    @Override
    public int getCount() {

        return slides.size();

    }

    public int getLastItemPosition() {
        // Returns -1 when slides is empty.
        return getCount()-1;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        SlideFragment slideFragment = (SlideFragment) super.instantiateItem(container, position);
        slides.set(position,slideFragment);
        return slideFragment;
    }


}
