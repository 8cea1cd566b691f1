package com.syvorix.cast.http;

import android.text.TextUtils;

import java.io.File;

import mediaserver.core.http.message.response.FileResponse;

/**
 * Serves the file named by the request path, if it lies in shared storage, answering through
 * FileResponseFactory; starts and stops as StaticFileServer does.
 */
class EmbeddedServer extends StaticFileServer {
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
        FileResponse file = isInSharedStorage(new File(uri)) ? responseFactory.createFileResponse(uri) : null;
        if (file == null) {
            return newResponse(Response.Status.NOT_FOUND, "text/plain", null);
        }
        return newResponse(Response.Status.OK, file.getContentType(), file.getInputStream());
    }
}
