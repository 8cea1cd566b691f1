package webserver.http.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * Replacement for the HTTP server library the cast code was written against (not served):
 * hands on to NanoHTTPD, with the request seen as a Session.
 */
public abstract class HttpServer extends NanoHTTPD {

    public HttpServer(int port) {
        super(port);
    }

    public static class Session {
        private final IHTTPSession session;

        Session(IHTTPSession session) {
            this.session = session;
        }

        public String getUri() {
            return session.getUri();
        }

        public Map<String, String> getHeaders() {
            return session.getHeaders();
        }

        public Map<String, List<String>> getParams() {
            return session.getParameters();
        }
    }

    public abstract Response serve(Session session);

    @Override
    public Response serve(IHTTPSession session) {
        return serve(new Session(session));
    }

    public void startListening() throws IOException {
        start(SOCKET_READ_TIMEOUT, false);
    }

    // 子类可能以 stop() 作为自己的方法，这里直接调用 NanoHTTPD 的实现
    public void stopListening() {
        super.stop();
    }

    // data 为 null 时回答空内容
    protected Response newResponse(Response.Status status, String mimeType, InputStream data) {
        if (data == null) {
            return newFixedLengthResponse(status, mimeType, "");
        }
        return newChunkedResponse(status, mimeType, data);
    }
}
