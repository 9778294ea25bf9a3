/*
 * Sends one local file to a fixed HTTP endpoint as a multipart form and parses the JSON reply into
 * an ImageUploadResponse. upload checks the path and file, postData builds and executes the
 * request synchronously on the calling thread, and the Call is kept in a field so cancel can reach
 * it.
 */
package tc.lorriren.feedback.upload.fileupload;

import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import tc.lorriren.feedback.model.ImageUploadResponse;
import tc.lorriren.feedback.upload.UploadHelper;
import tc.lorriren.feedback.upload.http.ProgressListener;
import tc.lorriren.feedback.upload.http.ProgressRequestBody;

public class ImageUpload {
    private static final String TAG = "ImageUpload";
    private File mFile;
    private String mPath;
    /**
     * Fixed endpoint; upload returns null early if it is empty.
     */
    private String mUrl = "https://upload.example/im/image/upload/";
    private final int mType;
    private OkHttpClient client;
    private Call call;

    public ImageUpload(String path, int type) {
        mPath = path;
        mType = type;
    }

    /**
     * Returns null rather than throwing when there is nothing to send; network and parsing errors
     * propagate to the caller.
     */
    public ImageUploadResponse upload(ProgressListener listener) throws IOException {
        if (TextUtils.isEmpty(mPath) || TextUtils.isEmpty(mUrl)) {
            return null;
        }
        mFile = new File(mPath);
        if (!mFile.exists()) {
            return null;
        }
        Response response = postData(listener);
        // Parsed with the shared UploadHelper.gson, so snake_case keys in the reply fill camelCase
        // fields.
        return UploadHelper.gson.fromJson(response.h().g(), ImageUploadResponse.class);
    }

    /**
     * Must follow postData, since call is assigned there.
     */
    public void cancel(){
        call.b();
    }

    private Response postData(ProgressListener listener) throws IOException {
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), mFile);
        requestBody.addFormDataPart("file", mFile.getName(), fileBody);
        // The upload type goes to the server as a plain text field next to the file part.
        requestBody.addFormDataPart("type", String.valueOf(mType));
        // Wrapping the built form lets the listener follow bytes as they are written; a null
        // listener is passed along as is.
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody.build(), listener);
        Request request = new Request.Builder()
                .a(mUrl)
                .a(progressRequestBody)
                .build();
        // A new client is built for each upload, and the call is stored before it executes so
        // cancel can target it.
        call = new OkHttpClient.Builder()
                .a(15L, TimeUnit.SECONDS)
                .b(30L, TimeUnit.SECONDS)
                .c(30L, TimeUnit.SECONDS)
                .build()
                .newCall(request);

        return call.execute();

    }
}
