package com.dorvonix.tool.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import com.dorvonix.tool.Await;
import com.dorvonix.tool.entitys.RouteEntity;
import com.dorvonix.tool.ui.adapter.WhoisAdapter;
import com.dorvonix.tool.ui.mime.network.WhoisActivity;
import com.szjchl.sjsjtbzs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WhoisActivityTest {
    private WhoisActivity activity;
    private WhoisAdapter adapter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(WhoisActivity.class).setup().get();
        // The adapter is fetched once and read by every later assertion, so the screen has to keep
        // the same adapter across traces.
        adapter = (WhoisAdapter) ((RecyclerView) activity.findViewById(R.id.rv_whois)).getAdapter();
    }

    private void trace(String host) {
        ((TextView) activity.findViewById(R.id.et_url)).setText(host);
        activity.findViewById(R.id.iv_start_whois).performClick();
    }

    @Test
    public void tracesLocalhostInOneHop() {
        trace("localhost");
        // Hops arrive asynchronously, so the test polls on the item count.
        Await.until(() -> adapter.getItemCount() == 1);
        RouteEntity hop = adapter.getItem(0);
        assertEquals(1, hop.getHop());
        assertEquals("127.0.0.1", hop.getIp());
        assertTrue(hop.getTime() >= 0);

        trace("127.0.0.1");
        // Comparing the row with the earlier object by identity shows that the second trace
        // rebuilt the list rather than leaving the old row in place.
        Await.until(() -> adapter.getItemCount() == 1 && adapter.getItem(0) != hop);
        assertEquals("127.0.0.1", adapter.getItem(0).getIp());
    }

    @Test
    public void leavingTheScreenEndsTheTrace() {
        // the trace waits on a scheduler that runs nothing, so it is still running when the screen goes
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> new TestScheduler());
        try {
            ActivityController<WhoisActivity> controller = Robolectric.buildActivity(WhoisActivity.class).setup();
            activity = controller.get();
            trace("localhost");
            // Reads the subscription by field name, so renaming mDisposable breaks this test.
            Disposable running = ReflectionHelpers.getField(activity, "mDisposable");
            // Destroying the screen must dispose the trace that is still waiting on the idle
            // scheduler.
            controller.pause().stop().destroy();
            assertTrue(running.isDisposed());
        } finally {
            // reset restores the default schedulers so that other tests run on the real io
            // scheduler.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void emptyInputOrNoNetworkToasts() {
        trace("");
        assertEquals("网址不能为空", Await.latestToast());
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen refuses before starting a trace, so the adapter stays
        // empty.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        trace("localhost");
        assertEquals("请先连接网络", Await.latestToast());
        assertEquals(0, adapter.getItemCount());
    }
}
