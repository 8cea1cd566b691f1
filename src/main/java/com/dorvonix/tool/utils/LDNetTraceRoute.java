package com.dorvonix.tool.utils;

import com.dorvonix.tool.entitys.RouteEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.rxjava3.core.ObservableEmitter;

/**
 * Route trace through the system ping: one echo per TTL, from 1 up to MAX_HOPS, until the host
 * itself answers.
 */
public class LDNetTraceRoute {
    private static final int MAX_HOPS = 30;
    private static final Pattern HOP_ADDRESS = Pattern.compile("[Ff]rom (\\d+\\.\\d+\\.\\d+\\.\\d+)");
    private static LDNetTraceRoute instance;

    public static synchronized LDNetTraceRoute getInstance() {
        if (instance == null) {
            instance = new LDNetTraceRoute();
        }
        return instance;
    }

    /**
     * Emits one RouteEntity per hop and completes when the host answers or the hop limit is
     * reached. An unknown host or a ping that cannot run ends the stream with an error; a disposed
     * emitter stops the walk.
     */
    public void startTraceRoute(String host, ObservableEmitter<RouteEntity> emitter) {
        try {
            String target = InetAddress.getByName(host).getHostAddress();
            for (int ttl = 1; ttl <= MAX_HOPS && !emitter.isDisposed(); ttl++) {
                long start = System.currentTimeMillis();
                String ip = parseHop(ping(target, ttl));
                RouteEntity entity = new RouteEntity();
                entity.setHop(ttl);
                entity.setIp(ip);
                entity.setTime(ip == null ? -1 : System.currentTimeMillis() - start);
                emitter.onNext(entity);
                if (target.equals(ip)) {
                    break;
                }
            }
            emitter.onComplete();
        } catch (IOException e) {
            emitter.tryOnError(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ping 输出中应答方的地址，无应答时为 null
    static String parseHop(String pingOutput) {
        Matcher matcher = HOP_ADDRESS.matcher(pingOutput);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static String ping(String target, int ttl) throws IOException, InterruptedException {
        Process process = new ProcessBuilder("ping", "-n", "-c", "1", "-W", "1", "-t", String.valueOf(ttl), target)
                .redirectErrorStream(true).start();
        try (InputStream in = process.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            process.waitFor();
            return out.toString(StandardCharsets.UTF_8);
        } finally {
            process.destroy();
        }
    }
}
