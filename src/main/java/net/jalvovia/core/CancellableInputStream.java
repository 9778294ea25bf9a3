/*
 * Wraps a response body stream so that closing it also cancels the SsCall that produced it. Each
 * read, skip, mark and availability call goes to the wrapped stream when there is one. With a null
 * stream the object acts as an empty stream: read() returns -1, so the inherited read(byte[]) and
 * read(byte[], int, int) return -1 and skip returns 0. close() first closes the stream and then
 * cancels the call.
 */
package net.jalvovia.core;

import com.bytedance.retrofit2.client.SsCall;

import java.io.IOException;
import java.io.InputStream;

public class CancellableInputStream extends InputStream {
    public InputStream stream;
    public SsCall call;

    public CancellableInputStream(InputStream stream, SsCall call) {
        this.stream = stream;
        this.call = call;
    }

    @Override
    public int available() throws IOException {
        // The field is public and can change, so it is read once to make the null check and the
        // call use the same reference.
        InputStream stream = this.stream;
        return stream != null ? stream.available() : super.available();
    }

    @Override
    public void close() throws IOException {
        // Errors are printed and swallowed, so close() never throws them. If stream.close()
        // throws, the call is still cancelled.
        try {
            try {
                if (stream != null) {
                    stream.close();
                }
            } finally {
                if (call != null) {
                    call.cancel();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // InputStream.close() does nothing, so this adds no behaviour after the cleanup above.
        super.close();
    }

    @Override
    public synchronized void mark(int readLimit) {
        if (stream != null) {
            stream.mark(readLimit);
        } else {
            super.mark(readLimit);
        }
    }

    @Override
    public boolean markSupported() {
        InputStream stream = this.stream;
        return stream != null ? stream.markSupported() : super.markSupported();
    }

    @Override
    public int read(byte[] b) throws IOException {
        InputStream stream = this.stream;
        return stream != null ? stream.read(b) : super.read(b);
    }

    @Override
    public synchronized void reset() throws IOException {
        if (stream != null) {
            stream.reset();
        } else {
            // With no wrapped stream, InputStream.reset() throws an IOException because mark and
            // reset are not supported.
            super.reset();
        }
    }

    @Override
    public long skip(long byteCount) throws IOException {
        InputStream stream = this.stream;
        return stream != null ? stream.skip(byteCount) : super.skip(byteCount);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        InputStream stream = this.stream;
        return stream != null ? stream.read(b, off, len) : super.read(b, off, len);
    }

    @Override
    public int read() throws IOException {
        InputStream stream = this.stream;
        // Returns -1 directly rather than calling the abstract superclass method; the inherited
        // bulk reads and skip depend on this to report end of stream.
        return stream != null ? stream.read() : -1;
    }
}
