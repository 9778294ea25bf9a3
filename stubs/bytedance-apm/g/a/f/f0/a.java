package g.a.f.f0;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the performance-monitoring SDK's multipart uploader (under its shrunk name; no
 * registry serves that SDK): files and form fields are gathered, then a() posts them as
 * multipart/form-data to the URL through OkHttp and returns the reply's body. The last flag of the
 * constructor (the callers pass false) is the SDK's own; this stand-in has no use for it.
 */
public final class a {
    private final String url;
    private final Charset charset;
    private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public a(String url, String charset, boolean flag) {
        this.url = url;
        this.charset = Charset.forName(charset);
    }

    /** Adds a file part under the field name, with the part's extra headers. */
    public void a(String name, File file, Map<String, String> headers) {
        Headers.Builder partHeaders = new Headers.Builder()
                .add("Content-Disposition", "form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"");
        for (Map.Entry<String, String> header : headers.entrySet()) {
            partHeaders.add(header.getKey(), header.getValue());
        }
        body.addPart(partHeaders.build(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
    }

    /** Adds a form field. */
    public void a(String name, String value) {
        body.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + name + "\""),
                RequestBody.create(MediaType.parse("text/plain; charset=" + charset.name()), value.getBytes(charset)));
    }

    /** Posts the parts and returns the reply's body; a reply other than 2xx fails. */
    public String a() throws IOException {
        Request request = new Request.Builder().url(url).post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("upload failed: HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
