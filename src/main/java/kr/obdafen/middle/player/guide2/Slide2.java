/*
 * Second page of the second guide. It only inflates a static layout and has no logic or state of
 * its own.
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

public class Slide2 extends SolahBaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast to ViewGroup has no effect on the return, which is declared as View.
        return (ViewGroup) inflater.inflate(R.layout.slide_guide2_2, container, false);
    }

}
