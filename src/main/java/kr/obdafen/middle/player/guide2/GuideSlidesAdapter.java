package kr.obdafen.middle.player.guide2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.b0_2;

import java.util.ArrayList;

public final class GuideSlidesAdapter extends b0_2 {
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
        super(fm, behavior);
    }
}
