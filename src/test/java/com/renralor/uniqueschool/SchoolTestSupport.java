package com.renralor.uniqueschool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renralor.schoolserver.SchoolServer;
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.activity.parent.ParentDashBoardActivity;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: the school server (started once per JVM, its data reset before each
 * test) and a bounded wait for Volley's answers on the main looper.
 */
public final class SchoolTestSupport {
    private SchoolTestSupport() {
    }

    /** Starts the server if needed and resets its data to the seed school. */
    public static void resetServer() throws Exception {
        SchoolServer.start();
        HttpURLConnection c = (HttpURLConnection) new URL("http://school-api.example/MA/reset").openConnection();
        try (InputStream in = c.getInputStream()) {
            in.readAllBytes();
        }
    }

    /** The session that TeacherFragment keeps for the seeded class teacher of 5th A. */
    public static void loginTeacher() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setUid("7", "TEACHER_TYPE");
        session.setToSessionManager("NAME", "Anita Sharma");
        session.setToSessionManager("EMAIL", "anita@school.example");
        session.setToSessionManager("USER_TYPE", "Teacher");
        session.setToSessionManager("edu_qualification", "Mathematics");
        session.setToSessionManager("gender", "F");
        session.setToSessionManager("class_name", "5th A");
        session.setToSessionManager("password", Utils.hashPassword("teach123"));
    }

    /** The session that ParentFragment keeps for the seeded parent of Aarav Patil. */
    public static void loginParent() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setUid("101", "PARENT_TYPE");
        session.setToSessionManager("NAME", "Aarav Patil");
        session.setToSessionManager("USER_TYPE", "parent");
        session.setToSessionManager("LOGIN_TYPE", "PARENT_TYPE");
        session.setToSessionManager("password", Utils.hashPassword("parent123"));
    }

    /** A finger on a list row: a tap, or a press held past the long-press time. */
    public static void touchRow(RecyclerView list, int position, boolean longPress) {
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        long up = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the steps while the server holds back its answers, as on a slow network. */
    public static void whileServerWaits(Runnable steps) throws Exception {
        synchronized (SchoolServer.start()) {
            steps.run();
        }
    }

    /** A row holder bound to a row with a picture, then reused for one without: it shows none. */
    public static void reusedRowShowsNoPicture(RecyclerView list, int withPicture, int without, int imageId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(withPicture));
        adapter.bindViewHolder(holder, withPicture);
        if (((ImageView) holder.itemView.findViewById(imageId)).getDrawable() == null) throw new AssertionError("no picture");
        adapter.bindViewHolder(holder, without);
        if (((ImageView) holder.itemView.findViewById(imageId)).getDrawable() != null) throw new AssertionError("stale picture");
    }

    /** Waits until a dialog shows, such as one that opens once a list has arrived. */
    public static void waitForDialog() {
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Presses the positive button of the latest dialog (either AlertDialog kind). */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE)).performClick();
        settle();
    }

    /** Picks the item with this label in the latest list dialog (either AlertDialog kind). */
    public static void pick(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getListView()
                : ((android.support.v7.app.AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).equals(label)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + label + " in the dialog");
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets requests already sent finish and their answers arrive. */
    public static void settle() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A server endpoint's answer to a form POST, for checking what was stored. */
    public static String post(String file, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://school-api.example/MA/" + file).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    public static List<Map<String, Object>> stored(String sql, Object... args) throws Exception {
        return SchoolServer.start().rows(sql, args);
    }

    public static int count(String sql, Object... args) {
        try {
            return stored(sql, args).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    public static DashBoardActivity teacherDashboard() {
        SchoolTestSupport.loginTeacher();
        return open(DashBoardActivity.class, new Intent());
    }

    public static ParentDashBoardActivity parentDashboard() {
        SchoolTestSupport.loginParent();
        ParentDashBoardActivity dashboard = open(ParentDashBoardActivity.class, new Intent());
        TextView name = dashboard.findViewById(R.id.tv_name);
        waitFor("child's details", () -> name.getText().toString().contains("Aarav Patil"));
        settle();
        return dashboard;
    }

    public static Intent clickTile(Activity dashboard, int position) {
        GridView grid = dashboard.findViewById(R.id.grid_view_image_text);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(dashboard).getNextStartedActivity();
    }

    public static Intent clickMenu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
