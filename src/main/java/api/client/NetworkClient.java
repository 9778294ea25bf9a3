/*
 * Base HTTP client. Subclasses supply the transport for file, form, multipart, GET, byte and
 * raw-response calls. requestWithBody optionally gzips the body and adds headers, sends it through
 * postBytes, and turns the reply into an object with parseJson. The caller's headers map is
 * changed in place, so it must be non-null and writable whenever gzip or a content type is
 * requested. getWithParams, putRequest and getBytes return an empty string or null unless a
 * subclass overrides them.
 */
package api.client;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import app.util3.JsonUtils;
import app.util3.Logger2;

public abstract class NetworkClient {

    /**
     * Shared and reassignable; it starts as a StubNetworkClient, whose transport methods throw
     * until another client is assigned here.
     */
    public static NetworkClient defaultClient = new StubNetworkClient();

    public static class RequestOptions {
        /**
         * requestWithBody always sets this to true before calling postBytes.
         */
        public boolean enabled;
    }

    public <T> T requestWithBody(String url,
                                 byte[] bodyData,
                                 boolean useGzip,
                                 String contentType,
                                 Map<String, String> headers,
                                 Class<T> responseClazz) throws NetworkException {
        if (useGzip) {
            try {
                // 8 KiB is only the starting capacity; the buffer grows for larger bodies.
                ByteArrayOutputStream bos = new ByteArrayOutputStream(8 * 1024);
                GZIPOutputStream gzipOutput = null;

                try {
                    gzipOutput = new GZIPOutputStream(bos);
                    gzipOutput.write(bodyData);
                    // close() writes the gzip trailer, so it must run before toByteArray or the
                    // bytes would be incomplete. Nulling the reference then keeps the finally
                    // block from closing the stream twice.
                    gzipOutput.close();
                    gzipOutput = null;
                    bodyData = bos.toByteArray();
                } finally {
                    // The stream is still non-null here only when write or close threw, so it is
                    // released on failure too.
                    if (gzipOutput != null) {
                        gzipOutput.close();
                    }
                }

                // Added only after compression succeeds, so a failed compression never leaves this
                // header in the map.
                headers.put("Content-Encoding", "gzip");
            } catch (Exception ex) {
                // Any failure becomes errorCode 0 and subCode 19999 with the original message,
                // including a null bodyData, which makes write throw.
                throw new NetworkException(0, 19999, ex.getMessage());
            }
        }

        // TextUtils.isEmpty treats null and "" alike, so either one skips the Content-Type header.
        if (!TextUtils.isEmpty(contentType)) {
            headers.put("Content-Type", contentType);
        }

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.enabled = true;
        String resp = this.postBytes(url, bodyData, headers, requestOptions);
        return parseJson(resp, responseClazz);
    }

    public final <T> T parseJson(String resp, Class<T> responseClazz) {
        // The full raw response is logged at verbose level before it is parsed.
        Logger2.verbose("NetworkClient", resp);
        return JsonUtils.fromJson(resp, responseClazz);
    }

    public abstract String postFile(String url,
                                    FileContent content,
                                    Map<String, String> headers,
                                    RequestOptions option) throws NetworkException;

    public abstract String postForm(String url,
                                    Map<String, String> params,
                                    Map<String, String> headers,
                                    RequestOptions option) throws NetworkException;

    public String getWithParams(String url,
                                     Map<String, String> params,
                                     Map<String, String> headers,
                                     NetworkClient.RequestOptions option) throws NetworkException {
        // This default sends nothing and returns an empty string.
        return "";
    }

    public abstract String postMultipart(String url,
                                         Map<String, FileContent> params,
                                         Map<String, String> headers,
                                         RequestOptions option) throws NetworkException;

    public abstract String getRequest(String url,
                                      Map<String, String> headers,
                                      RequestOptions option) throws NetworkException;

    public String putRequest(String url,
                                    Map<String, String> headers,
                                    Map<String, String> query,
                                    RequestOptions requestOption) throws NetworkException {
        return "";
    }

    public abstract ApiMarker getResponse(String url,
                                          Map<String, String> params) throws NetworkException;

    public abstract String postBytes(String url,
                                     byte[] bodyData,
                                     Map<String, String> headers,
                                     RequestOptions requestOptions) throws NetworkException;

    public byte[] getBytes(String url,
                           byte[] bodyData,
                           Map<String, String> headers,
                           NetworkClient.RequestOptions option) throws NetworkException {
        // This default sends nothing and returns null.
        return null;
    }

}
