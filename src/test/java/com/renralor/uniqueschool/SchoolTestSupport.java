package com.renralor.uniqueschool;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renralor.schoolserver.SchoolServer;
import com.renralor.uniqueschool.utils.SessionManager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
        session.setToSessionManager("password", "teach123");
    }

    /** The session that ParentFragment keeps for the seeded parent of Aarav Patil. */
    public static void loginParent() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setUid("101", "PARENT_TYPE");
        session.setToSessionManager("NAME", "Aarav Patil");
        session.setToSessionManager("USER_TYPE", "parent");
        session.setToSessionManager("LOGIN_TYPE", "PARENT_TYPE");
        session.setToSessionManager("password", "parent123");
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
}
