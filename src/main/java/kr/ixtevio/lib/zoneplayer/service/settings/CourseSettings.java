/*
 * Abstract app-supplied values for course and lecture lists, namely layout ids and
 * delete-confirmation texts. They are kept as a process-wide singleton that only the first
 * instance(settings) call with a non-null value sets, and instance() returns null before that.
 */
package kr.ixtevio.lib.zoneplayer.service.settings;

import android.content.Context;

public abstract class CourseSettings {
    private static CourseSettings INSTANCE;

    protected final Context context;

    public CourseSettings(Context context) {
        this.context = context;
    }

    public static synchronized CourseSettings instance() {
        return INSTANCE;
    }

    public static synchronized CourseSettings instance(CourseSettings courseSettings) {
        if (INSTANCE == null) {
            INSTANCE = courseSettings;
        }
        return INSTANCE;
    }

    public abstract int getCourseHolderLayoutId();
    public abstract int getLectureHolderLayoutId();
    public abstract String getDeleteCourseItemTitle();
    public abstract String getDeleteCourseItemMessage();
    public abstract String getDeleteSelectedCourseItemMessage();

}
