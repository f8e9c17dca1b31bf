/*
 * Supplies app-specific course screen values to the CourseSettings base. The dialog title and
 * delete messages come from string resources or fixed Korean text, and the row layouts for courses
 * and lectures are given as resource ids. The base class's context is used for all resource
 * lookups.
 */
package kr.obdafen.middle.player.zoneplayer.settings;

import android.content.Context;

import kr.obdafen.middle.player.R;
import kr.ixtevio.lib.zoneplayer.service.settings.CourseSettings;

public class CustomCourseSettings extends CourseSettings {
	public static final String COURSE_ITEM_TYPE_NAME = "강의";
	public CustomCourseSettings(Context context) {
		super(context);
	}



	@Override
	public String getDeleteCourseItemTitle() {
		return context.getResources().getString(R.string.dialog_title_common);
	}

	@Override
	public String getDeleteCourseItemMessage() {
		// COURSE_ITEM_TYPE_NAME fills the placeholder in the dialog_message_delete_item format
		// string.
		return context.getResources().getString(R.string.dialog_message_delete_item, COURSE_ITEM_TYPE_NAME);
	}

	@Override
	public String getDeleteSelectedCourseItemMessage() {
		return "선택한 강의를 삭제하시겠습니까?";
	}

	@Override
	public int getCourseHolderLayoutId() {
		return R.layout.row_course;
	}

	@Override
	public int getLectureHolderLayoutId() {
		return R.layout.row_lecture;
	}
}
