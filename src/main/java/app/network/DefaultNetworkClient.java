/*
 * Each public call builds a Request.Builder through request(), which holds the URL and the
 * caller's headers. It then adds a body or a query and hands the builder to text, or to execute
 * directly for raw bytes. execute runs the request synchronously on the shared OkHttpClient and
 * turns I/O errors and non-2xx answers into NetworkException. text and getBytes read the body and
 * close the response through try-with-resources.
 */
package app.network;

import java.io.IOException;
import java.util.Map;

import api.client.ApiMarker;
import api.client.FileContent;
import api.client.NetworkClient;
import api.client.NetworkException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * The network client that the SDKs' calls go through (LorriRenDependencyImpl's delegate): each call
 * is one OkHttp request with the caller's headers. An answer outside 2xx is a NetworkException with
 * the HTTP code; a failed connection one with code 0.
 */
public class DefaultNetworkClient extends NetworkClient {
    /**
     * This type is used when the caller sends no Content-Type header, and for the empty PUT body.
     */
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final OkHttpClient client;

    public DefaultNetworkClient() {
        // This builds its own OkHttpClient with OkHttp's defaults, so it shares no interceptors,
        // cache or connection pool with other clients.
        this(new OkHttpClient());
    }

    public DefaultNetworkClient(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public String postFile(String url, FileContent content, Map<String, String> headers, RequestOptions option) throws NetworkException {
        // The file body is written from the FileContent only while OkHttp sends the request, not
        // when the request is built.
        return text(request(url, headers).post(fileBody(content)));
    }

    @Override
    public String postForm(String url, Map<String, String> params, Map<String, String> headers, RequestOptions option) throws NetworkException {
        FormBody.Builder form = new FormBody.Builder();
        // A null map still sends a POST, with an empty form body.
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
        }
        return text(request(url, headers).post(form.build()));
    }

    @Override
    public String postMultipart(String url, Map<String, FileContent> params, Map<String, String> headers, RequestOptions option) throws NetworkException {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, FileContent> part : params.entrySet()) {
                // The map key is the form field name. The file name and MIME type come from the
                // FileContent itself.
                multipart.addFormDataPart(part.getKey(), part.getValue().fileName(), fileBody(part.getValue()));
            }
        }
        return text(request(url, headers).post(multipart.build()));
    }

    @Override
    public String getRequest(String url, Map<String, String> headers, RequestOptions option) throws NetworkException {
        return text(request(url, headers).get());
    }

    @Override
    public String getWithParams(String url, Map<String, String> params, Map<String, String> headers, RequestOptions option) throws NetworkException {
        return text(request(withQuery(url, params), headers).get());
    }

    @Override
    public String putRequest(String url, Map<String, String> headers, Map<String, String> query, RequestOptions option) throws NetworkException {
        // OkHttp rejects a PUT without a body, so an empty octet-stream body is sent. The query
        // map becomes URL parameters.
        return text(request(withQuery(url, query), headers).put(RequestBody.create(OCTET_STREAM, new byte[0])));
    }

    /** Answers the GET as a marker of a read answer; its text is not kept. */
    @Override
    public ApiMarker getResponse(String url, Map<String, String> params) throws NetworkException {
        // No caller headers are sent. A failed answer still throws, because text runs execute.
        text(request(withQuery(url, params), null).get());
        return new ApiMarker() {
        };
    }

    @Override
    public String postBytes(String url, byte[] bodyData, Map<String, String> headers, RequestOptions options) throws NetworkException {
        // The body's type is taken from the caller's own Content-Type header, or octet-stream when
        // there is none.
        return text(request(url, headers).post(RequestBody.create(contentType(headers), bodyData)));
    }

    /** Posts the bytes when there are any, else gets; answers the body's bytes. */
    @Override
    public byte[] getBytes(String url, byte[] bodyData, Map<String, String> headers, RequestOptions option) throws NetworkException {
        Request.Builder builder = request(url, headers);
        // Only a null array means GET. An empty array still sends a POST with a zero-length body.
        if (bodyData != null) {
            builder.post(RequestBody.create(contentType(headers), bodyData));
        }
        try (Response response = execute(builder)) {
            return response.body() == null ? new byte[0] : response.body().bytes();
        } catch (IOException e) {
            // Here the IOException comes from reading the body bytes, since execute already wraps
            // call failures.
            throw new NetworkException(0, e);
        }
    }

    private static Request.Builder request(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header() replaces any earlier value with the same name rather than adding a
                // second header.
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder;
    }

    private static String withQuery(String url, Map<String, String> query) {
        // A malformed URL makes HttpUrl.get throw IllegalArgumentException, which is not a
        // NetworkException. Even with no query, the URL comes back in OkHttp's normalized form.
        HttpUrl parsed = HttpUrl.get(url);
        if (query == null || query.isEmpty()) {
            return parsed.toString();
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, String> param : query.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    private static MediaType contentType(Map<String, String> headers) {
        String type = headers == null ? null : headers.get("Content-Type");
        return type == null ? OCTET_STREAM : MediaType.parse(type);
    }

    private static RequestBody fileBody(final FileContent content) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse(content.mimeType());
            }

            @Override
            public long contentLength() {
                // OkHttp uses this length as the Content-Length, so it must match the bytes that
                // writeTo writes.
                return content.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                content.writeTo(sink.outputStream());
            }
        };
    }

    private Response execute(Request.Builder builder) throws NetworkException {
        Response response;
        try {
            // This blocks the calling thread until the answer's headers arrive.
            response = client.newCall(builder.build()).execute();
        } catch (IOException e) {
            throw new NetworkException(0, e);
        }
        if (!response.isSuccessful()) {
            // The response is closed before throwing, because the caller never gets it and its
            // connection would otherwise stay held.
            response.close();
            throw new NetworkException(response.code(), 0, response.message());
        }
        // The caller owns the returned response and must close it.
        return response;
    }

    private String text(Request.Builder builder) throws NetworkException {
        try (Response response = execute(builder)) {
            // string() decodes using the body's declared charset, or UTF-8 when none is given. A
            // missing body gives "".
            return response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            throw new NetworkException(0, e);
        }
    }
}
