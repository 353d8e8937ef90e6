/*
 * Shared test helpers. start launches one AdsBackend per test JVM on a free port and sets
 * "acw.base_url" to it. online and offline switch the "acw.probe" setting between that server and
 * port 1 on the local host. await drives the main looper while background work finishes, and texts
 * collects visible text for assertions.
 */
package com.fenrevo.fancyclockwidgets;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adsbackend.AdsBackend;

import java.util.function.BooleanSupplier;

/**
 * Test helper: one ads backend stand-in per test JVM, which ApiClient reaches through the
 * "acw.base_url" setting, and the "acw.probe" setting that makes the network probes succeed
 * (pointed at that server) or fail (a closed port).
 */
public final class TestBackend {
    /**
     * Stays 0 until start runs. Being static, the server is shared by every test in the JVM.
     */
    private static int port;

    /**
     * Synchronized so that two first calls cannot start two servers.
     */
    public static synchronized void start() throws Exception {
        if (port == 0) {
            // Port 0 asks the system for any free port, and the actual port is read back from the
            // bound address.
            port = AdsBackend.start(0, AdsBackend.DATA_FILE).getAddress().getPort();
            System.setProperty("acw.base_url", "http://127.0.0.1:" + port + "/admin-app/");
        }
    }

    public static void online() throws Exception {
        start();
        // online calls start first, so port is set before the probe setting uses it.
        System.setProperty("acw.probe", "127.0.0.1:" + port);
    }

    public static void offline() {
        // Needs no server, so it skips start.
        System.setProperty("acw.probe", "127.0.0.1:1");
    }

    /** Runs the main looper until the condition holds (background tasks post their results). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds with 25 ms sleeps, about 5 s. It never throws on timeout, so the
        // caller's next assertion reports the failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!condition.getAsBoolean()) {
                Thread.sleep(25);
            }
        }
        // One last idle runs anything posted during the final round.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible text views under a view, in layout order. */
    public static String texts(View view) {
        // A hidden view and all its children add nothing. Empty text views are skipped, and each
        // text ends with a newline.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
