/*
 * Wraps another request body, keeping its content type and length, and reports progress while
 * writing. With a listener, the whole body is first rendered into memory and then copied to the
 * sink in 4 KiB chunks, with a flush and a report after each; without one, the inner body writes
 * directly.
 */
package tc.lorriren.feedback.upload.http;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {

    private RequestBody requestBody;
    private ProgressListener listener;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (listener != null) {
            // Buffering the full body gives an exact total to divide by, at the cost of holding
            // the whole file in memory.
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            long totalBytes = buffer.size();
            if (totalBytes != -1L) {
                int copyByteCount = 4 * 1024;
                long either = 0;
                // For 10000 bytes, chunks end at 4096 and 8192 and report 40 and 81 percent; the
                // loop stops because 12288 is not below 10000, then the last 1808 bytes follow and
                // 100 is reported.
                while (copyByteCount + either < totalBytes) {
                    buffer.copyTo(sink.buffer(), either, copyByteCount);
                    sink.flush();
                    either += copyByteCount;
                    listener.onProgress(either, totalBytes);
                }
                buffer.copyTo(sink.buffer(), either, totalBytes - either);
                sink.flush();
                listener.onProgress(totalBytes, totalBytes);
                buffer.clear();
            }
        } else {
            requestBody.writeTo(sink);
        }
    }
}
