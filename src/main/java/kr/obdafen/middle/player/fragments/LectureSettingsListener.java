/*
 * Holds a SolahFragment and serves two roles. As the log viewer listener, closing the viewer is
 * passed to SettingsFragment. As the adapter listener, holder creation is passed to
 * LectureFragment. The fragment must be a SettingsFragment for the first role and a
 * LectureFragment for the second, or the cast throws ClassCastException.
 */
package kr.obdafen.middle.player.fragments;

import android.view.ViewGroup;

import pellabex.android.solah.sys.fragment.SolahFragment;

import app.recycler.SelectableAdapter;
import app.recycler.SelectableViewHolder;

import logviewer.LogViewerOverlay;
import kr.ixtevio.lib.widgets.recyclerview.RecyclerViewAdapter;

/**
 * 설정 화면 로그뷰어 처리 및 LectureFragment View Holder 생성 Listener
 */
public final class LectureSettingsListener implements LogViewerOverlay.LogViewerListener, RecyclerViewAdapter.Listener {

    public final SolahFragment fragment;

    public LectureSettingsListener(final SolahFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClosed() {
        SettingsFragment.handleLogViewerEvent((SettingsFragment) fragment);
    }


    @Override
    public SelectableViewHolder createViewHolder(final SelectableAdapter adapter, final ViewGroup viewGroup, final int position) {
        return LectureFragment.createHolder((LectureFragment) fragment, adapter, viewGroup, position);
    }
}
