/*
 * Robolectric tests of the teacher and parent marks screens, run against the school server after a
 * reset before each test. Data is seeded either by posting straight to server endpoints
 * (givenTest, post) or by driving the screens. Each test then checks what the lists and fields
 * show and what rows the server tables hold, through count and stored. The rows and tab helpers
 * wait until lists and pager pages are built before a test reads them. Two tests check that
 * destroying an activity while its request is pending opens no dialog once the response is
 * handled.
 */
package com.renralor.uniqueschool;

import static com.renralor.uniqueschool.SchoolTestSupport.clickMenu;
import static com.renralor.uniqueschool.SchoolTestSupport.clickTile;
import static com.renralor.uniqueschool.SchoolTestSupport.count;
import static com.renralor.uniqueschool.SchoolTestSupport.open;
import static com.renralor.uniqueschool.SchoolTestSupport.parentDashboard;
import static com.renralor.uniqueschool.SchoolTestSupport.pick;
import static com.renralor.uniqueschool.SchoolTestSupport.settle;
import static com.renralor.uniqueschool.SchoolTestSupport.stored;
import static com.renralor.uniqueschool.SchoolTestSupport.teacherDashboard;
import static com.renralor.uniqueschool.SchoolTestSupport.touchRow;
import static com.renralor.uniqueschool.SchoolTestSupport.waitFor;
import static com.renralor.uniqueschool.SchoolTestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renralor.schoolserver.SchoolServer;
import com.renralor.uniqueschool.activity.AddMarksActivity;
import com.renralor.uniqueschool.activity.AddStudentResultMarks;
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.activity.parent.ParentDashBoardActivity;
import com.renralor.uniqueschool.activity.result.AddResultActivity;
import com.renralor.uniqueschool.activity.result.AddResultMarksActivity;
import com.renralor.uniqueschool.activity.stats.StatsActivity;
import com.renralor.uniqueschool.activity.stats.StudentStatsActivity;
import com.renralor.uniqueschool.activity.test.MarksHistoryActivity;
import com.renralor.uniqueschool.activity.test.TestActivity;
import com.renralor.uniqueschool.activity.test.ViewMarksActivity;
import com.renralor.uniqueschool.fragment.ParentShowResultFragment;
import com.renralor.uniqueschool.fragment.ParentTestFragment;
import com.renralor.uniqueschool.fragment.ShowResultFragment;
import com.renralor.uniqueschool.fragment.TestFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

