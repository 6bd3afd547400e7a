/*
 * Drives the notice, syllabus, exam portion, news, planning, holiday and timetable screens under
 * Robolectric against the school server, and checks both what each screen shows and which rows end
 * up in the server's tables. Each test logs in as the seeded teacher or parent by opening a
 * dashboard, then opens a screen from the Intent that a tile or menu click starts. It then idles
 * the main looper with waitFor or settle until the server's answers have arrived. Some tests seed
 * or break data with SQL sent straight to the server, such as a renamed table or a CHECK
 * constraint that makes a save fail.
 */
package com.renralor.uniqueschool;

import static com.renralor.uniqueschool.SchoolTestSupport.clickMenu;
import static com.renralor.uniqueschool.SchoolTestSupport.clickTile;
import static com.renralor.uniqueschool.SchoolTestSupport.count;
import static com.renralor.uniqueschool.SchoolTestSupport.open;
import static com.renralor.uniqueschool.SchoolTestSupport.parentDashboard;
import static com.renralor.uniqueschool.SchoolTestSupport.pick;
import static com.renralor.uniqueschool.SchoolTestSupport.settle;
import static com.renralor.uniqueschool.SchoolTestSupport.teacherDashboard;
import static com.renralor.uniqueschool.SchoolTestSupport.touchRow;
import static com.renralor.uniqueschool.SchoolTestSupport.waitFor;
import static com.renralor.uniqueschool.SchoolTestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renralor.schoolserver.SchoolServer;
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.activity.academic_planning.AcademicPlanning;
import com.renralor.uniqueschool.activity.academic_planning.ActivitiesActivity;
import com.renralor.uniqueschool.activity.academic_planning.HolidaysActivity;
import com.renralor.uniqueschool.activity.new_academic_planning.NewAcademicPlannigActivity;
import com.renralor.uniqueschool.activity.news.NewsActivity;
import com.renralor.uniqueschool.activity.news.NewsDetailActivity;
import com.renralor.uniqueschool.activity.notice.AddNoticeActivity;
import com.renralor.uniqueschool.activity.notice.AddSyllabusActivity;
import com.renralor.uniqueschool.activity.notice.ViewNoticeActivity;
import com.renralor.uniqueschool.activity.parent.ParentDashBoardActivity;
import com.renralor.uniqueschool.activity.parent.ParentExamPortionActivity;
import com.renralor.uniqueschool.activity.parent.ParentSyllabusActivity;
import com.renralor.uniqueschool.activity.parent.ParentTimeTableActivity;
import com.renralor.uniqueschool.activity.parent.ParentViewNoticeActivity;
import com.renralor.uniqueschool.activity.syllabus.SyllabusActivity;
import com.renralor.uniqueschool.activity.timetable.TimeTableActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts from the seed data, because the tests below insert and delete rows and
        // alter tables.
        SchoolTestSupport.resetServer();
    }

    /**
     * Waits until the adapter holds exactly count items and the same number of row views are laid
     * out, so getChildAt(i) works on the result. A list longer than the screen never reaches that
     * child count and times out, which is why the holidays test waits on the adapter alone.
     */
    private static RecyclerView rows(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() == count);
        return list;
    }

    /**
     * Fails with a ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Inserts a notice for teacher '7' ending daysLeft days from the database's current date. For
     * example, -1 gives yesterday and 0 gives today.
     */
    private static void notice(String classId, String title, int daysLeft) throws Exception {
        SchoolServer.start().update("INSERT INTO notices (teacher_id, class_id, title, notice, notice_type, end_date) "
                + "VALUES ('7', ?, ?, 'Details', 'General', DATEADD(DAY, ?, CURRENT_DATE))", classId, title, daysLeft);
    }

    @Test
    public void teacherPostsANoticeToTwoClassesAndSeesIt() throws Exception {
        DashBoardActivity dashboard = teacherDashboard();
        // Waits for the dashboard's static class lists to load before opening any screen that
        // offers classes to choose from.
        waitFor("classes", () -> DashBoardActivity.stdListId != null && DashBoardActivity.substdList != null);
        ViewNoticeActivity notices = open(ViewNoticeActivity.class, clickTile(dashboard, 5));
        postNotice(notices, "Picnic");

        // Polls until exactly five push rows for notices exist, then asserts that one notice row
        // was stored per chosen class (ids '16' and '18'), with the type and end date that
        // postNotice picked.
        waitFor("pushes", () -> count("SELECT * FROM notifications WHERE click_action = 'Notice'") == 5);
        assertEquals(2, count("SELECT * FROM notices WHERE title = 'Picnic' AND notice_type = 'Event' AND teacher_id = '7' "
                + "AND class_id IN ('16', '18') AND end_date = DATEADD(DAY, 7, CURRENT_DATE)"));
        // Reopening the list with an empty Intent must show both stored notices, with the body
        // text typed in postNotice.
        notices = open(ViewNoticeActivity.class, new Intent());
        assertEquals("Bring lunch", text(rows(notices, 2).getChildAt(0), R.id.tv_notice));

        // With the students table renamed, the notice must still be saved for both classes, but no
        // push rows may be added.
        SchoolServer.start().update("ALTER TABLE students RENAME TO students_away");
        postNotice(notices, "Sports day");
        waitFor("saved without the parents' ids", () -> count("SELECT * FROM notices WHERE title = 'Sports day'") == 2);
        // The settle gives any late push request time to land before the count is asserted to
        // still be 5.
        settle();
        assertEquals(5, count("SELECT * FROM notifications WHERE click_action = 'Notice'"));
    }

    /** Posts an event notice for 5th A and 6th A, ending in a week, from the notice list. */
    private static AddNoticeActivity postNotice(ViewNoticeActivity notices, String title) {
        // Tapping the add button starts AddNoticeActivity, and getNextStartedActivity takes that
        // Intent off the started queue.
        notices.findViewById(R.id.fbAdd).performClick();
        AddNoticeActivity add = open(AddNoticeActivity.class, shadowOf(notices).getNextStartedActivity());
        // The class field opens a multi-choice list dialog: both classes are ticked, then the
        // positive button closes it.
        add.findViewById(R.id.et_std).performClick();
        pick("5th A");
        pick("6th A");
        SchoolTestSupport.confirm();
        // The test expects the t2 choice to be stored as notice_type 'Event'.
        add.findViewById(R.id.t2).performClick();
        ((EditText) add.findViewById(R.id.et_title)).setText(title);
        ((EditText) add.findViewById(R.id.et_notice)).setText("Bring lunch");
        add.findViewById(R.id.end_date).performClick();
        // Calendar.add rolls over month and year ends, so 28 January plus 7 gives 4 February.
        // Calendar's 0-based month matches what DatePickerDialog.updateDate expects.
        Calendar nextWeek = Calendar.getInstance();
        nextWeek.add(Calendar.DAY_OF_MONTH, 7);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(nextWeek.get(Calendar.YEAR), nextWeek.get(Calendar.MONTH), nextWeek.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button hands the chosen date back to the screen's end-date
        // listener.
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Submits and returns without waiting, so callers poll the database for the result.
        add.findViewById(R.id.btn_submit).performClick();
        return add;
    }

    @Test
    public void parentSeesOnlyTheCurrentNoticesOfTheChildsClass() throws Exception {
        // Three notices for class '16' end in 3 days, ended yesterday, and end today, and one for
        // class '18' ends in 5 days. The list must show exactly one row, so the others have to be
        // dropped by class or by end date.
        notice("16", "Exam week", 3);
        notice("16", "Old fair", -1);
        notice("16", "Ends today", 0);
        notice("18", "Other class", 5);
        ParentDashBoardActivity dashboard = parentDashboard();
        ParentViewNoticeActivity notices = open(ParentViewNoticeActivity.class, clickTile(dashboard, 4));
        assertEquals("Details", text(rows(notices, 1).getChildAt(0), R.id.tv_notice));
    }

    /**
     * Shared by the syllabus and exam portion screens: waits until the expandable adapter has at
     * least one group.
     */
    private static ExpandableListView syllabusList(Activity activity) {
        ExpandableListView list = activity.findViewById(R.id.el_view);
        waitFor("syllabus", () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        return list;
    }

    @Test
    public void teacherMarksAChapterDoneAndAddsAChapter() throws Exception {
        DashBoardActivity dashboard = teacherDashboard();
        waitFor("classes", () -> !DashBoardActivity.SubstdArrayList.isEmpty());
        SyllabusActivity syllabus = open(SyllabusActivity.class, clickTile(dashboard, 7));
        ExpandableListView list = syllabusList(syllabus);
        assertEquals("English", list.getExpandableListAdapter().getGroup(0));
        // The group index is checked by name, so a change in subject order fails here rather than
        // later.
        int maths = 2;
        assertEquals("Mathematics", list.getExpandableListAdapter().getGroup(maths));
        list.expandGroup(maths);
        settle();
        // A null convertView makes the adapter build a fresh child view, so the adapter's current
        // state is read even when the group is not laid out on screen.
        View decimals = list.getExpandableListAdapter().getChildView(maths, 1, false, null, list);
        assertEquals("Decimals", text(decimals, R.id.child_item_2));
        CheckBox tick = decimals.findViewById(R.id.checkbox);
        // The constraint rejects any update that sets status to non-zero on Decimals, so the
        // tick's save fails on the server and the screen shows its error toast.
        SchoolServer.start().update("ALTER TABLE chapters ADD CONSTRAINT decimals_open CHECK (status = 0 OR c_name <> 'Decimals')");
        tick.setChecked(true);
        SchoolTestSupport.confirm();
        waitFor("failure", () -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast()));
        SchoolServer.start().update("ALTER TABLE chapters DROP CONSTRAINT decimals_open");
        settle();
        // After the failure, a freshly built child view must show the box unticked again. Once the
        // constraint is dropped, the same tick must store status 1.
        tick = list.getExpandableListAdapter().getChildView(maths, 1, false, null, list).findViewById(R.id.checkbox);
        assertFalse(tick.isChecked());
        tick.setChecked(true);
        SchoolTestSupport.confirm();
        waitFor("done", () -> count("SELECT * FROM chapters WHERE c_name = 'Decimals' AND status = 1") == 1);

        syllabus.findViewById(R.id.fbAdd).performClick();
        AddSyllabusActivity add = open(AddSyllabusActivity.class, shadowOf(syllabus).getNextStartedActivity());
        add.findViewById(R.id.etClassName).performClick();
        pick("5th A");
        add.findViewById(R.id.etSubjectName).performClick();
        // The subject list dialog only opens after the subjects arrive from the server, so the
        // test waits for it before picking.
        waitForDialog();
        pick("Science");
        ((EditText) add.findViewById(R.id.etChapterName)).setText("Animals");
        add.findViewById(R.id.btn_submit).performClick();
        // The new chapter must be stored with sequence 2 for 5th A Science in the seed data.
        waitFor("added", () -> count("SELECT * FROM chapters WHERE class_name = '5th A' AND subject_name = 'Science' "
                + "AND c_name = 'Animals' AND sequence = 2") == 1);

        ((EditText) add.findViewById(R.id.etChapterName)).setText("Animals");
        add.findViewById(R.id.btn_submit).performClick();
        waitFor("refused", () -> ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == SweetAlertDialog.WARNING_TYPE);
        assertEquals(1, count("SELECT * FROM chapters WHERE c_name = 'Animals'"));
    }

    @Test
    public void parentReadsTheSyllabusWithTicksOnly() {
        ParentDashBoardActivity dashboard = parentDashboard();
        ParentSyllabusActivity syllabus = open(ParentSyllabusActivity.class, clickMenu(dashboard, R.id.action_syllabus));
        ExpandableListView list = syllabusList(syllabus);
        // The first chapter of group 2 must appear ticked but disabled, so a parent sees progress
        // without being able to change it.
        View fractions = list.getExpandableListAdapter().getChildView(2, 0, false, null, list);
        assertEquals("Fractions", text(fractions, R.id.child_item_2));
        CheckBox tick = fractions.findViewById(R.id.checkbox);
        assertTrue(tick.isChecked());
        assertFalse(tick.isEnabled());
    }

    @Test
    public void parentReadsExamPortionsBySubject() throws Exception {
        SchoolTestSupport.post("insert_exam_portion.php", "class_name=5th+A&subject_name=Science&term=First+Term"
                + "&portion=%24Unit+1%0A%24Unit+2&group_id=0");
        ParentDashBoardActivity dashboard = parentDashboard();
        ParentExamPortionActivity portions = open(ParentExamPortionActivity.class, clickTile(dashboard, 7));
        ExpandableListView list = syllabusList(portions);
        assertEquals("Science", list.getExpandableListAdapter().getGroup(0));
        assertTrue(text(list.getExpandableListAdapter().getChildView(0, 0, false, null, list), R.id.childText1).contains("\u2022Unit 2"));
    }

    @Test
    public void achievementsOpenWithTheirPictures() throws Exception {
        // An extra news item with an empty image name makes three rows. The reused-holder check
        // needs row 0 to be the one without a picture.
        SchoolServer.start().update("INSERT INTO news (title, description, image) VALUES ('Holiday', 'School closed', '')");
        DashBoardActivity dashboard = teacherDashboard();
        NewsActivity news = open(NewsActivity.class, clickTile(dashboard, 2));
        RecyclerView list = rows(news, 3);
        assertEquals("Sports day", text(list.getChildAt(1), R.id.title));
        SchoolTestSupport.reusedRowShowsNoPicture(list, 1, 0, R.id.ivAchieve);
        // Tapping row 2 must pass its image names as one comma-separated extra. The detail pager
        // gets one page per name, and the left arrow moves from page 1 to page 0.
        touchRow(list, 2, false);
        Intent intent = shadowOf(news).getNextStartedActivity();
        assertEquals("fair1.jpg,fair2.jpg", intent.getStringExtra("imageList"));
        NewsDetailActivity detail = open(NewsDetailActivity.class, intent);
        assertEquals("Science fair winners", text(detail.getWindow().getDecorView(), R.id.title));
        ViewPager pager = detail.findViewById(R.id.vp_pdpgallery);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        detail.findViewById(R.id.iv_pdp_slider_left).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void academicPlanningOfTheClass() {
        ParentDashBoardActivity dashboard = parentDashboard();
        NewAcademicPlannigActivity planning = open(NewAcademicPlannigActivity.class, clickTile(dashboard, 6));
        assertEquals("Fractions and decimals", text(rows(planning, 1).getChildAt(0), R.id.tv_notice));
    }

    @Test
    public void holidaysOpenAtTheNextHolidayAndActivitiesList() throws Exception {
        SchoolServer server = SchoolServer.start();
        server.update("DELETE FROM holidays");
        // Seeds 60 past days, today, three days ahead, and 60 days from day 10 to day 69, for 122
        // holidays in all.
        for (int i = 60; i > 0; i--) {
            server.update("INSERT INTO holidays VALUES (?, DATEADD(DAY, ?, CURRENT_DATE))", "Past " + i, -i);
        }
        server.update("INSERT INTO holidays VALUES ('Today', CURRENT_DATE), ('Next', DATEADD(DAY, 3, CURRENT_DATE))");
        for (int i = 10; i < 70; i++) server.update("INSERT INTO holidays VALUES (?, DATEADD(DAY, ?, CURRENT_DATE))", "Later " + i, i);

        DashBoardActivity dashboard = teacherDashboard();
        AcademicPlanning menu = open(AcademicPlanning.class, clickMenu(dashboard, R.id.action_academic_planning));
        RecyclerView choices = rows(menu, 2);
        touchRow(choices, 0, false);
        HolidaysActivity holidays = open(HolidaysActivity.class, shadowOf(menu).getNextStartedActivity());
        assertEquals("Holidays", holidays.getSupportActionBar().getTitle());
        RecyclerView list = holidays.findViewById(R.id.recycler_view);
        // Waits on the item count alone, because 122 rows never fit on screen at once.
        waitFor("holidays", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 122);
        settle();
        // The first fully visible row must be "Next", so the list scrolls past the past days and
        // past today itself.
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        assertEquals("Next", text(list.findViewHolderForAdapterPosition(first).itemView, R.id.title));

        // The menu activity is still alive, so its second choice can be tapped after the holidays
        // screen has opened.
        touchRow(choices, 1, false);
        ActivitiesActivity activities = open(ActivitiesActivity.class, shadowOf(menu).getNextStartedActivity());
        assertEquals("Science exhibition", text(rows(activities, 2).getChildAt(0), R.id.title));
    }

    @Test
    public void teacherAndParentTimetablesHaveTheWeekdayTabs() {
        DashBoardActivity dashboard = teacherDashboard();
        TimeTableActivity teacher = open(TimeTableActivity.class, clickTile(dashboard, 4));
        TabLayout tabs = teacher.findViewById(R.id.tabs);
        waitFor("tabs", () -> tabs.getTabCount() == 6);
        assertEquals("5th A TimeTable", teacher.getSupportActionBar().getTitle());
        assertEquals("MONDAY", tabs.getTabAt(0).getText());

        ParentDashBoardActivity parentDashboard = parentDashboard();
        // Kept as a controller so the same activity can be recreated later, as on a configuration
        // change.
        ActivityController<ParentTimeTableActivity> screen =
                Robolectric.buildActivity(ParentTimeTableActivity.class, clickTile(parentDashboard, 3)).setup();
        ViewPager days = screen.get().findViewById(R.id.container);
        waitFor("tabs", () -> days.getAdapter() != null && days.getAdapter().getCount() == 6);
        // Visiting every page from the last to the first makes the pager create each day's
        // fragment before the activity is recreated.
        for (int day = 5; day >= 0; day--) {
            days.setCurrentItem(day);
            settle();
        }
        screen.recreate();
        ParentTimeTableActivity parent = screen.get();
        ViewPager pager = parent.findViewById(R.id.container);
        waitFor("tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6);
        pager.setCurrentItem(0);
        settle();
        RecyclerView monday = null;
        // Finds the Monday fragment restored after recreate(). If none is found, periods stays
        // null and the wait below throws.
        for (android.support.v4.app.Fragment f : parent.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.renralor.uniqueschool.fragment.MondayFragment) monday = f.getView().findViewById(R.id.recycler_view);
        }
        RecyclerView periods = monday;
        waitFor("Monday's periods", () -> periods.getChildCount() == 2);
        assertEquals("Mathematics", text(periods.getChildAt(0), R.id.tv_subject_name));
        // The timing shows start and end in 12-hour form, joined by a single space.
        assertEquals("9:00 AM 9:45 AM", text(periods.getChildAt(0), R.id.tv_timing));
    }
}
