/*
 * Drives the launch flow: a first-run consent dialog whose links open the privacy and agreement
 * pages, then MainActivity, with optional ad SDK setup in between that depends on a config fetched
 * over HTTP. Each config test starts a local AdConfigServer that serves a JSON file on a free port
 * and points AdManager.adConfigUrl at it. tearDown stops the server and puts AdManager's shared
 * singleton back to UNINIT, so state does not leak between tests. Tests that should skip the
 * dialog store the privacy-agreed pref first, and the last test checks that MainActivity's three
 * tool entries open their screens.
 */
package com.dorvonix.tool.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.brarefen.common.ad.AdManager;
import com.brarefen.common.baseUi.UserPrivacyOrAgreementActivity;
import com.brarefen.common.permission.PrefsUtil;
import com.dorvonix.tool.Await;
import com.dorvonix.tool.ui.mime.adm.AdmAppActivity;
import com.dorvonix.tool.ui.mime.launcher.LauncherActivity;
import com.dorvonix.tool.ui.mime.main.MainActivity;
import com.dorvonix.tool.ui.mime.network.NationalDNSActivity;
import com.dorvonix.tool.ui.mime.network.WhoisActivity;
import com.szjchl.sjsjtbzs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import adconfig.AdConfigServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * Holds one entry keyed by the package name; the failing-init test blanks the "appid" value by
     * replacing its digits with an empty string.
     */
    private static final String CONFIG = "{\"com.szjchl.sjsjtbzs\":[{\"switch\":1,\"appid\":\"53001\",\"kpgg\":\"88701\",\"xmbcp\":\"\",\"jlsp\":\"\",\"mbbanner\":\"\",\"zxrxxl\":\"\"}]}";
    private AdConfigServer server;

    /**
     * Port 0 lets the server choose a free port, which getListeningPort reads back to build the
     * URL; the URL stops at "packageName=", leaving the query value open.
     */
    private void startConfigService(String json) throws Exception {
        File file = File.createTempFile("ad-config", ".json");
        Files.writeString(file.toPath(), json);
        server = new AdConfigServer(0, file);
        server.start();
        AdManager.adConfigUrl = "http://127.0.0.1:" + server.getListeningPort() + "/adconfig?packageName=";
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // AdManager is a singleton whose initState would otherwise carry over between tests;
        // resetting it keeps the first-run test's UNINIT assertion meaningful.
        AdManager.getInstance().initState = AdManager.InitState.UNINIT;
    }

    /**
     * The start can come from a background callback, so this polls until an intent is recorded;
     * the one-slot array lets the lambda store the intent it found.
     */
    private static Intent awaitNextStarted(Activity activity) {
        Intent[] started = new Intent[1];
        Await.until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * The links are ClickableSpans inside the dialog text, taken in span order; per the assertions
     * below, index 0 opens privacy and index 1 opens the agreement.
     */
    private static void clickLink(TextView text, int index) {
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[index].onClick(text);
    }

    @Test
    public void firstRunShowsConsentThenAgreeOpensMain() throws Exception {
        startConfigService("{}");
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // No pref has been stored yet, so the consent dialog is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        TextView content = dialog.findViewById(R.id.tv_content);
        clickLink(content, 0);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals("privacy", privacy.getStringExtra("type"));
        // The page is built from the same intent the link started, which checks that the "type"
        // extra selects its text and that the app-name placeholder is filled in.
        UserPrivacyOrAgreementActivity page = Robolectric.buildActivity(UserPrivacyOrAgreementActivity.class, privacy).setup().get();
        String text = pageText(page);
        assertTrue(text.startsWith("隐私政策"));
        assertTrue(text.contains("示例企业") && text.contains("数据同步助手") && !text.contains("{appName}"));
        clickLink(content, 1);
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals("agreement", agreement.getStringExtra("type"));
        assertTrue(pageText(Robolectric.buildActivity(UserPrivacyOrAgreementActivity.class, agreement).setup().get()).startsWith("用户协议"));

        // Agreeing stores the pref and goes straight to MainActivity; with an empty config the ad
        // SDK stays UNINIT.
        dialog.findViewById(R.id.tv_agree).performClick();
        assertTrue(PrefsUtil.isPrivacyAgreed(activity));
        assertEquals(MainActivity.class.getName(), awaitNextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(AdManager.InitState.UNINIT, AdManager.getInstance().getInitState());
    }

    /**
     * Expects the page's content view to be a ScrollView whose first child is the TextView holding
     * the document text.
     */
    private static String pageText(Activity page) {
        ScrollView scroll = (ScrollView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) scroll.getChildAt(0)).getText().toString();
    }

    @Test
    public void configuredAdInitsSdkAndShowsSplashBeforeMain() throws Exception {
        startConfigService(CONFIG);
        PrefsUtil.setPrivacyAgreed(RuntimeEnvironment.getApplication(), true);
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // With consent already stored, no dialog is created at all.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), awaitNextStarted(activity).getComponent().getClassName());
        // A config that has an entry for the package makes the launcher initialise the ad SDK,
        // reaching INIT_ED, before MainActivity opens.
        assertEquals(AdManager.InitState.INIT_ED, AdManager.getInstance().getInitState());
    }

    @Test
    public void failedSdkInitStillOpensMain() throws Exception {
        // Blanking the app id makes SDK init fail and reach INIT_ERROR, yet the flow still goes on
        // to MainActivity.
        startConfigService(CONFIG.replace("53001", ""));
        PrefsUtil.setPrivacyAgreed(RuntimeEnvironment.getApplication(), true);
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), awaitNextStarted(activity).getComponent().getClassName());
        assertEquals(AdManager.InitState.INIT_ERROR, AdManager.getInstance().getInitState());
    }

    @Test
    public void unreachableConfigServiceStillOpensMain() throws Exception {
        startConfigService("{}");
        // Stopping the server right after it starts leaves the URL pointing at a closed port, so
        // the config fetch fails and the launcher must still move on.
        server.stop();
        PrefsUtil.setPrivacyAgreed(RuntimeEnvironment.getApplication(), true);
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), awaitNextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void disagreeClosesTheApp() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Disagreeing finishes the launcher and leaves the pref unset.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(PrefsUtil.isPrivacyAgreed(activity));
    }

    @Test
    public void mainScreenOpensTheTools() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ids and screens are parallel arrays: each click must start the class at the same index.
        int[] ids = {R.id.tv_share_apps, R.id.tv_national_dns, R.id.tv_whois};
        Class<?>[] screens = {AdmAppActivity.class, NationalDNSActivity.class, WhoisActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
