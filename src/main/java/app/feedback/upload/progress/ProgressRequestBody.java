/*
 * Wraps a RequestBody to report upload progress. Length and type come from the wrapped body; with
 * a listener set, writeTo first serialises the whole body into memory, then copies it to the sink
 * in 4 KiB chunks, flushing and reporting bytes sent after each.
 */
package app.feedback.upload.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {
    public RequestBody delegate;

    public UploadProgress listener;

    public ProgressRequestBody(RequestBody delegate, UploadProgress listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (listener == null) {
            // Without a listener the body streams straight through.
            delegate.writeTo(sink);
        } else {
            Buffer buffer = new Buffer();
            delegate.writeTo(buffer);
            long contentLength = buffer.size();
            if (contentLength == -1L) {
                return;
            }
            long uploaded = 0l;
            long bufferSize = 4 * 1024;

            // copy the buffered body in chunks, reporting progress after each one
            while (uploaded + bufferSize < contentLength) {
                buffer.copyTo(sink.buffer(), uploaded, bufferSize);
                uploaded += bufferSize;
                sink.flush();
                listener.updateProgress(uploaded, contentLength);
            }
            // The tail is at most 4096 bytes: for 10000 bytes the loop sends 4096 and 8192, this
            // sends 1808, and the final report always equals the full length.
            buffer.copyTo(sink.buffer(), uploaded, contentLength - uploaded);
            uploaded = contentLength;
            sink.flush();
            listener.updateProgress(uploaded, contentLength);
            buffer.clear();
        }
    }
}
