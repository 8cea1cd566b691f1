/*
 * Builds a file response for a path only when that file exists, and returns null otherwise.
 */
package com.syvorix.cast.http;

import java.io.File;

import mediaserver.core.http.message.response.FileResponse;
import mediaserver.core.http.responder.HttpResponder;

public class FileResponseFactory extends HttpResponder {

    @Override
    public FileResponse createFileResponse(String filepath) {
        FileResponse response = null;
        try {
            File file = new File(filepath);
            if (file.exists()) {
                response = FileResponse.fromFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers get null both for a missing file and for any exception thrown while creating the
        // response.
        return response;
    }
}
