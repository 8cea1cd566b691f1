package mediaserver.content.provider.media.files;

import mediaserver.core.http.responder.HttpResponder;

/**
 * Replacement for the media server library's content responder (not served).
 */
public class ContentResponder extends HttpResponder {
}
