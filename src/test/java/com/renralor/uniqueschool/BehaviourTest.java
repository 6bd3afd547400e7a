/*
 * Robolectric tests that drive the behaviour, remark, complaint, follow-up and class-activity
 * screens, first as a teacher and then as a parent. They check both what the lists show and which
 * rows the test server stores. Each test goes through screens in the order a user would tap them:
 * a dashboard helper, then a tile or menu item, then the activity that click started. Background
 * requests are awaited with waitFor polling, not fixed sleeps. The shared helpers wait for a list
 * to bind exactly N rows, switch a ViewPager page and return that fragment's view, and answer the
 * camera request with a written file or with a cancel.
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renralor.schoolserver.SchoolServer;
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.activity.UploadBehaviourActivity;
import com.renralor.uniqueschool.activity.follow_up.FollowUpActivity;
import com.renralor.uniqueschool.activity.menu_complain.ComplainActivity;
import com.renralor.uniqueschool.activity.parent.ParentComplainActivity;
import com.renralor.uniqueschool.activity.parent.ParentComplainHistory;
import com.renralor.uniqueschool.activity.parent.ParentDashBoardActivity;
import com.renralor.uniqueschool.activity.parent.ParentRemarkActivity;
import com.renralor.uniqueschool.activity.parent.RemarkActivity;
import com.renralor.uniqueschool.activity.stats.StudentStatsActivity;
import com.renralor.uniqueschool.activity.student_activities.AddClassActivity;
import com.renralor.uniqueschool.activity.student_activities.ClassDetailActivity;
import com.renralor.uniqueschool.activity.student_activities.StudentActivity;
import com.renralor.uniqueschool.activity.student_activities.StudentParentActivity;
import com.renralor.uniqueschool.fragment.BehaviourFragment;
import com.renralor.uniqueschool.fragment.ParentBehaviourFragment;
import com.renralor.uniqueschool.fragment.ParentRemarksFragment;
import com.renralor.uniqueschool.fragment.RemarksFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BehaviourTest {

    /**
     * Most assertions compare exact row counts, such as == 1 or == 2, so the server is reset
     * before every test. Without the reset, rows left by an earlier test would break those
     * equalities.
     */
    @Before
    public void setUp() throws Exception {
        SchoolTestSupport.resetServer();
    }

    /**
     * Waits until the adapter reports exactly count items and the RecyclerView has laid out the
     * same number of child views. After that, getChildAt(0) through getChildAt(count - 1) are safe
     * to read. The child check is needed because an adapter can report its items before any row
     * views exist. If the list settles at a different size, say 3 rows when 2 were asked for,
     * waitFor never succeeds.
     */
    private static RecyclerView rows(View root, int id, int count) {
        RecyclerView list = root.findViewById(id);
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() == count);
        return list;
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView, and with a NullPointerException
     * if the id is absent from the row.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The page index is the position in the ViewPager with id container. Its fragment's view may
     * not exist right after setCurrentItem, so the helper first waits for a matching fragment
     * whose view is non-null. It then returns the first fragment of that type it finds.
     */
    private static <T extends Fragment> View tab(FragmentActivity host, Class<T> type, int page) {
        ((ViewPager) host.findViewById(R.id.container)).setCurrentItem(page);
        waitFor(type.getSimpleName(), () -> host.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.getView() != null));
        for (Fragment f : host.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError();
    }

    /**
     * Opens the teacher's record of student 101, roll 1, in class 16, with the "activity" extra
     * set to "StatsActivity". The parent tile sends "ParentDashBoardActivity" in that extra
     * instead, and these tests reach BehaviourFragment on page 3 here but ParentBehaviourFragment
     * on page 1 from the parent side.
     */
    private static StudentStatsActivity teacherOpensAarav() {
        teacherDashboard();
        return open(StudentStatsActivity.class, new Intent().putExtra("student_id", "101").putExtra("roll_no", "1")
                .putExtra("class_id", "16").putExtra("activity", "StatsActivity").putExtra("class_name_sub", "5th A")
                .putExtra("class_name", "5th A"));
    }

    /** The camera: the screen asks for a photo and gets this file back as the result. */
    private static void takePhoto(Activity screen) throws Exception {
        // The click must start an activity for result. getNextStartedActivityForResult takes that
        // request off the queue, so each photo needs its own click.
        screen.findViewById(R.id.ivPic).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The camera is expected to write to the Uri passed in EXTRA_OUTPUT. The test writes a
        // 16x16 JPEG at that path, creating its folders first.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "jpg", photo);
        // The result carries null data, so the screen can only find the picture through the file
        // it named in the request.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The camera opened and closed again with no photo. */
    private static void cancelPhoto(Activity screen) {
        // Answers the camera request with RESULT_CANCELED, so the screen is left without a
        // picture.
        screen.findViewById(R.id.ivPic).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    }

    /**
     * Adds one behaviour entry through the add button on the behaviour tab (page 3). It sets the
     * stars, picks the type from the list shown by the etBehaviour click, enters the remark, then
     * either takes or cancels the photo.
     */
    private static void addBehaviour(StudentStatsActivity record, String type, float stars, String remark, boolean photo) throws Exception {
        tab(record, BehaviourFragment.class, 3).findViewById(R.id.fbAdd).performClick();
        UploadBehaviourActivity add = open(UploadBehaviourActivity.class, shadowOf(record).getNextStartedActivity());
        ((RatingBar) add.findViewById(R.id.ratingBar)).setRating(stars);
        add.findViewById(R.id.etBehaviour).performClick();
        pick(type);
        ((EditText) add.findViewById(R.id.etRemark)).setText(remark);
        if (photo) takePhoto(add);
        else cancelPhoto(add);
        add.findViewById(R.id.btnSubmit).performClick();
        // The two paths end differently. With a photo, the screen finishes once its upload is
        // done. Without one, the test waits for the row with this remark, so remarks must be
        // unique within a test.
        if (photo) waitFor("upload", add::isFinishing);
        else waitFor("saved", () -> count("SELECT * FROM behaviours WHERE remark = ?", remark) == 1);
    }

    @Test
    public void teacherAddsBehaviourWithAndWithoutAPictureAndParentSeesIt() throws Exception {
        StudentStatsActivity record = teacherOpensAarav();
        addBehaviour(record, "Learning Power", 4f, "Asks good questions", false);
        addBehaviour(record, "Learning Power", 3.5f, "Model of the solar system", true);
        // Only the entry without a photo matches. It checks that 4f is stored as '4.0', that the
        // picked "Learning Power" becomes table_name 'learning_power', and that teacher 7 comes
        // from the teacher's session.
        assertEquals(1, count("SELECT * FROM behaviours WHERE student_id = '101' AND class_id = '16' AND teacher_id = '7' "
                + "AND table_name = 'learning_power' AND rating = '4.0' AND image = ''"));
        // stored returns each row as a map of column names to values. The photo entry is the only
        // row rated 3.5.
        String image = (String) stored("SELECT image FROM behaviours WHERE rating = '3.5'").get(0).get("image");
        assertTrue(image, image.startsWith("http://school-api.example/MA/uploads/"));

        View tab = tab(record, BehaviourFragment.class, 3);
        // Picking the type again loads that type's rows. The newest entry comes first, so the
        // photo entry is at index 0.
        tab.findViewById(R.id.etBehaviour).performClick();
        pick("Learning Power");
        RecyclerView list = rows(tab, R.id.recyclerView, 2);
        assertEquals("Model of the solar system", text(list.getChildAt(0), R.id.tvRemark));
        assertEquals("Anita Sharma", text(list.getChildAt(0), R.id.tvTeacherName));
        // Tapping the picture opens a zoom dialog, and its ic_close button must dismiss it again.
        list.getChildAt(0).findViewById(R.id.ivImage).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        zoom.findViewById(R.id.ic_close).performClick();
        assertTrue(!zoom.isShowing());

        ParentDashBoardActivity dashboard = parentDashboard();
        // Parent tile 5 opens the same stats screen, but on the parent's side the behaviour
        // fragment is on page 1. The older remark, added first, is at index 1.
        StudentStatsActivity child = open(StudentStatsActivity.class, clickTile(dashboard, 5));
        View parentTab = tab(child, ParentBehaviourFragment.class, 1);
        parentTab.findViewById(R.id.etBehaviour).performClick();
        pick("Learning Power");
        assertEquals("Asks good questions", text(rows(parentTab, R.id.recyclerView, 2).getChildAt(1), R.id.tvRemark));
    }

    @Test
    public void monthFilterKeepsTheRowsOfThePickedMonth() throws Exception {
        // Two discipline rows in different months are written straight into the server, so the
        // filter has exactly one row per month to tell apart.
        SchoolServer server = SchoolServer.start();
        server.update("INSERT INTO behaviours (class_id, student_id, teacher_id, rating, remark, table_name, created) VALUES "
                + "('16','101','7','4.0','March remark','discipline','2026-03-05'),"
                + "('16','101','7','2.0','April remark','discipline','2026-04-09')");
        StudentStatsActivity record = teacherOpensAarav();
        View tab = tab(record, BehaviourFragment.class, 3);
        tab.findViewById(R.id.etBehaviour).performClick();
        pick("Discipline");
        rows(tab, R.id.recyclerView, 2);
        tab.findViewById(R.id.ivFilter).performClick();
        // Filtering to March leaves one row. Its stored date is shown as a three-letter month, a
        // two-digit day, a comma and the year.
        pick("March");
        RecyclerView list = rows(tab, R.id.recyclerView, 1);
        assertEquals("March remark", text(list.getChildAt(0), R.id.tvRemark));
        assertEquals("Mar 05, 2026", text(list.getChildAt(0), R.id.tvDate));
        tab.findViewById(R.id.ivFilter).performClick();
        // Picking "All" clears the month filter and brings both rows back.
        pick("All");
        rows(tab, R.id.recyclerView, 2);
    }

    @Test
    public void teacherWritesAndDeletesRemarksAndParentReadsThem() throws Exception {
        StudentStatsActivity record = teacherOpensAarav();
        View remarks = tab(record, RemarksFragment.class, 4);
        // Setting the active network to null makes the device look offline for the first submit.
        ConnectivityManager network = (ConnectivityManager) record.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        ((EditText) remarks.findViewById(R.id.et_remark)).setText("Offline remark");
        remarks.findViewById(R.id.btn_submit).performClick();
        // Asserts that no dialog is left open after the offline submit. The later count of remarks
        // shows that the offline remark is never stored.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Restores a connected Wi-Fi network so the next two submits reach the server.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (String remark : new String[]{"Good handwriting", "Late twice"}) {
            ((EditText) remarks.findViewById(R.id.et_remark)).setText(remark);
            remarks.findViewById(R.id.btn_submit).performClick();
            waitFor("saved", () -> count("SELECT * FROM remarks WHERE remark = ?", remark) == 1);
        }
        // Each saved remark must also store one 'Remark' notification for parent 101, which makes
        // two in all.
        waitFor("pushes", () -> count("SELECT * FROM notifications WHERE click_action = 'Remark' AND receiver_id = '101' "
                + "AND user_type = 'parent'") == 2);
        RecyclerView list = rows(remarks, R.id.recycler_view, 2);
        // The newest remark is listed first, so "Late twice" is at index 0 and is the one deleted.
        assertEquals("Late twice", text(list.getChildAt(0), R.id.title));
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // Two remarks were saved and one was deleted, which leaves 1. The offline remark would
        // have made this 2.
        waitFor("deleted", () -> count("SELECT * FROM remarks") == 1);

        DashBoardActivity dashboard = teacherDashboard();
        // Teacher tile 10 lists remarks across classes; the remaining remark shows its class name.
        RemarkActivity all = open(RemarkActivity.class, clickTile(dashboard, 10));
        View row = rows(all.getWindow().getDecorView(), R.id.recycler_view, 1).getChildAt(0);
        assertEquals("Good handwriting", text(row, R.id.title));
        assertEquals("5th A", text(row, R.id.class_name));

        ParentDashBoardActivity parent = parentDashboard();
        ParentRemarkActivity screen = open(ParentRemarkActivity.class, clickTile(parent, 8));
        assertEquals("Anita Sharma", text(rows(screen.getWindow().getDecorView(), R.id.recycler_view, 1).getChildAt(0),
                R.id.tvteachername));
        // Parent tile 5 opens the stats screen, where the remarks fragment is on page 2.
        StudentStatsActivity child = open(StudentStatsActivity.class, clickTile(parent, 5));
        assertEquals("Good handwriting", text(rows(tab(child, ParentRemarksFragment.class, 2), R.id.recycler_view, 1)
                .getChildAt(0), R.id.title));
    }

    @Test
    public void parentComplainsToThePrincipalAndToTheClassTeacherWithAPicture() throws Exception {
        ParentDashBoardActivity dashboard = parentDashboard();
        // The complaint screen sends to ids that the parent dashboard loads in the background. The
        // test waits until principalId is non-empty and classTeacherID is "7".
        waitFor("ids", () -> !ParentDashBoardActivity.principalId.isEmpty() && "7".equals(ParentDashBoardActivity.classTeacherID));
        ParentComplainActivity complain = open(ParentComplainActivity.class, clickMenu(dashboard, R.id.action_complain));
        // t1 targets the principal: the row gets type 'Principal' and teacher_id 33, and the push
        // goes to receiver 33.
        complain.findViewById(R.id.t1).performClick();
        ((EditText) complain.findViewById(R.id.et_complain_topic)).setText("Bus");
        ((EditText) complain.findViewById(R.id.et_complain_message)).setText("The bus is late every day");
        cancelPhoto(complain);
        complain.findViewById(R.id.btn_submit).performClick();
        waitFor("saved", () -> count("SELECT * FROM complaints WHERE teacher_id = '33' AND type = 'Principal' "
                + "AND parent_id = '101' AND class_name = '5th A' AND topic = 'Bus'") == 1);
        waitFor("push", () -> count("SELECT * FROM notifications WHERE receiver_id = '33' AND title = 'Complain'") == 1);

        complain = open(ParentComplainActivity.class, new Intent());
        // t3 targets the class teacher, id 7. With a picture, the stored image path begins with
        // '../MA/uploads/'.
        complain.findViewById(R.id.t3).performClick();
        ((EditText) complain.findViewById(R.id.et_complain_topic)).setText("Homework");
        ((EditText) complain.findViewById(R.id.et_complain_message)).setText("Too much homework");
        takePhoto(complain);
        complain.findViewById(R.id.btn_submit).performClick();
        // complain is reassigned later in the test, so a lambda cannot capture it. The effectively
        // final copy is what isFinishing is polled on.
        ParentComplainActivity second = complain;
        waitFor("upload", second::isFinishing);
        assertEquals(1, count("SELECT * FROM complaints WHERE teacher_id = '7' AND type = 'Class Teacher' "
                + "AND image LIKE '../MA/uploads/%'"));

        ParentComplainActivity noFile = open(ParentComplainActivity.class, new Intent());
        noFile.findViewById(R.id.t3).performClick();
        ((EditText) noFile.findViewById(R.id.et_complain_topic)).setText("Canteen");
        ((EditText) noFile.findViewById(R.id.et_complain_message)).setText("Cold food");
        // The camera reports RESULT_OK but no file was written at the requested path. Submitting
        // then shows the upload-failure toast.
        noFile.findViewById(R.id.ivPic).performClick();
        shadowOf(noFile).receiveResult(shadowOf(noFile).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        noFile.findViewById(R.id.btn_submit).performClick();
        waitFor("failure shown", () -> "Image Upload failed".equals(ShadowToast.getTextOfLatestToast()));

        // The history holds only the two complaints that were stored, because the third one's
        // upload failed. The class-teacher complaint is the newest, so it is at index 0.
        ParentComplainHistory history = open(ParentComplainHistory.class, clickMenu(complain, R.id.action_follow_up));
        RecyclerView list = rows(history.getWindow().getDecorView(), R.id.recycler_view, 2);
        assertEquals("Class Teacher", text(list.getChildAt(0), R.id.tv_type));
        // The picture check on rows 0 and 1 is done by reusedRowShowsNoPicture.
        SchoolTestSupport.reusedRowShowsNoPicture(list, 0, 1, R.id.iv_image);
    }

    @Test
    public void teacherComplainsToChosenParents() {
        DashBoardActivity dashboard = teacherDashboard();
        // The class picker reads DashBoardActivity.substdList, which is filled after the dashboard
        // loads.
        waitFor("classes", () -> DashBoardActivity.substdList != null);
        ComplainActivity complain = open(ComplainActivity.class, clickMenu(dashboard, R.id.action_complain));
        // t1 on this screen targets parents, which stores the complaint with type 'Parent'.
        complain.findViewById(R.id.t1).performClick();
        complain.findViewById(R.id.et_std).performClick();
        pick("5th A");
        // Class 5th A lists 4 roll rows. Row index i is roll i + 1: clicking indices 1 and 3
        // selects rolls 2 and 4, stored as '[2, 4]'.
        RecyclerView rolls = rows(complain.getWindow().getDecorView(), R.id.recycler_view, 4);
        rolls.getChildAt(1).findViewById(R.id.roll_no).performClick();
        rolls.getChildAt(3).findViewById(R.id.roll_no).performClick();
        ((EditText) complain.findViewById(R.id.et_complain_topic)).setText("Uniform");
        ((EditText) complain.findViewById(R.id.et_complain_message)).setText("Please send the full uniform");
        complain.findViewById(R.id.btn_submit).performClick();
        // One push is sent per chosen student, so there are two notifications. One of them goes to
        // parent receiver 104.
        waitFor("pushes", () -> count("SELECT * FROM notifications WHERE title = 'Complain'") == 2);
        assertEquals(1, count("SELECT * FROM complaints WHERE type = 'Parent' AND class_name = '5th A' AND teacher_id = '7' "
                + "AND student_ids = '[2, 4]' AND topic = 'Uniform'"));
        assertEquals(1, count("SELECT * FROM notifications WHERE receiver_id = '104' AND user_type = 'parent'"));
    }

    @Test
    public void teacherAnswersFollowUpsAndReadsTheirHistoryByMonth() throws Exception {
        DashBoardActivity dashboard = teacherDashboard();
        FollowUpActivity followUps = open(FollowUpActivity.class, clickMenu(dashboard, R.id.action_follow_up));
        View root = followUps.getWindow().getDecorView();
        // Two follow-ups are waiting for an answer. Marking row 0 done (status 'A') removes it
        // from the list, which leaves one row for tvNotDone (status 'N').
        RecyclerView list = rows(root, R.id.recycler_view, 2);
        assertEquals("Send the 5th A unit test marks", text(list.getChildAt(0), R.id.title));
        list.getChildAt(0).findViewById(R.id.tvDone).performClick();
        rows(root, R.id.recycler_view, 1).getChildAt(0).findViewById(R.id.tvNotDone).performClick();
        waitFor("answered", () -> count("SELECT * FROM follow_ups WHERE status = 'A'") == 1
                && count("SELECT * FROM follow_ups WHERE status = 'N'") == 1);
        // Once both are answered, the screen shows its no-data view.
        waitFor("nothing left to answer", () -> root.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);

        // Adds one more answered follow-up for teacher 7 in November, so the history has two
        // answered rows plus this one: 3 in all.
        SchoolServer.start().update("INSERT INTO follow_ups (teacher_id, admin_name, message, dt, status) "
                + "VALUES ('7', 'Meera Iyer', 'November report', '2026-11-20', 'A')");
        shadowOf(followUps).clickMenuItem(R.id.action_follow_up);
        list = rows(root, R.id.recycler_view, 3);
        // The second click of the same menu item is followed by picking a month, and November
        // matches only the inserted row.
        shadowOf(followUps).clickMenuItem(R.id.action_follow_up);

        pick("November");
        list = rows(root, R.id.recycler_view, 1);
        assertEquals("November report", text(list.getChildAt(0), R.id.tv_message));
    }

    @Test
    public void teacherPostsAClassActivityWithAPictureAndParentsOfChosenStudentsSeeIt() throws Exception {
        DashBoardActivity dashboard = teacherDashboard();
        waitFor("classes", () -> DashBoardActivity.substdList != null);
        // Teacher tile 11 opens the class activities, whose add button starts AddClassActivity.
        StudentActivity activities = open(StudentActivity.class, clickTile(dashboard, 11));
        activities.findViewById(R.id.fbAdd).performClick();
        AddClassActivity add = open(AddClassActivity.class, shadowOf(activities).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.et_complain_topic)).setText("Tree planting");
        add.findViewById(R.id.et_std).performClick();
        pick("5th A");
        RecyclerView rolls = rows(add.getWindow().getDecorView(), R.id.recycler_view, 4);
        // Row index 0 is roll 1, stored as student_roll '[1]'.
        rolls.getChildAt(0).findViewById(R.id.roll_no).performClick();
        ((EditText) add.findViewById(R.id.et_complain_message)).setText("We planted ten trees");
        add.findViewById(R.id.btn_submit).performClick();
        // Submitting without a picture sends nothing and shows a toast with a lowercase "upload".
        // The complaint screen's toast capitalises it.
        waitFor("no picture, nothing sent", () -> "Image upload failed".equals(ShadowToast.getTextOfLatestToast()));
        takePhoto(add);
        add.findViewById(R.id.btn_submit).performClick();
        waitFor("upload", add::isFinishing);
        // With a picture, the stored image path begins with '/MA/uploads/'.
        assertEquals(1, count("SELECT * FROM class_activities WHERE teacher_id = '7' AND class_name = '5th A' "
                + "AND student_roll = '[1]' AND image LIKE '/MA/uploads/%'"));

        // A second activity without an image is inserted. It is listed at index 0, ahead of the
        // posted one at index 1.
        SchoolServer.start().update("INSERT INTO class_activities (teacher_id, title, class_name, student_roll, description, image) "
                + "VALUES ('7', 'Quiet reading', '5th A', '[1]', 'Books for all', '')");
        activities = open(StudentActivity.class, new Intent());
        RecyclerView list = rows(activities.getWindow().getDecorView(), R.id.recycler_view, 2);
        assertEquals("Tree planting", text(list.getChildAt(1), R.id.title));
        SchoolTestSupport.reusedRowShowsNoPicture(list, 1, 0, R.id.ivAchieve);

        ParentDashBoardActivity parent = parentDashboard();
        // Parent tile 9 shows the activities for the child's roll. Touching row 1 opens
        // ClassDetailActivity with the posted description.
        StudentParentActivity mine = open(StudentParentActivity.class, clickTile(parent, 9));
        RecyclerView parentList = rows(mine.getWindow().getDecorView(), R.id.recycler_view, 2);
        assertEquals("Anita Sharma", text(parentList.getChildAt(1), R.id.teacher_name));
        SchoolTestSupport.reusedRowShowsNoPicture(parentList, 1, 0, R.id.ivAchieve);
        touchRow(parentList, 1, false);
        ClassDetailActivity detail = open(ClassDetailActivity.class, shadowOf(mine).getNextStartedActivity());
        assertEquals("We planted ten trees", text(detail.getWindow().getDecorView(), R.id.description));
        // The posted entry has one image, so the gallery has exactly one page.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.vp_pdpgallery)).getAdapter().getCount());

        // imageList is a comma-separated list of paths: three paths give three pages. From page 2,
        // the left arrow moves to page 1.
        detail = open(ClassDetailActivity.class, new Intent().putExtra("title", "Trip").putExtra("desc", "Zoo")
                .putExtra("imageList", "/MA/a.jpg,/MA/b.jpg,/MA/c.jpg"));
        ViewPager pager = detail.findViewById(R.id.vp_pdpgallery);
        pager.setCurrentItem(2);
        detail.findViewById(R.id.iv_pdp_slider_left).performClick();
        assertEquals(1, pager.getCurrentItem());

        SchoolTestSupport.loginParent();
        // Moving every activity to roll 2 means roll 1 should see none. settle is used because
        // there is no row count to wait for, and a missing adapter counts as zero rows.
        SchoolServer.start().update("UPDATE class_activities SET student_roll = '[2]'");
        mine = open(StudentParentActivity.class, new Intent().putExtra("class_id", "16").putExtra("roll_no", "1"));
        RecyclerView none = mine.findViewById(R.id.recycler_view);
        settle();
        assertEquals(0, none.getAdapter() == null ? 0 : none.getAdapter().getItemCount());
    }
}
