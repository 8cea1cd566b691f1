/*
 * Exercises the DNS lookup screen: clicking iv_start_dns resolves the host typed into et_url and
 * appends a line to tv_info, and cl_nothing shows only while that output is empty. The tests use
 * localhost and a literal IP so resolution never leaves the machine, and they poll because results
 * arrive asynchronously. The last test covers the bottom sheets that pick a resolver, each of
 * which writes the chosen option into the text of the button that opened it.
 */
package com.dorvonix.tool.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dorvonix.tool.Await;
import com.dorvonix.tool.ui.mime.network.NationalDNSActivity;
import com.szjchl.sjsjtbzs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NationalDNSActivityTest {
    private NationalDNSActivity activity;
    private TextView url;
    private TextView info;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(NationalDNSActivity.class).setup().get();
        url = activity.findViewById(R.id.et_url);
        info = activity.findViewById(R.id.tv_info);
    }

    /**
     * The text must be set before the click, because the click starts the lookup for whatever the
     * field holds.
     */
    private void lookUp(String host) {
        url.setText(host);
        activity.findViewById(R.id.iv_start_dns).performClick();
    }

    @Test
    public void resolvesAppendsAndClears() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_nothing).getVisibility());
        lookUp("localhost");
        // Each result line has the form "host IN A address" and ends with a newline.
        Await.until(() -> info.getText().toString().contains("localhost IN A 127.0.0.1\n"));
        assertEquals(View.GONE, activity.findViewById(R.id.cl_nothing).getVisibility());
        String first = info.getText().toString();
        lookUp("127.0.0.1");
        // The second lookup is appended to the first output rather than replacing it, and an IP
        // literal resolves to itself.
        Await.until(() -> info.getText().toString().equals(first + "127.0.0.1 IN A 127.0.0.1\n"));

        activity.findViewById(R.id.iv_clear_dns).performClick();
        assertEquals("", info.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_nothing).getVisibility());
    }

    @Test
    public void emptyOrUnresolvableInputOnlyToasts() throws Exception {
        lookUp("");
        // Empty input is rejected before any lookup, so the toast is already there without
        // polling.
        assertEquals("地址不能为空", Await.latestToast());
        lookUp("[not-a-host");
        // A host that cannot be resolved produces a later toast containing the input, and nothing
        // is written to tv_info.
        Await.until(() -> String.valueOf(Await.latestToast()).contains("[not-a-host"));
        assertEquals("", info.getText().toString());
    }

    @Test
    public void bottomSheetsWriteTheirChoice() {
        activity.findViewById(R.id.rb_public).performClick();
        // Each pick dismisses the sheet and copies the option's text into the radio button that
        // opened it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yd).performClick();
        assertEquals("移动", ((TextView) activity.findViewById(R.id.rb_public)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.rb_114dns).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_DnsPod).performClick();
        assertEquals("DnsPod", ((TextView) activity.findViewById(R.id.rb_114dns)).getText().toString());

        activity.findViewById(R.id.rb_114dns).performClick();
        // Cancel closes the sheet without changing the earlier choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((TextView) activity.findViewById(R.id.rb_114dns)).getText().toString().equals("DnsPod"));
    }
}
