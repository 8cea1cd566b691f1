/*
 * Two helpers for tests. until spins the main looper in 20 ms steps for up to 15 seconds and fails
 * the test on timeout. latestToast reads the text of the newest toast; when the toast was given a
 * view, it walks that view depth-first and returns the first TextView it finds.
 */
package com.dorvonix.tool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until a condition holds, for work that other threads post back to it.
 */
public final class Await {

    public static void until(BooleanSupplier condition) {
        // The deadline is checked only after the condition fails, so a condition that already
        // holds returns even past 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first runs callbacks that other threads posted, which may be what makes the
            // condition true.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Text of the latest toast, whether shown with a text or with a view holding one.
     */
    public static String latestToast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        // With no toast this gives null, and a text toast returns its text directly.
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return textIn(toast.getView());
    }

    private static String textIn(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // Stops at the first TextView in child order; a view that is neither a TextView nor a
        // group ends with null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = textIn(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}
