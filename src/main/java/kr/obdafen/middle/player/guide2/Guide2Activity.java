/*
 * Guide screen that pages through five fixed slides and then opens the main screen. onCreate wires
 * the skip button and builds a GuideSlidesAdapter holding Slide1 to Slide5. Only Slide5 gets this
 * activity as its PagerItemsClickListener, so its done button calls back into onGuideFinished. The
 * skip button and the done button both end in launchMain. Only the done path, through
 * GuideDoneClickListener, stores the guide-seen flag first.
 */
package kr.obdafen.middle.player.guide2;


import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import kr.obdafen.middle.player.MainActivity;
import kr.obdafen.middle.player.R;

public class Guide2Activity extends AppCompatActivity implements PagerItemsClickListener {

    public View skipButton;
    public ViewPager viewPager;
    public static final int INITIAL_PAGE = 0;

    @Override
    public final void onGuideFinished() {
        this.launchMain();
    }

    public final void launchMain() {
        Intent i = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity on the back stack and removes
        // any activities above it, instead of stacking a second copy.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(i, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
        // Finishing the guide keeps Back on the main screen from returning here.
        this.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide2);

        viewPager = findViewById(R.id.viewpager);

        skipButton = findViewById(R.id.skip_button);
        // Skipping opens the main screen directly, without writing the is-guide preference.
        skipButton.setOnClickListener(v -> launchMain());

        // Behavior 1 is FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT: only the
        // visible slide is resumed, and the others stay started.
        GuideSlidesAdapter pagerAdapter = new GuideSlidesAdapter(getSupportFragmentManager(), 1);

        // The list must be assigned before setAdapter, because getCount reads it straight away.
        pagerAdapter.fragments = new ArrayList<>();

        Slide1 slide1 = new Slide1();
        pagerAdapter.fragments.add(slide1);

        Slide2 slide2 = new Slide2();
        pagerAdapter.fragments.add(slide2);

        Slide3 slide3 = new Slide3();
        pagerAdapter.fragments.add(slide3);

        Slide4 slide4 = new Slide4();
        pagerAdapter.fragments.add(slide4);

        // The listener is passed only through the constructor. If the system re-creates Slide5
        // with its no-argument constructor, the callback field stays null.
        Slide5 slide5 = new Slide5(this);
        pagerAdapter.fragments.add(slide5);

        viewPager.setAdapter(pagerAdapter);
    }
}
