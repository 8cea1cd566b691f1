/*
 * Drives PermissionUtils through a Robolectric MainActivity, clicking its dialogs and answering
 * the system request by hand. The answer helper grants or withholds CAMERA on the shadow
 * application and delivers the result to the activity. It also clears the activity's
 * pending-request flag so a later step can request again. The tests cover an intro dialog that is
 * declined and then accepted, the description popup shown while a request is open, a denial from
 * an activity, and a denial from a fragment. The fragment denial is stored in prefs and leads
 * later requests to a settings dialog until the stored time is old.
 */
package com.brarefen.common.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.brarefen.common.R;
import com.dorvonix.tool.ui.mime.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private MainActivity activity;
    /**
     * Collects each boolean passed to the result callback, in order, across all requests of one
     * test.
     */
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Clicks post their work to the main looper, and idling runs that work before the test
        // checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // 系统权限弹窗的回答
    private void answer(boolean grant) {
        // Reads the request that PermissionUtils made, so the result goes back with that request's
        // own code.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // 系统结束这次申请，之后才能再申请
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        // Runs the callbacks posted by the result handling, such as the one that dismisses the
        // description popup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void activityRequestAsksWithIntroAndDescription() {
        PermissionUtils.requestPermissions(activity, true, true, "相机", "拍照需要相机", true,
                Collections.singletonMap(CAMERA, "用于拍照"), results::add, CAMERA);
        // Declining the intro dialog answers false without asking the system, so no request is
        // recorded.
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Collections.singletonList(false), results);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        PermissionUtils.requestPermissions(activity, true, true, "相机", "拍照需要相机", true,
                Collections.singletonMap(CAMERA, "用于拍照"), results::add, CAMERA);
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The description popup appears after a delay, and 300 ms of looper time lets it show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("用于拍照", ((TextView) popup.getContentView().findViewById(R.id.tv_permission_description_message)).getText().toString());

        answer(true);
        assertEquals(List.of(false, true), results);
        assertFalse(popup.isShowing());
        // After a grant, the pref for CAMERA holds an empty string rather than being absent, so
        // the default "none" is not returned.
        assertEquals("", PrefsUtil.getPref(activity, CAMERA, "none"));

        int dialogs = ShadowDialog.getShownDialogs().size();
        // With CAMERA already granted, this call answers true at once and shows no new dialog,
        // even though the intro flag is set.
        PermissionUtils.requestPermissions(activity, true, true, "相机", "拍照需要相机", true, null, results::add, CAMERA);
        assertEquals(List.of(false, true, true), results);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void activityDenialAnswersFalse() {
        PermissionUtils.requestPermissions(activity, true, false, null, null, false, null, results::add, CAMERA);
        answer(false);
        assertEquals(Collections.singletonList(false), results);
    }

    @Test
    public void fragmentDenialIsRecordedAndLaterRequestsOfferSettings() {
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "host").commitNow();
        // Uses the same arguments as activityDenialAnswersFalse, but from a fragment; only this
        // path is checked for a recorded denial.
        PermissionUtils.requestPermissionsInFragment(fragment, true, false, null, null, false, null, results::add, CAMERA);
        answer(false);
        assertEquals(Collections.singletonList(false), results);
        assertTrue(PermissionUtils.isPermanentlyDenied(activity, CAMERA));
        // The stored value is a time string that compareTime ranks above laterTime(1).
        assertTrue(PermissionHelper.compareTime(PrefsUtil.getPref(activity, CAMERA, ""), PermissionHelper.laterTime(1)) > 0);

        shadowOf(activity).clearNextStartedActivities();
        PermissionUtils.requestPermissions(activity, true, false, null, null, false, null, results::add, CAMERA);
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.common_warn_permission_01, "相机"),
                ((TextView) settings.findViewById(android.R.id.message)).getText().toString());
        click(settings, DialogInterface.BUTTON_POSITIVE);
        // The positive button of the settings dialog opens this app's details page in system
        // settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf((Activity) activity).getNextStartedActivity().getAction());

        // A stored time far in the past ends the permanent-denial state, so the next fragment
        // request reaches the system again.
        PrefsUtil.putPref(activity, CAMERA, "2000-01-01 00:00:00");
        assertFalse(PermissionUtils.isPermanentlyDenied(activity, CAMERA));
        PermissionUtils.requestPermissionsInFragment(fragment, true, false, null, null, false, null, results::add, CAMERA);
        answer(true);
        assertEquals(List.of(false, true), results);
    }
}
