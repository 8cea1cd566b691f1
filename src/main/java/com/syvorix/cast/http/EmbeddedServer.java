package com.syvorix.cast.http;

import android.text.TextUtils;

import java.io.IOException;

import mediaserver.core.http.message.response.FileResponse;
import webserver.http.core.HttpServer;

/**
 * Serves the file named by the request path, answering through FileResponseFactory.
 */
class EmbeddedServer extends HttpServer implements ServerController {
    private final FileResponseFactory responseFactory = new FileResponseFactory();

    public EmbeddedServer(int port) {
        super(port);
    }

    @Override
    public Response serve(Session session) {
        String uri = session.getUri();
        if (TextUtils.isEmpty(uri) || !uri.startsWith("/")) {
            return newResponse(Response.Status.BAD_REQUEST, "text/plain", null);
        }
        FileResponse file = responseFactory.createFileResponse(uri);
        if (file == null) {
            return newResponse(Response.Status.NOT_FOUND, "text/plain", null);
        }
        return newResponse(Response.Status.OK, file.getContentType(), file.getInputStream());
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
