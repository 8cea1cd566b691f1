/*
 * Checks the installed-apps screen against a Robolectric package manager seeded with two user apps
 * and one system app, each backed by a temp APK file of known size. The first test waits for the
 * list to fill, opens a row's popup to drive the share and delete actions, then removes a package
 * and resumes the screen to see the list reload. The second test calls the static app query
 * directly, with and without the user-only filter. Rows are read back as "label size" strings, so
 * the assertions depend on both the label text and the size formatting.
 */
package com.dorvonix.tool.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvonix.tool.Await;
import com.dorvonix.tool.entitys.AppInfo;
import com.dorvonix.tool.ui.mime.adm.AdmAppActivity;
import com.szjchl.sjsjtbzs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdmAppActivityTest {

    @Before
    public void installPackages() throws Exception {
        // The sizes are chosen so the displayed values are exact: 2048 bytes shows as 2.000KB and
        // 4096 bytes as 4.000KB in the assertions below.
        install("com.example.alpha", "Alpha", 2048, false);
        install("com.example.beta", "Beta", 4096, false);
        install("com.example.system", "SystemTool", 1024, true);
    }

    /**
     * Writes size zero bytes to a fresh temp file and points sourceDir at it, so the screen's size
     * column reflects this byte count; FLAG_SYSTEM is the only thing that separates the system app
     * from the user apps.
     */
    private static void install(String packageName, String label, int size, boolean system) throws Exception {
        File apk = File.createTempFile(packageName, ".apk");
        Files.write(apk.toPath(), new byte[size]);
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.nonLocalizedLabel = label;
        app.sourceDir = apk.getAbsolutePath();
        app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Reads the rows currently attached to the RecyclerView, not the adapter data, so an app whose
     * row is not laid out would be missing from the result.
     */
    private static List<String> labels(RecyclerView recycler) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView label = recycler.getChildAt(i).findViewById(R.id.tv_label);
            TextView size = recycler.getChildAt(i).findViewById(R.id.tv_size);
            labels.add(label.getText() + " " + size.getText());
        }
        return labels;
    }

    @Test
    public void listsUserAppsAndSharesOrDeletesThem() {
        ActivityController<AdmAppActivity> controller = Robolectric.buildActivity(AdmAppActivity.class).setup();
        AdmAppActivity activity = controller.get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // The list is filled asynchronously, so the test polls before reading rows; once Beta is
        // shown, Alpha is expected to come from the same load.
        Await.until(() -> labels(recycler).contains("Beta 4.000KB"));
        assertTrue(labels(recycler).contains("Alpha 2.000KB"));
        // Checking the joined string catches the system app whatever size text follows its label.
        assertFalse(labels(recycler).toString().contains("SystemTool"));

        // The index into labels equals the child index, so getChildAt(alpha) reaches Alpha's row.
        int alpha = labels(recycler).indexOf("Alpha 2.000KB");
        recycler.getChildAt(alpha).findViewById(R.id.iv_more).performClick();
        // The share and delete actions sit in a PopupWindow, which is reached through
        // Robolectric's record of the last popup shown.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_share).performClick();
        // Choosing share dismisses the popup before the chooser starts.
        assertFalse(pop.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share goes through a chooser, so the SEND intent is carried in the chooser's
        // EXTRA_INTENT; its stream is a content URI from the app's FileProvider that points at the
        // APK.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.szjchl.sjsjtbzs.fileProvider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(".apk"));

        // A new popup has to be opened for delete because the first one was dismissed.
        recycler.getChildAt(alpha).findViewById(R.id.iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete).performClick();
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // Delete hands off to the system uninstall flow with a package: URI and does not remove
        // anything itself.
        assertEquals("package:com.example.alpha", delete.getDataString());

        // The uninstall is simulated by removing the package from the shadow package manager;
        // pause then resume makes the screen reload, after which Alpha must be gone and Beta still
        // shown.
        shadowOf(activity.getPackageManager()).deletePackage("com.example.alpha");
        controller.pause().resume();
        Await.until(() -> !labels(recycler).contains("Alpha 2.000KB") && labels(recycler).contains("Beta 4.000KB"));
    }

    @Test
    public void systemAppsAreKeptOnlyWhenAsked() {
        List<String> userApps = new ArrayList<>();
        // Passing true keeps only user apps; passing false also returns apps flagged FLAG_SYSTEM.
        for (AppInfo info : AdmAppActivity.getAllAppInfo(RuntimeEnvironment.getApplication(), true)) {
            userApps.add(info.getPackage_name());
        }
        List<String> allApps = new ArrayList<>();
        for (AppInfo info : AdmAppActivity.getAllAppInfo(RuntimeEnvironment.getApplication(), false)) {
            allApps.add(info.getPackage_name());
        }
        assertTrue(userApps.contains("com.example.beta"));
        assertFalse(userApps.contains("com.example.system"));
        assertTrue(allApps.contains("com.example.system"));
    }
}
