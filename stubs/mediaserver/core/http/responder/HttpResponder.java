package mediaserver.core.http.responder;

import mediaserver.core.http.message.response.FileResponse;

/**
 * Replacement for the media server library's responder (not served): turns a request path into
 * a file response, none by default.
 */
public class HttpResponder {

    public FileResponse createFileResponse(String filepath) {
        return null;
    }
}
