/*
 * Pager adapter that serves fragments from a list the caller fills in, in the order they were
 * added.
 */
package kr.obdafen.middle.player.guide2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class GuideSlidesAdapter extends FragmentPagerAdapter {
    /**
     * Untyped list that must hold only Fragment instances, since getItem casts each element. It is
     * null until assigned, and getCount throws if called before then.
     */
    public ArrayList fragments;

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public final Fragment getItem(int index) {
        return (Fragment) this.fragments.get(index);
    }

    public GuideSlidesAdapter(FragmentManager fm, int behavior) {
        // The behavior value goes straight to FragmentPagerAdapter and controls which pages get
        // resumed.
        super(fm, behavior);
    }
}
