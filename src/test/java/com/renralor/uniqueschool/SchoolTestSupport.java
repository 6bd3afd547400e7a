package com.renralor.uniqueschool;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renralor.schoolserver.SchoolServer;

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
