package com.brarefen.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.brarefen.common.exception.ApiException;
import com.dorvonix.tool.Await;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import fi.iki.elonen.NanoHTTPD;
import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class UrlApiClientTest {
    private NanoHTTPD server;
    private String clientType;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                // Overwritten on every request, so the assertion sees the header of whichever
                // request came last.
                clientType = session.getHeaders().get("x-hb-client-type");
                if (session.getUri().equals("/text")) {
                    return newFixedLengthResponse(Response.Status.OK, "text/plain", "hello body");
                }
                if (session.getUri().equals("/json")) {
                    return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"name\":\"cast\",\"count\":3}");
                }
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "");
            }
        };
        server.start();
        base = "http://127.0.0.1:" + server.getListeningPort();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchesBodiesAndJsonOnTheMainThread() throws Exception {
        Object[] results = new Object[3];
        new UrlApiClient().fetchByUrl(base + "/text").subscribe(body -> {
            // Records whether the callback ran on the main looper, so a pass reads "true hello
            // body".
            results[0] = (Looper.myLooper() == Looper.getMainLooper()) + " " + body.string();
        });
        new UrlApiClient().fetchRawByUrl(base + "/json").subscribe(json -> results[1] = json);
        // The error handler catches the 404, so results[2] holds the HttpException instead of the
        // subscription failing.
        new UrlApiClient().fetchByUrl(base + "/missing").subscribe(body -> results[2] = body, error -> results[2] = error);
        Await.until(() -> results[0] != null && results[1] != null && results[2] != null);

        assertEquals("true hello body", results[0]);
        assertEquals("ayb-android", clientType);
        Map<?, ?> json = (Map<?, ?>) results[1];
        assertEquals("cast", json.get("name"));
        // JSON numbers arrive as Double, so the count 3 is compared as 3.0.
        assertEquals(3.0, json.get("count"));
        assertEquals(404, ((HttpException) results[2]).code());
    }

    @Test
    public void nullResultBecomesApiException1000AndToasts() {
        Throwable[] error = new Throwable[1];
        new UrlApiClient().wrapResult(null).subscribe(value -> {
        }, throwable -> error[0] = throwable);
        assertTrue(error[0] instanceof ApiException);
        assertEquals("1000", ((ApiException) error[0]).getCode());

        new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
            }
        }.onError((ApiException) error[0]);
        assertEquals("unknown error.", Await.latestToast());
    }
}
