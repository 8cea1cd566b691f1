/*
 * Plain unit tests for LDNetTraceRoute without Android: parseHop extracts the responding address
 * from one line of ping output, and startTraceRoute reports an unresolvable host to its emitter as
 * an error.
 */
package com.dorvonix.tool.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorvonix.tool.entitys.RouteEntity;

import org.junit.Test;

import java.net.UnknownHostException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public class LDNetTraceRouteTest {

    @Test
    public void hopAddressComesFromTheAnsweringHost() {
        // Both a TTL-exceeded reply ("From addr") and a normal echo reply ("from addr:") yield the
        // address, while the summary line yields null.
        assertEquals("10.1.2.3", LDNetTraceRoute.parseHop("From 10.1.2.3 icmp_seq=1 Time to live exceeded"));
        assertEquals("127.0.0.1", LDNetTraceRoute.parseHop("64 bytes from 127.0.0.1: icmp_seq=1 ttl=64 time=0.041 ms"));
        assertNull(LDNetTraceRoute.parseHop("1 packets transmitted, 0 received, 100% packet loss, time 0ms"));
    }

    @Test
    public void unknownHostEndsTheTraceWithAnError() {
        // The trace body runs inside create, so test() already sees the error when the assertions
        // run, and no hop is emitted before it.
        Observable.create((ObservableOnSubscribe<RouteEntity>) emitter -> LDNetTraceRoute.getInstance().startTraceRoute("[no-such-host", emitter))
                .test()
                .assertNoValues()
                .assertError(UnknownHostException.class);
    }
}
