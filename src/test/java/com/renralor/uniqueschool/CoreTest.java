/*
 * Robolectric tests for login, password reset and change, logout, reopening with a saved session,
 * dashboard tiles and menus, device-token registration, push helpers, push delivery and the
 * notification log. Server state is reset before each test, and outcomes are checked through
 * started intents, toasts, dialogs and rows read back from the server. The login-screen helpers
 * work on the login field, so openLogin must run before tab or type in a test. Some tests set
 * static fields of ParentDashBoardActivity directly, because the push code reads them.
 */
package com.renralor.uniqueschool;

import static com.renralor.uniqueschool.SchoolTestSupport.clickMenu;
import static com.renralor.uniqueschool.SchoolTestSupport.clickTile;
import static com.renralor.uniqueschool.SchoolTestSupport.count;
import static com.renralor.uniqueschool.SchoolTestSupport.open;
import static com.renralor.uniqueschool.SchoolTestSupport.parentDashboard;
import static com.renralor.uniqueschool.SchoolTestSupport.settle;
import static com.renralor.uniqueschool.SchoolTestSupport.started;
import static com.renralor.uniqueschool.SchoolTestSupport.stored;
import static com.renralor.uniqueschool.SchoolTestSupport.teacherDashboard;
import static com.renralor.uniqueschool.SchoolTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.renralor.schoolserver.SchoolServer;
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.activity.LoginActivity;
import com.renralor.uniqueschool.activity.NotifcationLogsActivity;
import com.renralor.uniqueschool.activity.ParentLeaveActivity;
import com.renralor.uniqueschool.activity.academic_planning.ExamPortionActivity;
import com.renralor.uniqueschool.activity.attendance.AttendanceActivity;
import com.renralor.uniqueschool.activity.follow_up.FollowUpActivity;
import com.renralor.uniqueschool.activity.homework.HWActivity;
import com.renralor.uniqueschool.activity.leave.LeaveActivity;
import com.renralor.uniqueschool.activity.menu_complain.ComplainActivity;
import com.renralor.uniqueschool.activity.new_academic_planning.NewAcademicPlannigActivity;
import com.renralor.uniqueschool.activity.news.NewsActivity;
import com.renralor.uniqueschool.activity.notice.ViewNoticeActivity;
import com.renralor.uniqueschool.activity.parent.ParentAttendanceActivity;
import com.renralor.uniqueschool.activity.parent.ParentDashBoardActivity;
import com.renralor.uniqueschool.activity.parent.ParentExamPortionActivity;
import com.renralor.uniqueschool.activity.parent.ParentHomeWorkActivity;
import com.renralor.uniqueschool.activity.parent.ParentNewHomeWorkActivity;
import com.renralor.uniqueschool.activity.parent.ParentRemarkActivity;
import com.renralor.uniqueschool.activity.parent.ParentTimeTableActivity;
import com.renralor.uniqueschool.activity.parent.ParentViewNoticeActivity;
import com.renralor.uniqueschool.activity.parent.RemarkActivity;
import com.renralor.uniqueschool.activity.stats.StatsActivity;
import com.renralor.uniqueschool.activity.stats.StudentStatsActivity;
import com.renralor.uniqueschool.activity.student_activities.StudentActivity;
import com.renralor.uniqueschool.activity.student_activities.StudentParentActivity;
import com.renralor.uniqueschool.activity.syllabus.SyllabusActivity;
import com.renralor.uniqueschool.activity.test.MarksHistoryActivity;
import com.renralor.uniqueschool.activity.timetable.TimeTableActivity;
import com.renralor.uniqueschool.push_notifications.MyFirebaseMessagingService;
import com.renralor.uniqueschool.volley.PushResult;
import com.renralor.uniqueschool.fragment.ParentFragment;
import com.renralor.uniqueschool.fragment.TeacherFragment;
import com.renralor.uniqueschool.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    /**
     * Set only by openLogin. tab and type read it, so calling them before openLogin throws a
     * NullPointerException.
     */
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        SchoolTestSupport.resetServer();
    }

    /**
     * setup runs the activity through its start-up lifecycle, and settle lets its pending work run
     * before the tabs are read.
     */
    private void openLogin() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
    }

    /** Opens the change-password dialog from the menu, fills it and confirms. */
    private static Dialog changePassword(Activity dashboard, String old, String changed) {
        shadowOf(dashboard).clickMenuItem(R.id.action_change_password);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.first_password)).setText(old);
        ((EditText) dialog.findViewById(R.id.new_password)).setText(changed);
        dialog.findViewById(R.id.btnOK).performClick();
        return dialog;
    }

    /**
     * Does not wait: the fragments already exist after openLogin's setup and settle. The
     * AssertionError names the missing fragment type.
     */
    private View tab(Class<? extends Fragment> type) {
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName() + " tab");
    }

    private void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void opensAtLoginWithTeacherAndParentTabs() {
        openLogin();
        TabLayout tabs = login.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Teacher", tabs.getTabAt(0).getText());
        assertEquals("Parent", tabs.getTabAt(1).getText());
    }

    @Test
    public void teacherLogsInAndSeesDashboard() {
        openLogin();
        View teacher = tab(TeacherFragment.class);
        type(teacher, R.id.email, "anita@school.example");
        type(teacher, R.id.password, "teach123");
        teacher.findViewById(R.id.btn_login).performClick();
        // The login request is asynchronous, so the test waits for a started activity, peeking so
        // the intent stays queued for the next line.
        waitFor("dashboard start", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The session must not hold the typed password in plain text. If that key is missing,
        // getFromSessionManager's result would make contains throw.
        assertFalse(new SessionManager(login).getFromSessionManager("password").contains("teach123"));

        // The dashboard is built from the very intent login started. It should show 12 tiles for
        // this teacher.
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class, next).setup().get();
        assertEquals("Anita Sharma", ((TextView) dashboard.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Class Teacher : 5th A", ((TextView) dashboard.findViewById(R.id.tv_std)).getText().toString());
        assertEquals(12, ((GridView) dashboard.findViewById(R.id.grid_view_image_text)).getAdapter().getCount());
    }

    @Test
    public void wrongPasswordIsRefused() {
        openLogin();
        View teacher = tab(TeacherFragment.class);
        type(teacher, R.id.email, "anita@school.example");
        type(teacher, R.id.password, "wrong");
        teacher.findViewById(R.id.btn_login).performClick();
        // Waits for any toast first, then compares its text. No next activity may be queued.
        waitFor("refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid Email and password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyEmailShowsItsErrorAndSendsNothing() {
        openLogin();
        View teacher = tab(TeacherFragment.class);
        type(teacher, R.id.password, "teach123");
        teacher.findViewById(R.id.btn_login).performClick();
        // No request should be sent, so settle is enough here. The check is the field error, with
        // no toast and no started activity.
        settle();
        assertNotNull(((EditText) teacher.findViewById(R.id.email)).getError());
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void parentLogsInAndSeesChild() {
        openLogin();
        View parent = tab(ParentFragment.class);
        type(parent, R.id.et_mobile_no, "9876543210");
        type(parent, R.id.password, "parent123");
        parent.findViewById(R.id.btn_login).performClick();
        waitFor("dashboard start", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ParentDashBoardActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(new SessionManager(login).getFromSessionManager("password").contains("parent123"));

        ParentDashBoardActivity dashboard = Robolectric.buildActivity(ParentDashBoardActivity.class, next).setup().get();
        TextView name = dashboard.findViewById(R.id.tv_name);
        // The child's details load after the dashboard starts, so the name line is polled rather
        // than read once.
        waitFor("child's details", () -> name.getText().toString().contains("Aarav Patil"));
        assertEquals("Std: 5th A", ((TextView) dashboard.findViewById(R.id.tv_std)).getText().toString());
        assertEquals("Roll No.: 1", ((TextView) dashboard.findViewById(R.id.tv_roll_no)).getText().toString());
    }

    @Test
    public void teacherAsksForPasswordReset() {
        openLogin();
        View teacher = tab(TeacherFragment.class);
        teacher.findViewById(R.id.btn_reset_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.etOtp);
        // A string without the form of an email address is refused on the field itself, and the
        // dialog stays open.
        email.setText("not-an-email");
        dialog.findViewById(R.id.btnOK).performClick();
        assertEquals("Enter valid email id", email.getError().toString());
        assertTrue(dialog.isShowing());

        email.setText("anita@school.example");
        dialog.findViewById(R.id.btnOK).performClick();
        String greeting = login.getString(R.string.greeting_message);
        // A valid address ends in an alert whose message is the greeting_message resource.
        waitFor("greeting", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && greeting.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    public void unknownEmailAndAFailedPasswordChangeAreReported() throws Exception {
        openLogin();
        tab(TeacherFragment.class).findViewById(R.id.btn_reset_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etOtp)).setText("nobody@school.example");
        dialog.findViewById(R.id.btnOK).performClick();
        // The latest dialog right after OK is the request's progress dialog. It must be dismissed
        // once the failure toast shows.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("refusal", () -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());

        // reset clears the earlier toast, so the next wait cannot pass on the old text.
        ShadowToast.reset();
        // Dropping the teachers table makes the server fail for a known email too. The
        // change-password request below fails the same way.
        SchoolServer.start().update("DROP TABLE teachers");
        tab(TeacherFragment.class).findViewById(R.id.btn_reset_password).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etOtp)).setText("anita@school.example");
        dialog.findViewById(R.id.btnOK).performClick();
        Dialog asking = ShadowDialog.getLatestDialog();
        waitFor("server failure", () -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(asking.isShowing());

        ShadowToast.reset();
        DashBoardActivity dashboard = teacherDashboard();
        changePassword(dashboard, "teach123", "newpass1");
        Dialog sending = ShadowDialog.getLatestDialog();
        waitFor("failure", () -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sending.isShowing());
    }

    @Test
    public void teacherChangesPasswordAndLogsInWithTheNewOne() throws Exception {
        DashBoardActivity dashboard = teacherDashboard();
        changePassword(dashboard, "teach123", "newpass1");
        String changed = dashboard.getString(R.string.change_message);
        waitFor("confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && changed.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // post sends a form body in which %40 encodes '@'. A JSON code of 1 shows that the new
        // password is accepted.
        assertTrue(SchoolTestSupport.post("login.php", "email=anita%40school.example&password=newpass1").contains("\"code\":1"));
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        DashBoardActivity dashboard = teacherDashboard();
        Dialog dialog = changePassword(dashboard, "guess", "newpass1");
        // The old password is checked before anything is sent, so settle is enough. The stored
        // password must stay unchanged.
        settle();
        assertEquals("Please enter correct password",
                ((EditText) dialog.findViewById(R.id.first_password)).getError().toString());
        assertEquals("teach123", stored("SELECT password FROM teachers WHERE id = 7").get(0).get("password"));
    }

    @Test
    public void parentChangesPassword() throws Exception {
        ParentDashBoardActivity dashboard = parentDashboard();
        changePassword(dashboard, "parent123", "kids2024");
        String changed = dashboard.getString(R.string.change_message);
        waitFor("confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && changed.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // After the change, the old password gets an empty JSON array back, and the new one
        // returns the child's data.
        assertEquals("[]", SchoolTestSupport.post("parent_login.php", "mobile_no=9876543210&password=parent123"));
        assertTrue(SchoolTestSupport.post("parent_login.php", "mobile_no=9876543210&password=kids2024").contains("Aarav"));
    }

    @Test
    public void logoutFromMenuAndFromBackTwiceReturnsToLogin() {
        DashBoardActivity teacher = teacherDashboard();
        // The logout menu item starts LoginActivity and finishes the dashboard.
        assertEquals(LoginActivity.class.getName(), started(clickMenu(teacher, R.id.action_logout)));
        assertTrue(teacher.isFinishing());

        ParentDashBoardActivity parent = parentDashboard();
        // Two back presses on the parent dashboard show a confirmation dialog. Its positive button
        // returns to login and ends the session.
        parent.onBackPressed();
        parent.onBackPressed();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(LoginActivity.class.getName(), started(shadowOf(parent).getNextStartedActivity()));
        assertTrue(parent.isFinishing());
        assertTrue(!new com.renralor.uniqueschool.utils.SessionManager(parent).isLoggedIn());
    }

    @Test
    public void loggedInUserReopeningTheAppLandsOnOwnDashboard() {
        // With a saved session, LoginActivity at once starts the dashboard that matches the user
        // type. Each login helper is followed by a fresh login screen.
        SchoolTestSupport.loginParent();
        openLogin();
        assertEquals(ParentDashBoardActivity.class.getName(), started(shadowOf(login).getNextStartedActivity()));

        SchoolTestSupport.loginTeacher();
        openLogin();
        assertEquals(DashBoardActivity.class.getName(), started(shadowOf(login).getNextStartedActivity()));
    }

    @Test
    public void teacherTilesAndMenuOpenTheirScreens() {
        DashBoardActivity dashboard = teacherDashboard();
        Class<?>[] tiles = {AttendanceActivity.class, HWActivity.class, NewsActivity.class, MarksHistoryActivity.class,
                TimeTableActivity.class, ViewNoticeActivity.class, StatsActivity.class, SyllabusActivity.class,
                NewAcademicPlannigActivity.class, ExamPortionActivity.class, RemarkActivity.class, StudentActivity.class};
        // tiles[i] is the screen expected from grid position i. Tile 8 must also pass the
        // teacher's class name.
        for (int i = 0; i < tiles.length; i++) {
            Intent intent = clickTile(dashboard, i);
            assertEquals(tiles[i].getName(), started(intent));
            if (i == 8) assertEquals("5th A", intent.getStringExtra("class_name"));
        }
        assertEquals(FollowUpActivity.class.getName(), started(clickMenu(dashboard, R.id.action_follow_up)));
        assertEquals(ComplainActivity.class.getName(), started(clickMenu(dashboard, R.id.action_complain)));
        assertEquals(LeaveActivity.class.getName(), started(clickMenu(dashboard, R.id.action_leave)));
        shadowOf(dashboard).clickMenuItem(R.id.action_change_password);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.first_password));
    }

    @Test
    public void parentTilesOpenTheirScreensWithTheChildsExtras() {
        ParentDashBoardActivity dashboard = parentDashboard();
        // Tile 1 passes subject_list, which is filled only after the dashboard loads.
        waitFor("subjects", () -> ParentDashBoardActivity.subjectList != null);
        Class<?>[] tiles = {ParentAttendanceActivity.class, ParentNewHomeWorkActivity.class, NewsActivity.class,
                ParentTimeTableActivity.class, ParentViewNoticeActivity.class, StudentStatsActivity.class,
                NewAcademicPlannigActivity.class, ParentExamPortionActivity.class, ParentRemarkActivity.class,
                StudentParentActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            Intent intent = clickTile(dashboard, i);
            assertEquals(tiles[i].getName(), started(intent));
            Bundle extras = intent.getExtras();
            // Tiles 2, 3 and 4 start with no extras, and tile 6 passes only class_name. The rest
            // pass roll 1 and class 16. Tiles 0, 1, 5 and 8 also pass student 101, and tile 5
            // names its caller in "activity".
            if (i == 2 || i == 3 || i == 4) {
                assertNull(extras);
            } else if (i == 6) {
                assertEquals("5th A", extras.getString("class_name"));
            } else {
                assertEquals("1", extras.getString("roll_no"));
                assertEquals("16", extras.getString("class_id"));
            }
            if (i == 0 || i == 1 || i == 5 || i == 8) assertEquals("101", extras.getString("student_id"));
            if (i == 1) assertEquals("English", extras.getCharSequenceArray("subject_list")[0].toString());
            if (i == 5) assertEquals("ParentDashBoardActivity", extras.getString("activity"));
        }
        assertEquals(ParentLeaveActivity.class.getName(), started(clickMenu(dashboard, R.id.action_leave)));
        assertEquals(NotifcationLogsActivity.class.getName(), started(clickMenu(dashboard, R.id.action_notification_logs)));
    }

    @Test
    public void dashboardsRegisterTheDeviceToken() throws Exception {
        teacherDashboard();
        parentDashboard();
        // Both dashboards register the same device token, giving two rows. The teacher's row has
        // user_type 'Teacher' and the parent's has 'parent'.
        String token = FirebaseInstanceId.getInstance().getToken();
        waitFor("registrations", () -> count("SELECT * FROM devices") == 2);
        assertEquals(1, stored("SELECT * FROM devices WHERE user_id = '7' AND name = 'Anita Sharma' "
                + "AND email = 'anita@school.example' AND user_type = 'Teacher' AND token = ?", token).size());
        assertEquals(1, stored("SELECT * FROM devices WHERE user_id = '101' AND user_type = 'parent' AND token = ?",
                token).size());
    }

    @Test
    public void pushHelpersKeepEachNotificationForItsReceiver() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // sendPushNotificationToTeacher takes its receiver from classTeacherID, so it is set to
        // "7" before the call.
        ParentDashBoardActivity.classTeacherID = "7";
        // Argument order, as the assertions show: title, message, sender, receiver, click action,
        // user type.
        PushResult.sendSinglePush(context, "Attendance", "Aarav was absent today", "7", "101", "Attendance",
                context.getString(R.string.parent_user_type));
        // The principal push is stored for receiver 33.
        PushResult.sendPushNotificationToPrincipal(context, "Leave", "Leave requested", "7", "");
        PushResult.sendPushNotificationToTeacher(context, "Leave", "Aarav is unwell", "101", "");
        waitFor("three notifications", () -> count("SELECT * FROM notifications") == 3);
        assertEquals(1, stored("SELECT * FROM notifications WHERE receiver_id = '101' AND user_type = 'parent' "
                + "AND sender_id = '7' AND click_action = 'Attendance'").size());
        assertEquals(1, stored("SELECT * FROM notifications WHERE receiver_id = '33' AND message = 'Leave requested'").size());
        assertEquals(1, stored("SELECT * FROM notifications WHERE receiver_id = '7' AND sender_id = '101'").size());
    }

    /** Hands the messaging service a data message and returns the Intent its notification opens. */
    private static Intent deliverPush(String clickAction) {
        Intent message = new Intent().putExtra("message", "{\"data\":{\"title\":\"School\",\"message\":\"News\","
                + "\"image\":\"\",\"click_action\":\"" + clickAction + "\"}}");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("notification", () -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Clearing the notifications after reading the first one makes sure the next call sees
        // only its own.
        manager.cancelAll();
        // The saved intent of the notification's content PendingIntent is the screen that tapping
        // it would open.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushOpensTheScreenItsClickActionNames() {
        // The "Portion" intent copies classId into its class_id extra, so both statics are set
        // first.
        ParentDashBoardActivity.rollNo = "1";
        ParentDashBoardActivity.classId = "16";
        assertEquals(ParentAttendanceActivity.class.getName(), started(deliverPush("Attendance")));
        assertEquals(ParentHomeWorkActivity.class.getName(), started(deliverPush("homework")));
        assertEquals(ParentRemarkActivity.class.getName(), started(deliverPush("Remark")));
        Intent portion = deliverPush("Portion");
        assertEquals(ParentExamPortionActivity.class.getName(), started(portion));
        assertEquals("16", portion.getStringExtra("class_id"));
        assertEquals(ParentViewNoticeActivity.class.getName(), started(deliverPush("Notice")));
        // An empty click action opens DashBoardActivity.
        assertEquals(DashBoardActivity.class.getName(), started(deliverPush("")));
    }

    @Test
    public void notificationLogsShowTheChildsNotificationsAndMarkThemRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PushResult.sendSinglePush(context, "Homework", "Maths worksheet given", "7", "101", "Homework", "parent");
        // A second notification goes to another child, receiver 102. It must not be shown or
        // marked read.
        PushResult.sendSinglePush(context, "Homework", "For another child", "7", "102", "Homework", "parent");
        waitFor("notifications", () -> count("SELECT * FROM notifications") == 2);
        ParentDashBoardActivity dashboard = parentDashboard();
        Toolbar toolbar = dashboard.findViewById(R.id.abMain);
        // With an unread notification, the toolbar's log item shows the alert icon resource.
        waitFor("alert icon", () -> shadowOf(toolbar.getMenu().findItem(R.id.action_notification_logs).getIcon())
                .getCreatedFromResId() == R.drawable.ic_notifications_alert);

        NotifcationLogsActivity logs = open(NotifcationLogsActivity.class,
                clickMenu(dashboard, R.id.action_notification_logs));
        RecyclerView list = logs.findViewById(R.id.recycler_view);
        waitFor("rows", () -> list.getAdapter() != null && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Maths worksheet given", ((TextView) row.findViewById(R.id.tv_description)).getText().toString());
        assertEquals("Anita Sharma", ((TextView) row.findViewById(R.id.tv_teacher_name)).getText().toString());
        // The row's background is the cold colour.
        assertEquals(logs.getColor(R.color.cold),
                ((ColorDrawable) row.getBackground()).getColor());
        // Opening the log marks only receiver 101's notification as read, and receiver 102's stays
        // unread.
        waitFor("read status", () -> count("SELECT * FROM notifications WHERE receiver_id = '101' AND read_status = 1") == 1);
        assertEquals(0, stored("SELECT * FROM notifications WHERE receiver_id = '102' AND read_status = 1").size());
    }

    @Test
    public void complaintAnswerShowsPopupThatOpensTheLogs() throws Exception {
        // A 'Complain' push from sender 33 with an empty click action makes the parent dashboard
        // show a popup. Its button opens the notification log.
        PushResult.sendSinglePush(RuntimeEnvironment.getApplication(), "Complain", "Your complaint is resolved",
                "33", "101", "", "parent");
        waitFor("answer stored", () -> count("SELECT * FROM notifications") == 1);
        ParentDashBoardActivity dashboard = parentDashboard();
        waitFor("popup", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnShowNotification).performClick();
        assertEquals(NotifcationLogsActivity.class.getName(), started(shadowOf(dashboard).getNextStartedActivity()));
    }
}
