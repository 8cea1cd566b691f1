/*
 * Picks a free port once, at construction, so every start and stop cycle and getUrlPrefix use that
 * same port. start builds a ServerController through DefaultServerFactory, and stop releases it.
 * getServer builds one LocalDevice lazily, with a random UDN and the app's label as its name, and
 * hands back that same instance on later calls.
 */
package com.syvorix.cast.http;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;

import org.jupnp.model.ValidationException;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.UUID;

/**
 * Serves local files in shared storage over HTTP for a renderer to fetch, and stands in the UPnP
 * registry as a MediaServer:1 device. The URL host is the system property media.server.host, or
 * else the device's own address.
 */
public class MediaServer {
    private final Context context;
    private final int port;
    private ServerController server;
    private LocalDevice device;

    public MediaServer(Context context) {
        this.context = context;
        // The port stays fixed for the life of this object, so a restart reuses it rather than
        // picking a new one.
        this.port = findFreePort();
    }

    public void start() {
        // A new server is built on each start, on the port chosen in the constructor.
        server = new ServerController.ServerFactory.DefaultServerFactory(port).createServer();
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop();
            // Cleared so that a second stop does nothing and the next start builds a new server.
            server = null;
        }
    }

    public String getUrlPrefix() {
        return "http://" + System.getProperty("media.server.host", NetworkUtils.getIPAddress(true)) + ":" + port;
    }

    public LocalDevice getServer() {
        if (device == null) {
            try {
                // The UDN is random for each instance, so each MediaServer shows up as a new
                // device in a registry. The device lists no services.
                device = new LocalDevice(new DeviceIdentity(new UDN(UUID.randomUUID())), new UDADeviceType("MediaServer", 1),
                        new DeviceDetails(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString()), new LocalService[0]);
            } catch (ValidationException e) {
                // ValidationException is checked, and wrapping it lets callers use getServer
                // without a throws clause.
                throw new IllegalStateException(e);
            }
        }
        return device;
    }

    private static int findFreePort() {
        // Port 0 asks the OS for any free port. The socket closes on return, so the server can
        // bind that number afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
