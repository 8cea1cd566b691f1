/*
 * Starts the launcher screen in a test with native graphics, against an AdConfigServer fed from
 * stubs/adconfig/ad-config.json. The server listens on the port taken from AdManager.adConfigUrl.
 * After one idle of the main looper, the test captures a showing dialog if there is one, or else
 * the activity window. printAndSave is shared with other screen runners. It prints visible,
 * non-empty TextView texts depth-first, lays the view out 1080 pixels wide and up to 1920 high,
 * and writes it as a PNG under target.
 */
package com.dorvonix.tool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvonix.tool.ui.mime.launcher.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import adconfig.AdConfigServer;

/**
 * Starts the app: the host's part (the ad-config stand-in on its configured port), then
 * LauncherActivity. Prints the texts on screen and saves target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        java.net.URI url = java.net.URI.create(com.brarefen.common.ad.AdManager.adConfigUrl);
        // The server binds the port in the configured URL so the app's ad-config request reaches
        // it; URI.getPort gives -1 when the URL names no port.
        AdConfigServer server = new AdConfigServer(url.getPort(), new File("stubs/adconfig/ad-config.json"));
        server.start();
        try {
            LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may already be dismissed, so only a showing one replaces the
            // activity's window.
            View screen = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
            System.out.println("screen: " + (screen == activity.getWindow().getDecorView() ? activity.getClass().getSimpleName() : dialog.getClass().getSimpleName()));
            printAndSave(screen, "target/launcher.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Prints the texts shown on screen and saves it as a PNG.
     */
    static void printAndSave(View screen, String png) throws java.io.IOException {
        printTexts(screen);
        // The width is exact and the height may shrink to fit the content, so the bitmap's size
        // follows the measured view.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        screen.layout(0, 0, screen.getMeasuredWidth(), screen.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(screen.getMeasuredWidth(), screen.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filled white first, so transparent areas come out white in the PNG instead of
        // transparent.
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png);
    }

    private static void printTexts(View view) {
        // A TextView is a leaf here, and hidden or empty ones are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
