/*
 * Supplies course screen settings: the texts for deleting one or several course items, and the
 * layouts for course and lecture rows, read through the context the parent keeps.
 */
package app.player.ui;

import android.content.Context;

import kr.ixtevio.lib.zoneplayer.service.settings.CourseSettings;

public final class AppCourseSettings extends CourseSettings {
	
	public AppCourseSettings(Context context) {
		super(context);
	}
	
	@Override
	public String getDeleteCourseItemTitle() {
		return context.getResources().getString(2131886315);
	}

	@Override
	public String getDeleteCourseItemMessage() {
		// Fills the resource's format argument with the Korean word for lecture, so the shared
		// delete message reads for lectures.
		return context.getResources().getString(2131886281, "강의");
	}
	
	@Override
	public String getDeleteSelectedCourseItemMessage() {
		return "선택한 강의를 삭제하시겠습니까?";
	}

	@Override
	public int getCourseHolderLayoutId() {
		return 2131558622;
	}
	
	@Override
	public int getLectureHolderLayoutId() {
		return 2131558628;
	}
}
