/*
 * Shows the library screen, a tab bar with two buttons and a back button. It builds its view tree
 * once and reuses it. The first tab opens CourseFragment and the second opens DownloadManager6,
 * both through their builders against the host activity. When a child page becomes active,
 * onActiveChildHistory marks the matching tab as selected and hides the tab bar.
 */
package kr.obdafen.middle.player.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import pellabex.android.solah.sys.fragment.SolahFragment;
import pellabex.android.solah.sys.paper.PaperCompat;

import host.HostActivity;

import kr.obdafen.middle.player.R;
import kr.ixtevio.lib.zoneplayer.data.IntentDataDefine;

/**
 * 내서재 프래그먼트
 */
public class BoxFragment extends SolahFragment implements IntentDataDefine, View.OnClickListener {
    /**
     * Cached across onCreateView calls, so the layout is inflated and its listeners are wired only
     * once. The same view is returned each time the fragment asks for its view again.
     */
    View rootView = null;

    View btnTap;
    TextView btnOne, btnTwo;
    ImageView btnTopbk;

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Only the three ids wired in onCreateView arrive
        // here, and any other id is ignored.
        switch(v.getId()) {
            case R.id.btn_one:
                CourseFragment.build(getSolahActivity()).addExistCond(LectureFragment.class).addExistCond(CourseFragment.class).open();
                break;
            case R.id.btn_two:
                DownloadManager6.build(getSolahActivity()).open();
                break;
            case R.id.btn_topbk:
                // Hands back navigation to the host activity.
                getSolahActivity().onBackPressed();
                break;
        }

    }

    public BoxFragment() { }

    public BoxFragment(HostActivity activity) {
        super(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the layout. attachToRoot is false because the caller adds
        // the returned view to the container.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_box, container, false);

            btnTap = rootView.findViewById(R.id.btn_tap);

            btnOne = rootView.findViewById(R.id.btn_one);
            btnOne.setOnClickListener(this);

            btnTwo = rootView.findViewById(R.id.btn_two);
            btnTwo.setOnClickListener(this);

            btnTopbk = rootView.findViewById(R.id.btn_topbk);
            btnTopbk.setOnClickListener(this);

        }

        return rootView;
    }

    /**
     * The chosen tab gets the selected background and color letter_color_a, and the other tab gets
     * the normal background and letter_color_b. For example, R.id.btn_two makes btnOne normal/b
     * and btnTwo selected/a. Any other id leaves both tabs unchanged. Both buttons must already
     * exist, so call this only after onCreateView.
     */
    private void setTabSettings2(int type)
    {
        switch (type)
        {
            case R.id.btn_one:
                btnOne.setBackgroundResource(R.drawable.list_tab_selected);
                btnOne.setTextColor(getResources().getColor(R.color.letter_color_a));

                btnTwo.setBackgroundResource(R.drawable.list_tab_normal);
                btnTwo.setTextColor(getResources().getColor(R.color.letter_color_b));
                break;

            case R.id.btn_two:
                btnOne.setBackgroundResource(R.drawable.list_tab_normal);
                btnOne.setTextColor(getResources().getColor(R.color.letter_color_b));

                btnTwo.setBackgroundResource(R.drawable.list_tab_selected);
                btnTwo.setTextColor(getResources().getColor(R.color.letter_color_a));

                break;
            default:

                break;
        }

    }

    /**
     * The null check makes this a no-op before the view has been created.
     */
    private void setVisibleTabBar(boolean bShow){
        if (btnTap != null) {
            if(bShow) {
                btnTap.setVisibility(View.VISIBLE);
            }

            else {
                // GONE also removes the tab bar's space from the layout, unlike INVISIBLE.
                btnTap.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onActiveChildHistory(PaperCompat pc) {
        super.onActiveChildHistory(pc);

        // The match uses exact class equality, so subclasses do not match. CourseFragment and
        // LectureFragment select the first tab, DownloadManager6 selects the second, and all three
        // hide the tab bar. Any other page type leaves the tabs as they are.
        if (pc.getClass().equals(CourseFragment.class)) {
            setTabSettings2(R.id.btn_one);
            setVisibleTabBar(false);
        } else if (pc.getClass().equals(LectureFragment.class)) {
            setTabSettings2(R.id.btn_one);
            setVisibleTabBar(false);
        } else if (pc.getClass().equals(DownloadManager6.class)) {
            setTabSettings2(R.id.btn_two);
            setVisibleTabBar(false);
        }
    }

    /**
     * Returns the base class's result unchanged.
     */
    @Override
    public synchronized boolean onBackPressed() {
        boolean bl = super.onBackPressed();
        return bl;
    }

}
