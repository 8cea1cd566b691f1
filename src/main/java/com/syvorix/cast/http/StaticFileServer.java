/*
 * Serves files from shared external storage over HTTP, treating the request URI as an absolute
 * filesystem path. serve rejects bad URIs and answers not found for missing files, directories or
 * paths outside shared storage. It then picks a content type from the file extension and streams
 * the file. start and stop wrap the listener.
 */
package com.syvorix.cast.http;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import webserver.http.core.HttpServer;

class StaticFileServer extends HttpServer implements ServerController {

    // File extension -> content type sent with the file
    private static final Map<String, String> mimeTypes = new HashMap<>();

    static {
        mimeTypes.put("jpg", "image/*");
        mimeTypes.put("jpeg", "image/*");
        mimeTypes.put("png", "image/*");
        mimeTypes.put("mp3", "audio/*");
        mimeTypes.put("mp4", "video/*");
        mimeTypes.put("wav", "audio/*");
    }


    public StaticFileServer(int port) {
        super(port);
    }

    @Override
    public Response serve(Session session) {
        System.out.println("uri: " + session.getUri());
        System.out.println("header: " + session.getHeaders().toString());
        System.out.println("params: " + session.getParams().toString());

        String uri = session.getUri();
        // The URI is used directly as a path, so only absolute paths are accepted.
        if (TextUtils.isEmpty(uri) || !uri.startsWith("/")) {
            return newResponse(Response.Status.BAD_REQUEST, "text/plain", null);
        }

        File file = new File(uri);
        if (!file.exists() || file.isDirectory() || !isInSharedStorage(file)) {
            return newResponse(Response.Status.NOT_FOUND, "text/plain", null);
        }

        // For "/sdcard/a.MP4" the index after the last dot yields "MP4", which is lowered to
        // "mp4". With no dot the index is 0, so the whole URI becomes the extension and matches no
        // key.
        String extension = uri.substring(Math.min(uri.length(), uri.lastIndexOf(".") + 1));
        extension = extension.toLowerCase(Locale.US);
        String contentType = mimeTypes.get(extension);
        if (TextUtils.isEmpty(contentType)) {
            contentType = "text/plain";
        }

        try {
            return newResponse(Response.Status.OK, contentType, new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only if the file cannot be opened after passing the checks above.
        return newResponse(Response.Status.SERVICE_UNAVAILABLE, contentType, null);
    }

    /**
     * Only files under the shared external storage folder are served; the app's own files and the
     * system's stay private.
     */
    static boolean isInSharedStorage(File file) {
        try {
            // Appending the separator stops a sibling folder whose name merely extends the storage
            // path from matching. Canonical paths resolve ".." segments before the comparison.
            return file.getCanonicalPath().startsWith(Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void start() {
        try {
            startListening();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        stopListening();
    }

}
