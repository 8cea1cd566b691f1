/*
 * Checks both servers that ServerController.ServerFactory.DefaultServerFactory can create, the
 * default one and the one built with false, against the same contract in assertServesFiles. Each
 * test picks a free port, starts the server, runs the checks and stops the server in finally, so
 * the port is released even when an assertion fails.
 */
package com.syvorix.cast.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileServerTest {

    /**
     * Answers of a server at port: a shared-storage file's bytes and content type, 404 for a missing
     * file or one outside shared storage, 400 for a request path that is not absolute.
     */
    static void assertServesFiles(int port) throws Exception {
        // External storage is the shared-storage case, and a file in the plain temp directory is
        // the outside case below.
        File song = File.createTempFile("song", ".mp3", Environment.getExternalStorageDirectory());
        byte[] bytes = "ID3 audio bytes".getBytes(StandardCharsets.US_ASCII);
        Files.write(song.toPath(), bytes);
        // The request path is the file's absolute path.
        HttpURLConnection ok = (HttpURLConnection) new URL("http://127.0.0.1:" + port + song.getAbsolutePath()).openConnection();
        assertEquals(200, ok.getResponseCode());
        assertEquals("audio/*", ok.getContentType());
        try (InputStream in = ok.getInputStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        // The ".gone" suffix names a file that does not exist.
        HttpURLConnection missing = (HttpURLConnection) new URL("http://127.0.0.1:" + port + song.getAbsolutePath() + ".gone").openConnection();
        assertEquals(404, missing.getResponseCode());
        File outside = File.createTempFile("private", ".mp3");
        Files.write(outside.toPath(), bytes);
        assertEquals(404, ((HttpURLConnection) new URL("http://127.0.0.1:" + port + outside.getAbsolutePath()).openConnection()).getResponseCode());
        // A raw socket is used because a URL-based request always sends an absolute path; the
        // first 12 bytes cover "HTTP/1.1 400", so the status code ends the string.
        try (Socket socket = new Socket("127.0.0.1", port)) {
            OutputStream out = socket.getOutputStream();
            out.write("GET relative/path HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            String status = new String(socket.getInputStream().readNBytes(12), StandardCharsets.US_ASCII);
            assertTrue(status, status.endsWith("400"));
        }
    }

    private static int freePort() throws Exception {
        // Binding to port 0 gets a free port from the system, and closing the socket releases it
        // for the server.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void embeddedServerServesFilesByPath() throws Exception {
        int port = freePort();
        ServerController server = new ServerController.ServerFactory.DefaultServerFactory(port).createServer();
        server.start();
        try {
            assertServesFiles(port);
        } finally {
            server.stop();
        }
    }

    @Test
    public void staticFileServerServesFilesByPath() throws Exception {
        int port = freePort();
        ServerController server = new ServerController.ServerFactory.DefaultServerFactory(port, false).createServer();
        server.start();
        try {
            assertServesFiles(port);
        } finally {
            server.stop();
        }
    }
}
