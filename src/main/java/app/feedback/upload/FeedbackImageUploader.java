/*
 * Uploads one local image file to a fixed feedback endpoint as a multipart form and parses the
 * reply. upload builds the form, wraps it in ProgressRequestBody so the given UploadProgress sees
 * byte counts, creates a fresh OkHttpClient with its own timeouts, runs the call synchronously and
 * maps the JSON body to ImageUploadResponse.
 */
package app.feedback.upload;

import android.text.TextUtils;

import app.feedback.upload.progress.ProgressRequestBody;
import app.feedback.upload.progress.UploadProgress;
import app.util3.JsonUtils;

import tc.lorriren.feedback.model.ImageUploadResponse;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FeedbackImageUploader {

    public final int type;
    public String path;
    public String url = "https://upload.example/feedback/image/v1/upload/";
    /**
     * Both are set by each upload run; call holds the last started request.
     */
    public Call call;
    public File file;

    public FeedbackImageUploader(String absolutePath, int type) {
        this.path = absolutePath;
        this.type = type;
    }

    public ImageUploadResponse upload(UploadProgress uploadProgress) throws IOException {
        // Null means nothing was sent: an empty path or url, or, below, a missing file.
        if (TextUtils.isEmpty(this.path) || TextUtils.isEmpty(url)) {
            return null;
        }
        file = new File(this.path);
        if (!file.exists()) {
            return null;
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        builder.addFormDataPart("image", file.getName(), fileBody);
        builder.addFormDataPart("type", String.valueOf(type));
        builder.addFormDataPart("app_name", "时光相册");
        builder.addFormDataPart("aid", "YOUR_APP_ID");

        //new progress requestBody.
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(builder.build(), uploadProgress);

        Request.Builder request_builder = new Request.Builder();

        request_builder.url(url);

        request_builder.method("POST", progressRequestBody);

        //request.
        Request request = request_builder.build();

        //new client.
        OkHttpClient.Builder ok_client_builder = new OkHttpClient.Builder();

        // Connect gets 15 seconds, read and write 30 each; a new client is built on every upload.
        ok_client_builder.connectTimeout(15L, TimeUnit.SECONDS);
        ok_client_builder.readTimeout(30L, TimeUnit.SECONDS);
        ok_client_builder.writeTimeout(30L, TimeUnit.SECONDS);

        OkHttpClient client = ok_client_builder.build();


        call = client.newCall(request);

        // Blocks the calling thread until the reply arrives; network failures and timeouts surface
        // as IOException.
        Response response = call.execute();

        // The body is read and parsed whatever the HTTP status.
        String respBody = response.body().string();

        return JsonUtils.fromJson(respBody, ImageUploadResponse.class);
    }
}
