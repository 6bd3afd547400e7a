/*
 * Robolectric tests drive the attendance, exam portion, leave and student record screens against a
 * SchoolServer that is reset before each test. They check both what the views show and what the
 * server stored, using SQL row counts and queries. Most tests start from the teacher or parent
 * dashboard and follow the intent a tile or menu item starts into the next screen. Static helpers
 * from SchoolTestSupport open screens and wait on conditions. The local helpers wait for lists to
 * fill, read pie-chart slices, format dates relative to today and drive the newest date picker.
 */
package com.renralor.uniqueschool;

import static com.renralor.uniqueschool.SchoolTestSupport.clickMenu;
import static com.renralor.uniqueschool.SchoolTestSupport.clickTile;
import static com.renralor.uniqueschool.SchoolTestSupport.count;
import static com.renralor.uniqueschool.SchoolTestSupport.open;
import static com.renralor.uniqueschool.SchoolTestSupport.parentDashboard;
import static com.renralor.uniqueschool.SchoolTestSupport.pick;
import static com.renralor.uniqueschool.SchoolTestSupport.settle;
import static com.renralor.uniqueschool.SchoolTestSupport.started;
import static com.renralor.uniqueschool.SchoolTestSupport.stored;
import static com.renralor.uniqueschool.SchoolTestSupport.teacherDashboard;
import static com.renralor.uniqueschool.SchoolTestSupport.touchRow;
import static com.renralor.uniqueschool.SchoolTestSupport.waitFor;
import static com.renralor.uniqueschool.SchoolTestSupport.waitForDialog;
import static com.renralor.uniqueschool.SchoolTestSupport.whileServerWaits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.renralor.schoolserver.SchoolServer;
import com.renralor.uniqueschool.activity.ActionBarActivity;
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.activity.ParentLeaveActivity;
import com.renralor.uniqueschool.activity.academic_planning.ExamPortionActivity;
import com.renralor.uniqueschool.activity.attendance.AddExamPortionActivity;
import com.renralor.uniqueschool.activity.attendance.AttendanceActivity;
import com.renralor.uniqueschool.activity.leave.LeaveActivity;
import com.renralor.uniqueschool.activity.leave.LeaveHistoryActivity;
import com.renralor.uniqueschool.activity.leave.ParentLeaveHistoryActivity;
import com.renralor.uniqueschool.activity.leave.StudentLeaveHistoryActivity;
import com.renralor.uniqueschool.activity.parent.ParentAttendanceActivity;
import com.renralor.uniqueschool.activity.parent.ParentDashBoardActivity;
import com.renralor.uniqueschool.activity.stats.StatsActivity;
import com.renralor.uniqueschool.activity.stats.StudentStatsActivity;
import com.renralor.uniqueschool.fragment.AttendanceFragment;
import com.renralor.uniqueschool.fragment.FirstFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    @Before
    public void setUp() throws Exception {
        // The exact and zero row counts asserted below assume that no attendance, leave or
        // notification rows are left from an earlier test.
        SchoolTestSupport.resetServer();
    }

    /**
     * Waits until the adapter reports count items and the RecyclerView has laid out that many
     * children, so a later getChildAt(i) returns a bound row; a list that never reaches exactly
     * count fails the wait.
     */
    private static RecyclerView rows(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() == count);
        return list;
    }

    /**
     * Renders each slice as label=value in data-set order, truncating the float with the int cast;
     * slices of 3.0 present and 1.0 absent read "[Present=3, Absent=1]".
     */
    private static List<String> slices(PieChart chart) {
        List<String> out = new ArrayList<>();
        for (PieEntry e : chart.getData().getDataSet().getEntries()) out.add(e.getLabel() + "=" + (int) e.getValue());
        return out;
    }

    /**
     * Uses the default locale and time zone; callers pass yyyy-MM-dd for values the server stores
     * and dd-MM-yyyy for what the leave screen shows.
     */
    private static String day(Calendar c, String pattern) {
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    /**
     * Today plus the given days; Calendar.add rolls over month and year ends.
     */
    private static Calendar daysAhead(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    /** Picks a date in the latest date picker. */
    private static void pickDate(Calendar c) {
        // Settling first lets the click that opens the picker finish, so the latest dialog is that
        // picker.
        settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, which is what DatePickerDialog.updateDate expects, so no
        // adjustment is needed.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button is what hands the date to the screen's listener; settling
        // afterwards lets the screen fill its field.
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static AttendanceActivity attendance() {
        DashBoardActivity dashboard = teacherDashboard();
        // Waits for the dashboard's static class list to fill before clicking tile 0, whose intent
        // opens the attendance screen.
        waitFor("teacher's classes", () -> DashBoardActivity.stdArrayList != null && !DashBoardActivity.stdArrayList.isEmpty());
        return open(AttendanceActivity.class, clickTile(dashboard, 0));
    }

    @Test
    public void teacherTakesAttendanceThenSeesTheChart() throws Exception {
        AttendanceActivity screen = attendance();
        RecyclerView rolls = rows(screen, R.id.productListRecyclerView, 4);
        // Select-all marks every roll present; the list is fetched again so later child lookups
        // see the state after the menu action.
        shadowOf(screen).clickMenuItem(R.id.action_select);
        rolls = rows(screen, R.id.productListRecyclerView, 4);
        // Touching the roll number in the third row unmarks roll 3, so 3 present and 1 absent are
        // submitted, as the roll_no '3' check confirms.
        rolls.getChildAt(2).findViewById(R.id.roll_no).performClick();
        screen.findViewById(R.id.btn_submit).performClick();

        PieChart chart = screen.findViewById(R.id.piechart);
        waitFor("chart", () -> chart.getData() != null);
        assertEquals("[Present=3, Absent=1]", slices(chart).toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_graph_layout).getVisibility());
        assertEquals(3, count("SELECT * FROM attendance WHERE class_name = '5th A' AND present AND taken_on = CURRENT_DATE"));
        assertEquals(1, count("SELECT * FROM attendance WHERE class_name = '5th A' AND roll_no = '3' AND NOT present"));
        // Awaited rather than counted at once, because the parent's push lands after the
        // attendance rows; exactly one goes out, for the single absent student.
        waitFor("push", () -> count("SELECT * FROM notifications") == 1);
        assertEquals(1, count("SELECT * FROM notifications WHERE receiver_id = '103' AND message = 'Kabir is absent' "
                + "AND click_action = 'Attendance' AND user_type = 'parent'"));

        // Reopening the screen for a class already taken today shows the chart and hides the roll
        // list.
        AttendanceActivity again = open(AttendanceActivity.class, new Intent());
        PieChart chartAgain = again.findViewById(R.id.piechart);
        waitFor("chart for a class already taken", () -> chartAgain.getData() != null);
        assertEquals(View.GONE, again.findViewById(R.id.rl_student_layout).getVisibility());
    }

    @Test
    public void classMarkedAllAbsentIsNotSent() {
        AttendanceActivity screen = attendance();
        rows(screen, R.id.productListRecyclerView, 4);
        // With every roll deselected there is nothing to submit: the screen only shows a toast,
        // and the server stores no attendance row.
        shadowOf(screen).clickMenuItem(R.id.action_deselect);
        screen.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("Please select some fields.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("SELECT * FROM attendance"));
    }

    @Test
    public void selectAllBeforeTheListHasLoadedDoesNothing() throws Exception {
        DashBoardActivity dashboard = teacherDashboard();
        waitFor("teacher's classes", () -> DashBoardActivity.stdArrayList != null && !DashBoardActivity.stdArrayList.isEmpty());
        AttendanceActivity[] screen = new AttendanceActivity[1];
        // The screen is built and select-all is clicked while the server holds its reply, so the
        // menu action runs before any row exists; the test passes if the four rows still arrive
        // afterwards.
        whileServerWaits(() -> {
            screen[0] = Robolectric.buildActivity(AttendanceActivity.class, clickTile(dashboard, 0)).setup().get();
            shadowOf(screen[0]).clickMenuItem(R.id.action_select);
        });
        rows(screen[0], R.id.productListRecyclerView, 4);
    }

    @Test
    public void classSpinnerOfTheAttendanceBarListsTheClasses() throws Exception {
        teacherDashboard();
        Toolbar[] bar = new Toolbar[1];
        // The bar is built while the server holds its reply; the spinner item is awaited inside
        // that window.
        whileServerWaits(() -> {
            bar[0] = Robolectric.buildActivity(ActionBarActivity.class, new Intent()).setup().get().findViewById(R.id.abMain);
            waitFor("the spinner", () -> bar[0].getMenu().findItem(R.id.spinner) != null);
        });
        // Once the server answers, the class spinner's adapter must hold 32 entries.
        waitFor("classes", () -> ((Spinner) bar[0].getMenu().findItem(R.id.spinner).getActionView()).getAdapter().getCount() == 32);
    }

    @Test
    public void longPressOnARollNumberDialsTheStudent() {
        AttendanceActivity screen = attendance();
        // A long press on row 1 opens a popup with that student's name and a call icon instead of
        // selecting the row.
        touchRow(rows(screen, R.id.productListRecyclerView, 4), 1, true);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Diya", ((TextView) popup.getContentView().findViewById(R.id.tv_student_name)).getText().toString());
        popup.getContentView().findViewById(R.id.iv_calling).performClick();
        // The call icon starts ACTION_DIAL with the student's number, so the dialler opens without
        // placing a call.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876543211", dial.getData().toString());
        // The long press selected nothing, so submitting still gets the nothing-selected toast.
        screen.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("Please select some fields.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teacherWritesAnExamPortionAndItShowsInTheList() throws Exception {
        DashBoardActivity dashboard = teacherDashboard();
        // Both static lists must be loaded before tile 9 opens the exam portion screen.
        waitFor("exams", () -> DashBoardActivity.examList != null && DashBoardActivity.substdList != null);
        ExamPortionActivity portions = open(ExamPortionActivity.class, clickTile(dashboard, 9));
        portions.findViewById(R.id.fbAdd).performClick();
        AddExamPortionActivity add = open(AddExamPortionActivity.class, shadowOf(portions).getNextStartedActivity());
        add.findViewById(R.id.etClassSelector).performClick();
        pick("5th A");
        add.findViewById(R.id.etSubjectSelector).performClick();
        // The subject dialog is awaited before picking, unlike the class and term dialogs.
        waitForDialog();
        pick("Science");
        add.findViewById(R.id.etPortionSelector).performClick();
        pick("First Term");
        ((EditText) add.findViewById(R.id.textin)).setText("Unit 1: Plants");
        // Adds one more portion row to container; the first field and that row together give two
        // portion lines.
        add.findViewById(R.id.add).performClick();
        ((EditText) ((android.view.ViewGroup) add.findViewById(R.id.container)).getChildAt(0)
                .findViewById(R.id.textout)).setText("Chapter 2: Water");
        add.findViewById(R.id.btnSubmit).performClick();

        // Four Portion pushes are expected before the stored text is checked.
        waitFor("pushes", () -> count("SELECT * FROM notifications WHERE click_action = 'Portion'") == 4);
        // The stored portion joins the lines with newlines, each prefixed by $, in the order they
        // were entered.
        assertEquals("$Unit 1: Plants\n$Chapter 2: Water", stored("SELECT portion FROM exam_portions WHERE class_name = '5th A' "
                + "AND subject_name = 'Science' AND term = 'First Term' AND group_id = '0'").get(0).get("portion"));

        // Picking the class on the list screen loads its portions; the one just saved is the only
        // row.
        portions.findViewById(R.id.etClassSelector).performClick();
        pick("5th A");
        RecyclerView list = rows(portions, R.id.recycler_view, 1);
        assertEquals("Science", ((TextView) list.getChildAt(0).findViewById(R.id.tvSubject)).getText().toString());
        assertEquals("First Term", ((TextView) list.getChildAt(0).findViewById(R.id.tvTerm)).getText().toString());
    }

    @Test
    public void teacherAppliesForLeaveOfOneOrSeveralDaysAndSeesThem() throws Exception {
        DashBoardActivity dashboard = teacherDashboard();
        LeaveActivity leave = open(LeaveActivity.class, clickMenu(dashboard, R.id.action_leave));
        leave.findViewById(R.id.et_start_date).performClick();
        // A single-day leave needs only a start date; it is stored as both from_date and to_date.
        pickDate(daysAhead(2));
        ((EditText) leave.findViewById(R.id.et_leave_reason)).setText("Family function");
        leave.findViewById(R.id.btn_submit).performClick();
        waitFor("single day", () -> count("SELECT * FROM leaves") == 1);
        String single = day(daysAhead(2), "yyyy-MM-dd");
        assertEquals(1, count("SELECT * FROM leaves WHERE teacher_id = '7' AND from_date = ? AND to_date = ? "
                + "AND reason = 'Family function'", single, single));
        // The submission also pushes to receiver 33 from teacher 7, with the teacher's name in the
        // message.
        waitFor("push to principal", () -> count("SELECT * FROM notifications WHERE receiver_id = '33' AND sender_id = '7' "
                + "AND message = 'A Leave from has been submitted by Anita Sharma'") == 1);

        leave = open(LeaveActivity.class, new Intent());
        // t2 switches to a leave of several days and reveals the end date field.
        leave.findViewById(R.id.t2).performClick();
        assertEquals(View.VISIBLE, leave.findViewById(R.id.end_date).getVisibility());
        leave.findViewById(R.id.et_start_date).performClick();
        pickDate(daysAhead(5));
        leave.findViewById(R.id.tv_to_date_lbl).performClick();
        pickDate(daysAhead(5));
        ((EditText) leave.findViewById(R.id.et_leave_reason)).setText("Medical");
        leave.findViewById(R.id.btn_submit).performClick();
        settle();
        // A multi-day leave whose end equals its start is rejected with a toast and not stored,
        // which is why the count below reaches only 2.
        assertEquals("From date & to Date cannot be same in Multiple leave", ShadowToast.getTextOfLatestToast());

        leave.findViewById(R.id.tv_to_date_lbl).performClick();
        pickDate(daysAhead(7));
        // The screen shows the picked end date as dd-MM-yyyy, while the server stores it as
        // yyyy-MM-dd.
        assertEquals(day(daysAhead(7), "dd-MM-yyyy"), ((EditText) leave.findViewById(R.id.end_date)).getText().toString());
        leave.findViewById(R.id.btn_submit).performClick();
        waitFor("several days", () -> count("SELECT * FROM leaves") == 2);
        assertEquals(1, count("SELECT * FROM leaves WHERE from_date = ? AND to_date = ?",
                day(daysAhead(5), "yyyy-MM-dd"), day(daysAhead(7), "yyyy-MM-dd")));

        LeaveHistoryActivity history = open(LeaveHistoryActivity.class, clickMenu(leave, R.id.action_leave));
        // Row 0 of the history is the multi-day leave, the later of the two submitted.
        View row = rows(history, R.id.recycler_view, 2).getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.tv_from_date)).getText().toString().contains(day(daysAhead(5), "yyyy-MM-dd")));
        assertTrue(((TextView) row.findViewById(R.id.tv_to_date)).getText().toString().contains(day(daysAhead(7), "yyyy-MM-dd")));
    }

    @Test
    public void parentAppliesForLeaveAndClassTeacherSeesIt() throws Exception {
        ParentDashBoardActivity dashboard = parentDashboard();
        // The parent's leave is addressed to the class teacher, so the test waits until the
        // dashboard has loaded teacher 7.
        waitFor("class teacher", () -> "7".equals(ParentDashBoardActivity.classTeacherID));
        ParentLeaveActivity leave = open(ParentLeaveActivity.class, clickMenu(dashboard, R.id.action_leave));
        // Only the end date is picked here; the stored row is found by teacher, student and reason
        // rather than by its dates.
        leave.findViewById(R.id.end_date).performClick();
        pickDate(daysAhead(1));
        ((EditText) leave.findViewById(R.id.et_leave_reason)).setText("Fever");
        leave.findViewById(R.id.btn_submit).performClick();
        waitFor("leave", () -> count("SELECT * FROM leaves WHERE teacher_id = '7' AND student_id = '101' AND reason = 'Fever'") == 1);
        waitFor("push to the class teacher", () -> count("SELECT * FROM notifications WHERE receiver_id = '7' AND sender_id = '101'") == 1);

        StudentLeaveHistoryActivity mine = open(StudentLeaveHistoryActivity.class, clickMenu(leave, R.id.action_leave));
        View row = rows(mine, R.id.recycler_view, 1).getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.tv_reason)).getText().toString().contains("Fever"));
        // Renaming the table makes the server's leave query fail, so the history screen shows its
        // failure toast; the rename is undone so the teacher's view below still finds the row.
        SchoolServer.start().update("ALTER TABLE leaves RENAME TO leaves_away");
        open(StudentLeaveHistoryActivity.class, new Intent());
        waitFor("failure", () -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast()));
        SchoolServer.start().update("ALTER TABLE leaves_away RENAME TO leaves");

        DashBoardActivity teacher = teacherDashboard();
        LeaveActivity teacherLeave = open(LeaveActivity.class, clickMenu(teacher, R.id.action_leave));
        // The teacher reaches parents' requests through the leave screen's menu; the row shows the
        // student's name and the chosen end date.
        ParentLeaveHistoryActivity requests = open(ParentLeaveHistoryActivity.class, clickMenu(teacherLeave, R.id.action_parent_leave));
        row = rows(requests, R.id.recycler_view, 1).getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.tv_Sname)).getText().toString().contains("Aarav Patil"));
        assertTrue(((TextView) row.findViewById(R.id.tv_to_date)).getText().toString().contains(day(daysAhead(1), "yyyy-MM-dd")));
    }

    /**
     * Waits for a fragment of the type with a created view, then returns the first fragment of
     * that type; the final throw runs only if the manager's fragments change between the two
     * passes.
     */
    private static <T extends Fragment> T tab(FragmentActivity host, Class<T> type) {
        waitFor(type.getSimpleName(), () -> host.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.getView() != null));
        for (Fragment f : host.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError();
    }

    private static String detail(View personal, String label) {
        ExpandableListView list = personal.findViewById(R.id.el_view);
        waitFor("details", () -> list.getExpandableListAdapter() != null);
        // Looks only at the children of group 0 and returns the second text of the first child
        // whose first text starts with label.
        for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(0); i++) {
            com.renralor.uniqueschool.model.ChildDataModel child =
                    (com.renralor.uniqueschool.model.ChildDataModel) list.getExpandableListAdapter().getChild(0, i);
            if (child.getChildTextView1().startsWith(label)) return child.getChildTextView2();
        }
        throw new AssertionError("no " + label);
    }

    @Test
    public void teacherOpensAStudentsRecordFromTheClassList() {
        DashBoardActivity dashboard = teacherDashboard();
        waitFor("classes", () -> DashBoardActivity.substdList != null);
        // Tile 6 opens the class list; picking 5th A shows its four students, and touching row 0
        // starts the record of student 101.
        StatsActivity stats = open(StatsActivity.class, clickTile(dashboard, 6));
        stats.findViewById(R.id.profile_for).performClick();
        pick("5th A");
        touchRow(rows(stats, R.id.recycler_view, 4), 0, false);
        Intent intent = shadowOf(stats).getNextStartedActivity();
        assertEquals(StudentStatsActivity.class.getName(), started(intent));
        assertEquals("101", intent.getStringExtra("student_id"));

        StudentStatsActivity record = open(StudentStatsActivity.class, intent);
        TabLayout tabs = record.findViewById(R.id.tabs);
        // A teacher sees seven tabs, with Attendance at index 2; the parent test below sees five
        // on the same screen.
        assertEquals(7, tabs.getTabCount());
        assertEquals("Attendance", tabs.getTabAt(2).getText());
        View personal = tab(record, FirstFragment.class).getView();
        assertEquals("Sanjay Patil", detail(personal, "Father"));
        assertEquals("12-06-2014", detail(personal, "Date of Birth"));
    }

    @Test
    public void parentSeesTheChildsRecordTabs() {
        ParentDashBoardActivity dashboard = parentDashboard();
        StudentStatsActivity record = open(StudentStatsActivity.class, clickTile(dashboard, 5));
        TabLayout tabs = record.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Meena Patil", detail(tab(record, FirstFragment.class).getView(), "Mother"));
    }

    @Test
    public void studentAttendanceCountsWhatWasTaken() throws Exception {
        // Attendance is stored through the server endpoint rather than the screen, so the record's
        // counts have known input, with roll 3 among the absent.
        SchoolTestSupport.post("submit_attendance.php", "teacher_id=7&class_name=5th+A&present=%5B1%2C+2%5D&absent=%5B3%2C+4%5D");
        teacherDashboard();
        // The extras match what StatsActivity sends: student 103, roll 3 of class 16, named 5th A.
        Intent intent = new Intent().putExtra("student_id", "103").putExtra("roll_no", "3").putExtra("class_id", "16")
                .putExtra("activity", "StatsActivity").putExtra("class_name_sub", "5th A").putExtra("class_name", "5th A");
        StudentStatsActivity record = open(StudentStatsActivity.class, intent);
        ((android.support.v4.view.ViewPager) record.findViewById(R.id.container)).setCurrentItem(2);
        View tab = tab(record, AttendanceFragment.class).getView();
        waitFor("counts", () -> ((TextView) tab.findViewById(R.id.tv_no_data)).getText().length() > 0);
        // Only an absent day exists for roll 3, so the pie has a single Absent slice.
        assertEquals("Present: 0   Absent: 1", ((TextView) tab.findViewById(R.id.tv_no_data)).getText().toString());
        assertEquals("[Absent=1]", slices(tab.findViewById(R.id.piechart)).toString());

        ParentDashBoardActivity dashboard = parentDashboard();
        ParentAttendanceActivity child = open(ParentAttendanceActivity.class, clickTile(dashboard, 0));
        TextView summary = child.findViewById(R.id.tv_no_data);
        waitFor("counts", () -> summary.getText().length() > 0);
        // The parent's child was among the present in the same record, so its counts read the
        // other way.
        assertEquals("Present: 1   Absent: 0", summary.getText().toString());
    }
}
