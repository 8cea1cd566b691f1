package mediaserver.core.http.message.response;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * Replacement for the media server library's file response (not served): an open file and its
 * content type, "audio/*" style, by extension.
 */
public class FileResponse {
    private final InputStream inputStream;
    private final String contentType;

    private FileResponse(InputStream inputStream, String contentType) {
        this.inputStream = inputStream;
        this.contentType = contentType;
    }

    public static FileResponse fromFile(File file) throws IOException {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return new FileResponse(new FileInputStream(file), type == null ? "application/octet-stream" : type.substring(0, type.indexOf('/')) + "/*");
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public String getContentType() {
        return contentType;
    }
}
