package com.renralor.uniqueschool.activity.timetable;

import com.renralor.uniqueschool.activity.parent.ParentTimeTableActivity;
import com.renralor.uniqueschool.utils.SessionManager;

/**
 * The teacher's timetable: the parent's timetable screen, for the class of the class teacher.
 */
public class TimeTableActivity extends ParentTimeTableActivity {

    private String teacherClass() {
        return new SessionManager(this).getFromSessionManager("class_name");
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        getSupportActionBar().setTitle(teacherClass() + " TimeTable");
    }

    @Override
    public void hitTimeTableApi(String className) {
        super.hitTimeTableApi(teacherClass());
    }
}
