/*
 * Robolectric tests that drive the teacher and parent homework screens against a test server that
 * is reset before each test. Each test first seeds homework and check results by posting forms,
 * then opens screens from dashboard tiles, menu items or hand-built intents. It picks entries in
 * dialogs and asserts on list rows, calendar statuses, pie-chart slices, toasts, started intents
 * and rows read back from the server. The helpers rowsOf, tab, calendarOf and the waitFor calls
 * hold each test until asynchronous loads have filled the views, so the assertions that follow
 * read the loaded state.
 */
package com.renralor.uniqueschool;

import static com.renralor.uniqueschool.SchoolTestSupport.clickMenu;
import static com.renralor.uniqueschool.SchoolTestSupport.clickTile;
import static com.renralor.uniqueschool.SchoolTestSupport.confirm;
import static com.renralor.uniqueschool.SchoolTestSupport.count;
import static com.renralor.uniqueschool.SchoolTestSupport.open;
import static com.renralor.uniqueschool.SchoolTestSupport.parentDashboard;
import static com.renralor.uniqueschool.SchoolTestSupport.pick;
import static com.renralor.uniqueschool.SchoolTestSupport.settle;
import static com.renralor.uniqueschool.SchoolTestSupport.started;
import static com.renralor.uniqueschool.SchoolTestSupport.stored;
import static com.renralor.uniqueschool.SchoolTestSupport.teacherDashboard;
import static com.renralor.uniqueschool.SchoolTestSupport.waitFor;
import static com.renralor.uniqueschool.SchoolTestSupport.waitForDialog;
import static com.renralor.uniqueschool.SchoolTestSupport.whileServerWaits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.activity.homework.AddHomeWorkActivity;
import com.renralor.uniqueschool.activity.homework.CheckHomeWorkActivity;
import com.renralor.uniqueschool.activity.homework.HWActivity;
import com.renralor.uniqueschool.activity.homework.HomeWorkHistoryActivity;
import com.renralor.uniqueschool.activity.homework.ViewHomeWorkDetailsActivity;
import com.renralor.uniqueschool.activity.parent.ParentDashBoardActivity;
import com.renralor.uniqueschool.activity.parent.ParentHWList;
import com.renralor.uniqueschool.activity.parent.ParentHomeWorkActivity;
import com.renralor.uniqueschool.activity.parent.ParentNewHomeWorkActivity;
import com.renralor.uniqueschool.activity.stats.StudentStatsActivity;
import com.renralor.uniqueschool.calendar.CalendarHwAdapter;
import com.renralor.uniqueschool.fragment.HomeworkCheckedFragment;
import com.renralor.uniqueschool.fragment.HomeworkFragment;
import com.renralor.uniqueschool.fragment.HomeworkGivenFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric shadows activities, dialogs and toasts on the JVM, which is what lets shadowOf,
 * ShadowDialog and ShadowToast read started intents, the latest dialog and the latest toast text.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    /**
     * Day-month-year, the format give posts as submission_date; computed once when the class
     * loads.
     */
    private static final String TODAY = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    /**
     * Year-month-day is the key format the calendar adapter's getStatus is queried with, so it
     * must match the same day as TODAY.
     */
    private static final String TODAY_YMD = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void setUp() throws Exception {
        // A fresh server per test keeps exact counts such as four notifications, and the MAX(id)
        // lookup in give, limited to rows this test created.
        SchoolTestSupport.resetServer();
    }

    /**
     * Builds an application/x-www-form-urlencoded body from alternating key and value arguments;
     * only values are URL-encoded, so keys must already be plain. For example form("remark",
     * "Exercise 1", "teacher_id", "7") gives "remark=Exercise+1&teacher_id=7". An odd number of
     * arguments throws ArrayIndexOutOfBoundsException when reading the missing value.
     */
    private static String form(String... keysAndValues) throws Exception {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // The ampersand goes only between pairs, so no call produces a leading or trailing
            // separator.
            if (out.length() > 0) out.append('&');
            out.append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        return out.toString();
    }

    /** Homework given to a class on the server, as AddHomeWorkActivity posts it; returns its id. */
    private static String give(String className, String subject, String chapter, String date) throws Exception {
        // Teacher 7 is the same sender id the notification assertions expect; an empty student_ids
        // list means this seed sends no per-student data.
        SchoolTestSupport.post("add_homework.php", form("teacher_id", "7", "class_name", className, "subject", subject,
                "chapter_name", chapter, "remark", "Exercise 1", "submission_date", date, "student_ids", "[]"));
        // The new row is taken to be the one with the highest id, which holds because the server
        // is reset and seeds are posted one at a time.
        return String.valueOf(stored("SELECT MAX(id) AS id FROM homework").get(0).get("id"));
    }

    /**
     * Records a check result; statuses is the text form of a roll-number-to-status map, such as
     * "[1=D, 2=A]", which the chart and calendar tests read back as Done, Absent and the other
     * labels.
     */
    private static void check(String homeworkId, String statuses) throws Exception {
        SchoolTestSupport.post("submit_homework.php", form("homework_id", homeworkId, "status", statuses,
                "teacher_id", "7", "class_name", "5th A"));
    }

    /**
     * Tile index 1 opens the homework list. Only the subject pick waits for a dialog, since the
     * subject choices are fetched from the server after the subject field is clicked.
     */
    private static HWActivity homeworkList(DashBoardActivity dashboard, String className, String subject) {
        HWActivity list = open(HWActivity.class, clickTile(dashboard, 1));
        list.findViewById(R.id.et_std).performClick();
        pick(className);
        list.findViewById(R.id.et_subject).performClick();
        waitForDialog();
        pick(subject);
        return list;
    }

    /**
     * Waits until both the adapter's item count and the laid-out child count equal count, so
     * getChildAt(i) for every i below count is a bound row view and not null.
     */
    private static RecyclerView rowsOf(Activity activity, int count) {
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        // Checking the child count as well as the adapter matters: the adapter can already hold
        // the new data before layout has created the row views.
        waitFor(count + " rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count
                && rows.getChildCount() == count);
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Maps slice label to value; a label with no slice maps to null, which the tests assert to
     * show that a status is absent from the chart.
     */
    private static Map<String, Float> slices(PieChart chart) {
        Map<String, Float> out = new HashMap<>();
        for (PieEntry entry : chart.getData().getDataSet().getEntries()) out.put(entry.getLabel(), entry.getValue());
        return out;
    }

    /**
     * The latest dialog is cast to DatePickerDialog, so this only works when the click opened the
     * picker last. settle lets any reload started by the new date finish before the caller reads
     * rows.
     */
    private static void pickDate(View field, Calendar day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void homeworkListFiltersByClassSubjectAndSubmissionDate() throws Exception {
        Calendar nextWeek = Calendar.getInstance();
        nextWeek.add(Calendar.DAY_OF_MONTH, 7);
        // Of the five seeds, only Fractions and Decimals match 5th A plus Mathematics; the other
        // three differ in class or subject.
        give("5th A", "Mathematics", "Fractions", TODAY);
        give("5th A", "Mathematics", "Decimals", new SimpleDateFormat("dd-MM-yyyy").format(nextWeek.getTime()));
        give("5th A", "English", "Poems", TODAY);
        give("5th B", "Mathematics", "Angles", TODAY);
        give("5th B", "English", "Reading", new SimpleDateFormat("dd-MM-yyyy").format(nextWeek.getTime()));

        HWActivity list = homeworkList(teacherDashboard(), "5th A", "Mathematics");
        RecyclerView rows = rowsOf(list, 2);
        // Decimals, due next week, is expected above Fractions, due today.
        assertEquals("Decimals", text(rows.getChildAt(0), R.id.tv_chapter));
        assertEquals("Fractions", text(rows.getChildAt(1), R.id.tv_chapter));

        // Setting the end date to next week leaves only Decimals, the one Mathematics row for 5th
        // A with that submission date.
        pickDate(list.findViewById(R.id.end_date), nextWeek);
        rows = rowsOf(list, 1);
        assertEquals("Decimals", text(rows.getChildAt(0), R.id.tv_chapter));

        // After switching to 5th B and reapplying next week's end date, the one expected row is
        // Reading, 5th B's only homework due next week, even though its subject is English and not
        // the Mathematics picked earlier.
        list.findViewById(R.id.et_std).performClick();
        pick("5th B");
        pickDate(list.findViewById(R.id.end_date), nextWeek);
        assertEquals("Reading", text(rowsOf(list, 1).getChildAt(0), R.id.tv_chapter));
    }

    @Test
    public void leavingTheListBeforeTheSubjectsArriveOpensNoDialog() throws Exception {
        DashBoardActivity dashboard = teacherDashboard();
        // The controller is kept so the activity can be paused, stopped and destroyed while a
        // request is still pending.
        ActivityController<HWActivity> screen = Robolectric.buildActivity(HWActivity.class, clickTile(dashboard, 1)).setup();
        screen.get().findViewById(R.id.et_std).performClick();
        pick("5th A");
        // The class dialog is remembered so a later dialog can be detected by identity.
        Dialog classes = ShadowDialog.getLatestDialog();
        // The server holds its reply while the subject click fires and the screen is torn down, so
        // the subject list can only arrive after destruction.
        whileServerWaits(() -> {
            screen.get().findViewById(R.id.et_subject).performClick();
            screen.pause().stop().destroy();
        });
        settle();
        // If the late reply had opened a subject dialog, it would have become the latest dialog
        // and replaced the class dialog.
        assertSame(classes, ShadowDialog.getLatestDialog());
    }

    @Test
    public void homeworkHistoryRowsOpenTheirOwnDetailsAndFilterByTheEndDate() throws Exception {
        Calendar nextWeek = Calendar.getInstance();
        nextWeek.add(Calendar.DAY_OF_MONTH, 7);
        // Three of the four statuses are D (rolls 1, 3 and 4), so this homework's done count
        // should be 3.
        check(give("5th A", "Mathematics", "Fractions", TODAY), "[1=D, 2=A, 3=D, 4=D]");
        give("5th A", "Mathematics", "Decimals", new SimpleDateFormat("dd-MM-yyyy").format(nextWeek.getTime()));
        teacherDashboard();
        HomeWorkHistoryActivity history = open(HomeWorkHistoryActivity.class, new Intent());
        history.findViewById(R.id.et_std).performClick();
        // The class dialog is filled from a request, so the test waits until it has a list view
        // before picking from it.
        waitFor("classes", () -> ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        pick("5th A");
        history.findViewById(R.id.et_subject).performClick();
        waitFor("subjects", () -> ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        pick("Mathematics");
        RecyclerView rows = rowsOf(history, 2);
        assertEquals("Decimals", text(rows.getChildAt(0), R.id.tv_chapter));
        // Each row must start details with its own data: the first row, Decimals, is unchecked and
        // reports a done_count of "0".
        rows.getChildAt(0).findViewById(R.id.btn_view_details).performClick();
        Intent details = shadowOf(history).getNextStartedActivity();
        assertEquals("0", details.getStringExtra("done_count"));
        // Opening the details screen with the captured intent checks that it starts from those
        // extras.
        open(ViewHomeWorkDetailsActivity.class, details);
        rows.getChildAt(1).findViewById(R.id.btn_view_details).performClick();
        // The second row, Fractions, reports "3", the D entries of its check.
        assertEquals("3", shadowOf(history).getNextStartedActivity().getStringExtra("done_count"));

        pickDate(history.findViewById(R.id.end_date), nextWeek);
        // The subject is picked again after the date change before the list is asserted to shrink
        // to Decimals alone.
        history.findViewById(R.id.et_subject).performClick();
        waitFor("subjects", () -> ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        pick("Mathematics");
        assertEquals("Decimals", text(rowsOf(history, 1).getChildAt(0), R.id.tv_chapter));
    }

    @Test
    public void teacherGivesHomeworkToAClassAndEachParentIsNotified() throws Exception {
        DashBoardActivity dashboard = teacherDashboard();
        // The add screen relies on these static class lists from the dashboard, so the test waits
        // for them to be filled before opening it.
        waitFor("class ids", () -> DashBoardActivity.stdListId != null && DashBoardActivity.substdList != null);
        HWActivity list = open(HWActivity.class, clickTile(dashboard, 1));
        AddHomeWorkActivity add = open(AddHomeWorkActivity.class, clickMenu(list, R.id.action_add));

        add.findViewById(R.id.et_std).performClick();
        // Both classes are ticked and confirmed; the second pass must leave the field holding 5th
        // A alone, not both classes.
        pick("5th A");
        pick("6th A");
        confirm();
        add.findViewById(R.id.et_std).performClick();
        waitForDialog();
        pick("5th A");
        confirm();
        assertEquals("5th A", ((EditText) add.findViewById(R.id.et_std)).getText().toString());
        add.findViewById(R.id.et_subject).performClick();
        waitForDialog();
        pick("Mathematics");
        ((EditText) add.findViewById(R.id.et_chapter)).setText("Fractions");
        ((EditText) add.findViewById(R.id.et_remarks)).setText("Exercise 3, all sums");
        // Today's date is picked so that the stored submission_date can be compared with the
        // database's CURRENT_DATE.
        pickDate(add.findViewById(R.id.end_date), Calendar.getInstance());
        add.findViewById(R.id.btn_submit).performClick();

        // Four notifications are expected, one for each of the students 101 to 104 in 5th A, and
        // none for 6th A, which was dropped from the selection.
        waitFor("pushes", () -> count("SELECT * FROM notifications") == 4);
        assertEquals(1, count("SELECT * FROM homework WHERE class_name = '5th A' AND subject = 'Mathematics' "
                + "AND chapter_name = 'Fractions' AND remark = 'Exercise 3, all sums' AND teacher_id = '7' "
                + "AND submission_date = CURRENT_DATE"));
        assertEquals(4, count("SELECT * FROM notifications WHERE click_action = 'Homework' AND user_type = 'parent' "
                + "AND sender_id = '7' AND receiver_id IN ('101', '102', '103', '104')"));
        // The stored student list names exactly the four notified students.
        assertEquals(1, count("SELECT * FROM homework WHERE student_ids = '[101, 102, 103, 104]'"));
    }

    @Test
    public void teacherChecksHomeworkThenSeesItsStatusChart() throws Exception {
        String id = give("5th A", "Mathematics", "Fractions", TODAY);
        HWActivity list = homeworkList(teacherDashboard(), "5th A", "Mathematics");
        // The row's details button must start the check screen carrying this homework's id.
        rowsOf(list, 1).getChildAt(0).findViewById(R.id.btn_view_details).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(id, intent.getStringExtra("homework_id"));
        CheckHomeWorkActivity check = open(CheckHomeWorkActivity.class, intent);
        RecyclerView rolls = rowsOf(check, 4);

        String[] tabs = {"Done", "Done", "Absent", "Not Done"};
        // Each step selects a status tab and then taps a roll number to give that student the
        // tab's status: t1 marks rolls 1 and 2 D, t4 marks roll 3 A and t2 marks roll 4 ND.
        int[] tabIds = {R.id.t1, R.id.t1, R.id.t4, R.id.t2};
        for (int i = 0; i < 4; i++) {
            check.findViewById(tabIds[i]).performClick();
            rolls.getChildAt(i).findViewById(R.id.roll_no).performClick();
        }
        check.findViewById(R.id.btn_submit).performClick();

        PieChart chart = check.findViewById(R.id.piechart);
        waitFor("chart", () -> chart.getData() != null);
        // The stored text keeps the roll order, with the short codes D, A and ND.
        assertEquals("[1=D, 2=D, 3=A, 4=ND]", stored("SELECT status FROM homework WHERE id = ?", id).get(0).get("status"));
        // After a successful submit, the chart replaces the student list on screen.
        assertEquals(View.VISIBLE, check.findViewById(R.id.rl_graph_layout).getVisibility());
        assertEquals(View.GONE, check.findViewById(R.id.rl_student_layout).getVisibility());
        Map<String, Float> slices = slices(chart);
        assertEquals(2f, slices.get("Done"), 0);
        assertEquals(1f, slices.get("Not Done"), 0);
        assertEquals(1f, slices.get("Absent"), 0);
        assertNull(slices.get("InComplete"));
    }

    @Test
    public void submitWithAStudentUncheckedIsRefused() throws Exception {
        String id = give("5th A", "Mathematics", "Fractions", TODAY);
        Intent intent = new Intent().putExtra("class_name", "5th A").putExtra("subject_name", "Mathematics")
                .putExtra("homework_id", id);
        teacherDashboard();
        // A one-element array lets the lambda hand the built activity out, since a lambda cannot
        // assign a local variable.
        CheckHomeWorkActivity[] screen = new CheckHomeWorkActivity[1];
        whileServerWaits(() -> {
            // Submit is pressed while the roll list is still held back by the server, so refusing
            // an empty list is checked as well as a partial one.
            screen[0] = Robolectric.buildActivity(CheckHomeWorkActivity.class, intent).setup().get();
            screen[0].findViewById(R.id.btn_submit).performClick();
        });
        assertEquals("Please fill all the values", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        CheckHomeWorkActivity check = screen[0];
        RecyclerView rolls = rowsOf(check, 4);
        check.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please fill all the values", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Marking one roll still leaves three unmarked, so submitting must still be refused.
        rolls.getChildAt(0).findViewById(R.id.roll_no).performClick();
        check.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("Please fill all the values", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // No submit got through, so no homework is stored as checked.
        assertEquals(0, count("SELECT * FROM homework WHERE checked"));
    }

    private static <T extends Fragment> T tab(android.support.v4.app.FragmentActivity host, Class<T> type) {
        // Waits until a fragment of the given type has a view, because its views are only usable
        // once it has been created.
        waitFor(type.getSimpleName(), () -> host.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.getView() != null));
        for (Fragment f : host.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError();
    }

    private static CalendarHwAdapter calendarOf(View root) {
        GridView grid = root.findViewById(R.id.gv_calendar);
        waitFor("calendar", () -> grid.getAdapter() != null);
        return (CalendarHwAdapter) grid.getAdapter();
    }

    /**
     * Student 101 is roll 1. The seeds give that roll D in Mathematics and A in English, so
     * picking Mathematics shows D today, one Done slice and no Absent slice.
     */
    @Test
    public void studentHomeworkTabMarksTheCalendarAndChartsTheMonth() throws Exception {
        check(give("5th A", "Mathematics", "Fractions", TODAY), "[1=D, 2=A, 3=D, 4=D]");
        check(give("5th A", "English", "Poems", TODAY), "[1=A, 2=D, 3=D, 4=D]");
        teacherDashboard();
        Intent intent = new Intent().putExtra("student_id", "101").putExtra("roll_no", "1").putExtra("class_id", "16")
                .putExtra("activity", "StatsActivity").putExtra("class_name_sub", "5th A").putExtra("class_name", "5th A");
        StudentStatsActivity stats = open(StudentStatsActivity.class, intent);
        HomeworkFragment homework = tab(stats, HomeworkFragment.class);
        homework.getView().findViewById(R.id.et_subject).performClick();
        waitForDialog();
        pick("Mathematics");

        CalendarHwAdapter calendar = calendarOf(homework.getView());
        assertEquals("D", calendar.getStatus(TODAY_YMD));
        PieChart chart = homework.getView().findViewById(R.id.piechart);
        waitFor("chart", () -> chart.getData() != null);
        assertEquals(1f, slices(chart).get("Done"), 0);
        assertNull(slices(chart).get("Absent"));

        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Stepping back a month must relabel the header, fill the grid with that month's days, the
        // last of which is compared, and clear the chart, since no homework was seeded there.
        homework.getView().findViewById(R.id.ib_prev).performClick();
        assertEquals(android.text.format.DateFormat.format("MMMM yyyy", lastMonth).toString(),
                ((TextView) homework.getView().findViewById(R.id.tv_month)).getText().toString());
        String lastDay = calendar.getItem(calendar.getCount() - 1).toString();
        assertEquals(new SimpleDateFormat("yyyy-MM").format(lastMonth.getTime()), lastDay.substring(0, 7));
        waitFor("last month's chart", () -> slices(chart).isEmpty());

        TextView month = homework.getView().findViewById(R.id.tv_month);
        // cal_month is the fragment's own field. Starting at 31 January 2027, one step forward
        // must show February and not overflow into March as a 31 February date would.
        homework.cal_month.set(2027, Calendar.JANUARY, 31);
        homework.getView().findViewById(R.id.Ib_next).performClick();
        assertEquals("February 2027", month.getText().toString());
        // Likewise, going back from 31 March must land in February.
        homework.cal_month.set(2027, Calendar.MARCH, 31);
        homework.getView().findViewById(R.id.ib_prev).performClick();
        assertEquals("February 2027", month.getText().toString());
    }

    @Test
    public void parentSeesGivenAndCheckedHomework() throws Exception {
        check(give("5th A", "English", "Poems", TODAY), "[1=I, 2=D]");
        give("5th A", "Mathematics", "Fractions", TODAY);
        give("6th A", "Mathematics", "Angles", TODAY);
        ParentDashBoardActivity dashboard = parentDashboard();
        waitFor("subjects", () -> ParentDashBoardActivity.subjectList != null);
        ActivityController<ParentNewHomeWorkActivity> screen =
                Robolectric.buildActivity(ParentNewHomeWorkActivity.class, clickTile(dashboard, 1)).setup();
        // The second pass recreates the activity, as a configuration change would, and both given
        // and checked tabs must load again with the same content.
        for (int turn = 0; turn < 2; turn++) {
            if (turn == 1) screen.recreate();
            seesGivenAndChecked(screen.get());
        }
    }

    private static void seesGivenAndChecked(ParentNewHomeWorkActivity home) {
        RecyclerView given = tab(home, HomeworkGivenFragment.class).getView().findViewById(R.id.recycler_view);
        // Two rows are expected, the two homework given to 5th A, so 6th A's Angles is not among
        // them.
        waitFor("given rows", () -> given.getAdapter() != null && given.getChildCount() == 2);
        assertEquals("Fractions", text(given.getChildAt(0), R.id.tv_chapter));
        // Parents get no details button on given homework.
        assertEquals(View.GONE, given.getChildAt(0).findViewById(R.id.btn_view_details).getVisibility());

        View checked = tab(home, HomeworkCheckedFragment.class).getView();
        // The checked tab is expected to open on English, the subject of the one checked homework.
        assertEquals("English", ((EditText) checked.findViewById(R.id.et_subject)).getText().toString());
        assertEquals("I", calendarOf(checked).getStatus(TODAY_YMD));
        PieChart chart = checked.findViewById(R.id.piechart);
        waitFor("chart", () -> chart.getData() != null);
        assertEquals(1f, slices(chart).get("InComplete"), 0);
    }

    @Test
    public void homeworkPushOpensTheCalendarAndItsList() throws Exception {
        check(give("5th A", "Mathematics", "Fractions", TODAY), "[1=ND, 2=D]");
        ParentDashBoardActivity dashboard = parentDashboard();
        waitFor("subjects", () -> ParentDashBoardActivity.subjectList != null);
        // The extras mimic the intent a homework push would carry, including the subject list
        // taken from the parent dashboard once it has loaded.
        Intent push = new Intent().putExtra("roll_no", "1").putExtra("class_id", "16").putExtra("class_name", "5th A")
                .putExtra("student_id", "101").putExtra("subject_list", ParentDashBoardActivity.subjectList)
                .putExtra("activity", "ParentDashBoardActivity");
        ParentHomeWorkActivity calendar = open(ParentHomeWorkActivity.class, push);
        calendar.findViewById(R.id.et_subject).performClick();
        pick("Mathematics");
        // Roll 1 was marked ND, shown on today's calendar cell and as a single Not Done slice.
        assertEquals("ND", calendarOf(calendar.getWindow().getDecorView()).getStatus(TODAY_YMD));
        PieChart chart = calendar.findViewById(R.id.piechart);
        waitFor("chart", () -> chart.getData() != null);
        assertEquals(1f, slices(chart).get("Not Done"), 0);

        TextView month = calendar.findViewById(R.id.tv_month);
        // The same month step as the student tab: 31 January forward and 31 March back must both
        // show February 2027.
        calendar.cal_month.set(2027, Calendar.JANUARY, 31);
        calendar.findViewById(R.id.Ib_next).performClick();
        assertEquals("February 2027", month.getText().toString());
        calendar.cal_month.set(2027, Calendar.MARCH, 31);
        calendar.findViewById(R.id.ib_prev).performClick();
        assertEquals("February 2027", month.getText().toString());

        // The follow-up menu item must start the list of homework for that class, which shows the
        // single seeded Fractions row.
        Intent listIntent = clickMenu(calendar, R.id.action_follow_up);
        assertEquals(ParentHWList.class.getName(), started(listIntent));
        ParentHWList list = open(ParentHWList.class, listIntent);
        assertEquals("Fractions", text(rowsOf(list, 1).getChildAt(0), R.id.tv_chapter));
    }
}
