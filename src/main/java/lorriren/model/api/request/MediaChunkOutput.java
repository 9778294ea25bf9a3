package lorriren.model.api.request;

import lorriren.model.util.chunk.FileChunk;
import lorriren.model.util.chunk.FileChunks;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import retrofit.mime.TypedOutput;

/**
 * Raw bytes of one chunk of a file, read fully into memory when the object is built.
 */
public class MediaChunkOutput implements TypedOutput {

    private byte[] content;
    private IOException readError;

    public MediaChunkOutput(File file, FileChunk chunk) {
        try {
            content = FileChunks.readChunk(file, chunk);
        } catch (Throwable e) {
            e.printStackTrace();
            // If the read fails, the body becomes empty instead of null, so length() reports 0 and
            // writeTo() fails with the read error instead of sending an empty chunk.
            content = new byte[0];
            readError = new IOException("Could not read file chunk", e);
        }
    }

    @Override
    public String fileName() {
        return null;
    }

    @Override
    public String mimeType() {
        return "application/octet-stream";
    }

    @Override
    public long length() {
        return content.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (readError != null) {
            throw readError;
        }
        out.write(content);
    }
}
