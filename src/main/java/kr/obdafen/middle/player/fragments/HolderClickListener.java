/*
 * Routes clicks on a CourseFragment holder. Selector 0 goes to onItemClick and any other value
 * goes to onContentClick. The holder field is already typed, so no cast is needed.
 */
package kr.obdafen.middle.player.fragments;

import android.view.View;

/**
 * CourseFragment View Holder 클릭 이벤트 내용 처리
 */
public final class HolderClickListener implements View.OnClickListener {

    public final int selector;
    public final CourseFragment.Holder holder;

    public HolderClickListener(final CourseFragment.Holder holder, final int selector) {
        this.selector = selector;
        this.holder = holder;
    }
    
    @Override
    public final void onClick(final View view) {
        switch (selector) {
	        case 0:
	            CourseFragment.Holder.onItemClick(holder, view);
	            break;
	
	        default:
	            CourseFragment.Holder.onContentClick(holder, view);
	            break;

        }
    }
}
