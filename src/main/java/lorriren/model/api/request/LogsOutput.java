/*
 * Wraps a text log as a gzip-compressed request body, compressing it once in the constructor and
 * then reporting and writing those same bytes. SystemApi sends it for activation and log uploads
 * under a gzip content-encoding header.
 */
package lorriren.model.api.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import retrofit.mime.TypedOutput;

import solid.util.IOUtils;

public class LogsOutput implements TypedOutput {

    private byte[] body;

    /**
     * Encodes data as UTF-8, gzips it, and returns null when any step throws.
     */
    private static byte[] compress(String data) {
        byte[] output = null;
        ByteArrayOutputStream os = null;
        GZIPOutputStream gzip = null;
        try {
            byte[] sourceData = data.getBytes("UTF-8");
            os = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(os);
            gzip.write(sourceData);
            // Closing before toByteArray() is what puts the final compressed block and gzip
            // trailer into the buffer.
            gzip.close();
            output = os.toByteArray();
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            IOUtils.close(os);
        }
        return output;
    }

    public LogsOutput(String textLog) {
        try {
            body = compress(textLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String fileName() {
        return null;
    }

    @Override
    public long length() {
        return body.length;
    }

    @Override
    public String mimeType() {
        return "application/json";
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        outputStream.write(body);
    }
}
