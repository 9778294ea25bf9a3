/*
 * Describes a file body for upload: its length, MIME type, file name and a stream writer.
 */
package api.client;

import java.io.IOException;
import java.io.OutputStream;

public interface FileContent {
    long length();

    String mimeType();

    String fileName();

    void writeTo(OutputStream outputStream) throws IOException;
}