import cn.pedant.SweetAlert.SweetAlertDialog;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MarksTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts with resetServer, and the exact row counts asserted later, such as one
        // row in tests, assume the tables hold nothing from earlier tests.
        SchoolTestSupport.resetServer();
    }

    /** A test of a class with its marks, as AddMarksAdapter posts it. */
    private static void givenTest(String className, String subject, String title, String marks) throws Exception {
        // The marks list uses the form '[roll=mark, ...]', where 'A' and 'NA' can stand in for
        // numbers. It is URL-encoded along with the class name and title, for their spaces,
        // brackets and '='. Subject is sent unencoded, so it must already be form-safe, like
        // 'Mathematics'. Every seeded test is out of 20 and dated 05-03-2024.
        SchoolTestSupport.post("add_test_marks.php", "teacher_id=7&student_id=&class_name=" + URLEncoder.encode(className, "UTF-8")
                + "&subject=" + subject + "&marks=" + URLEncoder.encode(marks, "UTF-8") + "&out_of=20&test_title=" + URLEncoder.encode(title, "UTF-8")
                + "&date_taken=05-03-2024&group_id=0");
    }

    /**
     * Waits until the adapter reports count items and the RecyclerView has laid out that many
     * children, so getChildAt reaches every row. For the four rolls in these tests, row 0 is the
     * header, rows 1-4 are the rolls and row 5 is the footer, hence 6.
     */
    private static RecyclerView rows(Activity activity, View root, int count) {
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() == count);
        return list;
    }

    private static String text(View view, int id) {
        // Reads a TextView (EditText included) under view; a missing id or a view of another type
        // fails with an exception rather than an assertion.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Moves the pager to page, then waits for a fragment of type with a created view, because
     * ViewPager builds pages lazily. Page numbers depend on the host: the teacher's
     * StudentStatsActivity has TestFragment at 5 and ShowResultFragment at 6, and the parent's has
     * ParentTestFragment at 3 and ParentShowResultFragment at 4.
     */
    private static <T extends Fragment> T tab(FragmentActivity host, Class<T> type, int page) {
        ((ViewPager) host.findViewById(R.id.container)).setCurrentItem(page);
        waitFor(type.getSimpleName(), () -> host.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.getView() != null));
        // Returns the first matching fragment; the AssertionError is reached only if none is found
        // after the wait.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError();
    }

    private static StudentStatsActivity teacherOpensStudent(String studentId, String roll) {
        // Opens the teacher dashboard and waits for its static examList and resultList before
        // opening the student; only the student id and roll vary, while the class is always 16,
        // '5th A'.
        teacherDashboard();
        waitFor("exams", () -> DashBoardActivity.examList != null && DashBoardActivity.resultList != null);
        return open(StudentStatsActivity.class, new Intent().putExtra("student_id", studentId).putExtra("roll_no", roll)
                .putExtra("class_id", "16").putExtra("activity", "StatsActivity").putExtra("class_name_sub", "5th A")
                .putExtra("class_name", "5th A").putExtra("login_with", "Parent"));
    }

    @Test
    public void testHistoryListsTheTestsAndEachRollsMarks() throws Exception {
        // Roll 2 is absent ('A') and roll 3 is 'NA'; only this Mathematics test of 5th A matches
        // the class and subject picked below, so the history shows one row.
        givenTest("5th A", "Mathematics", "Unit test 1", "[1=18, 2=A, 3=NA, 4=12]");
        givenTest("5th A", "English", "Spelling", "[1=9, 2=8, 3=7, 4=6]");
        givenTest("6th A", "English", "Reading", "[1=15]");
        DashBoardActivity dashboard = teacherDashboard();
        MarksHistoryActivity history = open(MarksHistoryActivity.class, clickTile(dashboard, 3));
        history.findViewById(R.id.etStd).performClick();
        pick("5th A");
        history.findViewById(R.id.etSubject).performClick();
        waitForDialog();
        pick("Mathematics");
        RecyclerView list = rows(history, history.getWindow().getDecorView(), 1);
        assertEquals("Unit test 1", text(list.getChildAt(0), R.id.tv_title));

        list.getChildAt(0).findViewById(R.id.btn_view_details).performClick();
        ViewMarksActivity marks = open(ViewMarksActivity.class, shadowOf(history).getNextStartedActivity());
        // The stored marks come back as one row per roll: row 1 holds 18 and row 2 the absent mark
        // A.
        RecyclerView rolls = rows(marks, marks.getWindow().getDecorView(), 6);
        assertEquals("Roll No", text(rolls.getChildAt(0), R.id.txtHeader));
        // The roll number is compared after trim, so spaces around it don't matter.
        assertEquals("1", text(rolls.getChildAt(1), R.id.tv_roll_no).trim());
        assertEquals("18", ((EditText) rolls.getChildAt(1).findViewById(R.id.et_input)).getText().toString());
        assertEquals("A", ((EditText) rolls.getChildAt(2).findViewById(R.id.et_input)).getText().toString());

        // Choosing another class empties the subject field and reloads the list for 6th A without
        // a subject pick, showing its only test, Reading.
        history.findViewById(R.id.etStd).performClick();
        pick("6th A");
        assertEquals("", ((EditText) history.findViewById(R.id.etSubject)).getText().toString());
        waitFor("6th A's test", () -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.tv_title).equals("Reading"));

        // A second history screen gets its class typed straight into etStd. Inside
        // whileServerWaits, the subject click and the full teardown both run. After settle, the
        // latest dialog must still be the one from before, so a late response opens no subject
        // dialog on the destroyed activity.
        ActivityController<MarksHistoryActivity> left = Robolectric.buildActivity(MarksHistoryActivity.class, new Intent()).setup();
        ((EditText) left.get().findViewById(R.id.etStd)).setText("5th A");
        Dialog before = ShadowDialog.getLatestDialog();
        SchoolTestSupport.whileServerWaits(() -> {
            left.get().findViewById(R.id.etSubject).performClick();
            left.pause().stop().destroy();
        });
        settle();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void teacherCreatesATestAndEntersMarks() {
        DashBoardActivity dashboard = teacherDashboard();
        // Waits for the dashboard's static substdList before the class and subject pickers below
        // are used.
        waitFor("classes", () -> DashBoardActivity.substdList != null);
        MarksHistoryActivity history = open(MarksHistoryActivity.class, clickTile(dashboard, 3));
        TestActivity test = open(TestActivity.class, clickMenu(history, R.id.action_add));
        test.findViewById(R.id.etStd).performClick();
        pick("5th A");
        test.findViewById(R.id.etSubject).performClick();
        waitForDialog();
        pick("Science");
        ((EditText) test.findViewById(R.id.etTitle)).setText("Weekly quiz");
        test.findViewById(R.id.end_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // 8 March 2024 appears as '08-03-2024' in the stored-row check further down, day first.
        picker.updateDate(2024, Calendar.MARCH, 8);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
        ((EditText) test.findViewById(R.id.et_out_of_marks)).setText("20");
        test.findViewById(R.id.btn_submit).performClick();

        AddMarksActivity add = open(AddMarksActivity.class, shadowOf(test).getNextStartedActivity());
        RecyclerView rolls = rows(add, add.getWindow().getDecorView(), 6);
        ((EditText) rolls.getChildAt(3).findViewById(R.id.et_input)).setText("2");
        ((EditText) rolls.getChildAt(4).findViewById(R.id.et_input)).setText("x");
        // Traced per roll with out-of 20: '15' stays, '00' becomes 'A' (absent), '25' is refused
        // and leaves the field empty, and '20' is kept since it equals the maximum.
        String[] typed = {"15", "00", "25", "20"};
        for (int i = 0; i < typed.length; i++) {
            ((EditText) rolls.getChildAt(i + 1).findViewById(R.id.et_input)).setText(typed[i]);
        }
        EditText absent = rolls.getChildAt(2).findViewById(R.id.et_input);
        EditText tooHigh = rolls.getChildAt(3).findViewById(R.id.et_input);
        assertEquals("A", absent.getText().toString());
        assertEquals("", tooHigh.getText().toString());
        // The footer, row 5, submits; with roll 3 empty a toast appears and the tests table stays
        // empty.
        rolls.getChildAt(5).findViewById(R.id.txtFooter).performClick();
        settle();
        assertEquals("You need to fill all the values", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("SELECT * FROM tests"));

        // With roll 3 set to 12, the saved row holds '[1=15, 2=A, 3=12, 4=20]', the same format
        // givenTest seeds.
        tooHigh.setText("12");
        rolls.getChildAt(5).findViewById(R.id.txtFooter).performClick();
        waitFor("marks saved", () -> count("SELECT * FROM tests") == 1);
        assertEquals(1, count("SELECT * FROM tests WHERE class_name = '5th A' AND subject = 'Science' AND test_title = 'Weekly quiz' "
                + "AND date_taken = '08-03-2024' AND total_marks = '20' AND student_marks = '[1=15, 2=A, 3=12, 4=20]'"));

        // Back on the history screen, choosing 5th A alone lists the new quiz as its single test.
        history.findViewById(R.id.etStd).performClick();
        pick("5th A");
        assertEquals("Weekly quiz", text(rows(history, history.getWindow().getDecorView(), 1).getChildAt(0), R.id.tv_title));
    }

    @Test
    public void studentTestReportShowsTheStudentsOwnMarks() throws Exception {
        // Roll 4 scored 12 out of 20 in Mathematics and roll 1 scored 18; the Science test has no
        // marks at all.
        givenTest("5th A", "Mathematics", "Unit test 1", "[1=18, 2=A, 3=NA, 4=12]");
        givenTest("5th A", "Science", "Quiz", "[]");
        StudentStatsActivity teacherView = teacherOpensStudent("104", "4");
        View report = tab(teacherView, TestFragment.class, 5).getView();
        // Student 104, roll 4, sees 12/20 on the second of the report's two rows.
        assertEquals("12/20", text(rows(teacherView, report, 2).getChildAt(1), R.id.tv_marks_obtained));

        ParentDashBoardActivity dashboard = parentDashboard();
        waitFor("subjects", () -> ParentDashBoardActivity.listOfSubjects != null);
        // Tile 5 opens the parent's child; the 18/20 expected below is roll 1's mark, so that
        // child is roll 1.
        StudentStatsActivity parentView = open(StudentStatsActivity.class, clickTile(dashboard, 5));
        View parentReport = tab(parentView, ParentTestFragment.class, 3).getView();
        assertEquals("18/20", text(rows(parentView, parentReport, 2).getChildAt(1), R.id.tv_marks_obtained));
    }

    @Test
    public void leavingTheTestReportBeforeTheSubjectsArriveOpensNoDialog() throws Exception {
        teacherDashboard();
        // Uses the same extras as teacherOpensStudent, but through a controller, so the activity
        // can be destroyed while its request is pending.
        ActivityController<StudentStatsActivity> record = Robolectric.buildActivity(StudentStatsActivity.class, new Intent()
                .putExtra("student_id", "104").putExtra("roll_no", "4").putExtra("class_id", "16").putExtra("activity", "StatsActivity")
                .putExtra("class_name_sub", "5th A").putExtra("class_name", "5th A").putExtra("login_with", "Parent")).setup();
        settle();
        View report = tab(record.get(), TestFragment.class, 5).getView();
        Dialog before = ShadowDialog.getLatestDialog();
        // The TestFragment's subject click and the activity's destruction both run inside
        // whileServerWaits; after settle no new dialog may have appeared.
        SchoolTestSupport.whileServerWaits(() -> {
            report.findViewById(R.id.et_subject).performClick();
            record.pause().stop().destroy();
        });
        settle();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /**
     * Fills the nine mark fields with base, base+1 … base+8 in order, six formative then three
     * summative. With base 1, the formative marks 1-6 total 21 and the summative 7-9 total 24, the
     * values checked after saving. Out-of is always 60 and 40.
     */
    private static void fillResult(AddStudentResultMarks add, String exam, String subject, int base) {
        add.findViewById(R.id.etExamSelector).performClick();
        pick(exam);
        add.findViewById(R.id.etSubjectSelector).performClick();
        waitForDialog();
        pick(subject);
        int[] ids = {R.id.etFormativeOral, R.id.etFormativePractical, R.id.etFormativeProject, R.id.etFormativeActivity,
                R.id.etFormativeOpenBook, R.id.etFormativeSelfStudy, R.id.etSummativeOral, R.id.etSummativeWritten,
                R.id.etSummativePractical};
        for (int i = 0; i < ids.length; i++) ((EditText) add.findViewById(ids[i])).setText(String.valueOf(base + i));
        ((EditText) add.findViewById(R.id.etFormativeOutOf)).setText("60");
        ((EditText) add.findViewById(R.id.etSummativeOutOf)).setText("40");
        add.findViewById(R.id.btnSubmit).performClick();
    }

    /**
     * Selects exam and then subject on a result tab, the same pair of pickers that fillResult uses
     * on the entry screen.
     */
    private static void showResult(View tab, String exam, String subject) {
        tab.findViewById(R.id.etExamSelector).performClick();
        pick(exam);
        tab.findViewById(R.id.etSubjectSelector).performClick();
        waitForDialog();
        pick(subject);
    }

    @Test
    public void teacherAddsAStudentsResultAndSeesOnlyThatStudentsResult() throws Exception {
        StudentStatsActivity record = teacherOpensStudent("101", "1");
        View result = tab(record, ShowResultFragment.class, 6).getView();
        result.findViewById(R.id.fbAdd).performClick();
        AddStudentResultMarks add = open(AddStudentResultMarks.class, shadowOf(record).getNextStartedActivity());
        fillResult(add, "First Term", "Science", 1);
        // The saved row must carry student 101, the exam and subject picked, and class 16 from
        // teacherOpensStudent's extras.
        waitFor("saved", () -> count("SELECT * FROM results WHERE student_id = '101' AND test_type = 'First Term' "
                + "AND subject_name = 'Science' AND class_id = '16'") == 1);

        showResult(result, "First Term", "Science");
        EditText total = result.findViewById(R.id.etFormativeTotal);
        waitFor("result", () -> total.getText().length() > 0);
        assertEquals("21", total.getText().toString());
        assertEquals("24", ((EditText) result.findViewById(R.id.etSummativeTotal)).getText().toString());

        // Student 102 has no First Term Science row, so the same selection shows the no-data
        // layout.
        StudentStatsActivity other = teacherOpensStudent("102", "2");
        View otherResult = tab(other, ShowResultFragment.class, 6).getView();
        showResult(otherResult, "First Term", "Science");
        waitFor("no record", () -> otherResult.findViewById(R.id.ll_NoDataLayout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void longPressOnAStudentSavesTheResultForThatStudent() throws Exception {
        teacherOpensStudent("101", "1");
        StatsActivity stats = open(StatsActivity.class, new Intent());
        stats.findViewById(R.id.profile_for).performClick();
        pick("5th A");
        // Long-presses row index 1 of the four students listed for 5th A; the check below shows
        // the result is stored for student 102.
        touchRow(rows(stats, stats.getWindow().getDecorView(), 4), 1, true);
        AddStudentResultMarks add = open(AddStudentResultMarks.class, shadowOf(stats).getNextStartedActivity());
        fillResult(add, "Annual", "English", 5);
        waitFor("saved", () -> count("SELECT * FROM results") == 1);
        assertEquals("102", stored("SELECT student_id FROM results").get(0).get("student_id"));

        // Dropping the results table makes the second save fail on the server, which must show as
        // an error-type SweetAlertDialog.
        SchoolServer.start().update("DROP TABLE results");
        fillResult(add, "Annual", "Hindi", 5);
        waitFor("failure shown", () -> ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == SweetAlertDialog.ERROR_TYPE);
    }

    @Test
    public void parentSeesTheChildsResultInTheResultTab() throws Exception {
        // Seeds Annual English for student 101: summative 10 + 20 + 5 = 35 out of 40, which the
        // tab must show as the total beside a written mark of 20.
        SchoolTestSupport.post("insert_single_student_result.php", "f_oral=5&f_practical=5&f_activity=5&f_project=5"
                + "&f_openbook=5&f_selfstudies=5&f_total_out_of=60&s_oral=10&s_written=20&s_practical=5&s_total_out_of=40"
                + "&class_id=16&test_type=Annual&student_id=101&subject_name=English&subject_group_id=0&login_stauts=retailer");
        ParentDashBoardActivity dashboard = parentDashboard();
        waitFor("lists", () -> ParentDashBoardActivity.examList != null && ParentDashBoardActivity.subjectList != null);
        StudentStatsActivity record = open(StudentStatsActivity.class, clickTile(dashboard, 5));
        // On the parent's screen the Result tab sits at index 4, the page tab() switches to next.
        assertEquals("Result", ((android.support.design.widget.TabLayout) record.findViewById(R.id.tabs)).getTabAt(4).getText());
        View result = tab(record, ParentShowResultFragment.class, 4).getView();
        result.findViewById(R.id.etExamSelector).performClick();
        pick("Annual");
        result.findViewById(R.id.etSubjectSelector).performClick();
        pick("English");
        EditText written = result.findViewById(R.id.etSummativeWritten);
        waitFor("result", () -> written.getText().length() > 0);
        assertEquals("20", written.getText().toString());
        assertEquals("35", ((EditText) result.findViewById(R.id.etSummativeTotal)).getText().toString());
    }

    @Test
    public void classTeacherEntersExamMarksForTheWholeClass() throws Exception {
        DashBoardActivity dashboard = teacherDashboard();
        waitFor("subjects", () -> DashBoardActivity.subjectList != null && DashBoardActivity.examList != null);
        AddResultActivity exam = open(AddResultActivity.class, clickMenu(dashboard, R.id.action_add_result));
        exam.findViewById(R.id.et_subject).performClick();
        pick("Hindi");
        exam.findViewById(R.id.et_exam_title).performClick();
        pick("Second Term");
        ((EditText) exam.findViewById(R.id.et_total_marks)).setText("50");
        exam.findViewById(R.id.btn_submit).performClick();

        AddResultMarksActivity marks = open(AddResultMarksActivity.class, shadowOf(exam).getNextStartedActivity());
        RecyclerView rolls = rows(marks, marks.getWindow().getDecorView(), 6);
        // As with tests, '00' is stored as the absent mark 'A'.
        String[] typed = {"40", "00", "35", "50"};
        for (int i = 0; i < typed.length; i++) ((EditText) rolls.getChildAt(i + 1).findViewById(R.id.et_input)).setText(typed[i]);
        EditText last = rolls.getChildAt(4).findViewById(R.id.et_input);
        // Non-numeric input is refused and leaves the field empty, so the first submit only shows
        // a toast and saves nothing.
        last.setText("x");
        assertEquals("", last.getText().toString());
        rolls.getChildAt(5).findViewById(R.id.txtFooter).performClick();
        settle();
        assertEquals("You need to fill all the values", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("SELECT * FROM exam_marks"));
        last.setText("50");
        rolls.getChildAt(5).findViewById(R.id.txtFooter).performClick();
        waitFor("saved", () -> count("SELECT * FROM exam_marks") == 1);
        // The whole class is stored as one exam_marks row, keyed by class, subject, exam title and
        // out-of.
        assertEquals("[1=40, 2=A, 3=35, 4=50]", stored("SELECT marks FROM exam_marks WHERE class_name = '5th A' "
                + "AND subject = 'Hindi' AND exam_title = 'Second Term' AND out_of = '50'").get(0).get("marks"));
    }
}
