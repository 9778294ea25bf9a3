package lorriren.xeditor.online;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import androidx.core.util.Pair;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import lorriren.Analytics2;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.FilterConfig;
import lorriren.model.api.ApiClient;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.Media;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * The online filter's side of the server (on the API host): a photo is uploaded (or, when the
 * server already holds it, named by its cloud id) and gets a reference, the "url"; a filter applied
 * to that reference answers with the filtered picture. Each result reaches the screen on the main
 * thread through a signal. Index i (i >= 1) is config.filters[i - 1].
 */
public class FilterPresenter {
    private static final String UPLOAD = "/v1/filter/upload";
    private static final String APPLY = "/v1/filter/apply";
    private static final String CANCEL = "/v1/filter/cancel";

    /** The reference of the uploaded photo; empty when the upload failed (see getErrorCode). */
    public final PublishSubject<String> uploadSignal = PublishSubject.create();
    /** The photo itself, for the comparison with the result; null when it can't be loaded. */
    public final PublishSubject<Drawable> thumbSignal = PublishSubject.create();
    /** Each filter's sample picture, in the config's order (null for one that failed to load). */
    public final PublishSubject<Drawable[]> drawablesSignal = PublishSubject.create();
    /** A filter's index and its result; a null result when the filter failed. */
    public final PublishSubject<Pair<Integer, Drawable>> downloadSignal = PublishSubject.create();
    /** A filter's index and the file that holds its result; a null file when there is none. */
    public final PublishSubject<Pair<Integer, File>> saveSignal = PublishSubject.create();

    private final Activity activity;
    private final long startTime;
    private final boolean upload;
    private final OkHttpClient client = new OkHttpClient();
    /** The server's bytes of each filter's last result, by index. */
    private final SparseArray<byte[]> results = new SparseArray<>();
    private FilterConfig config;
    private volatile int errorCode;

    /**
     * upload is true when the photo goes to the server first (its reference then names an upload of
     * this screen, which ends with it); false when the reference is the photo's cloud id.
     */
    public FilterPresenter(Activity activity, FilterConfig config, long startTime, boolean upload) {
        this.activity = activity;
        this.config = config;
        this.startTime = startTime;
        this.upload = upload;
    }

    /** The server's code of the last failed upload: 50002 when it takes the photo for no valid one. */
    public int getErrorCode() {
        return errorCode;
    }

    /** Uploads the phone file at this path. */
    public void loadMedia(String uploadKey) {
        File file = new File(uploadKey);
        sendUpload(new MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
            .build());
    }

    /** Names a cloud media to the server, which holds it already. */
    public void loadMedia(CloudMedia media) {
        sendUpload(new FormBody.Builder().add("media_id", String.valueOf(media.id)).build());
    }

    /** Loads the picture of a media that the server holds, as the app's image loader finds it. */
    public void loadMedia(Media media) {
        deliver(() -> {
            try {
                return Glide.with(activity).load(media).submit().get();
            } catch (Exception e) {
                return null;
            }
        }, thumbSignal);
    }

    /** Loads the sample picture of each filter of the config. */
    public void setConfig(FilterConfig config) {
        this.config = config;
        deliver(() -> {
            Drawable[] drawables = new Drawable[config.filters.length];
            for (int i = 0; i < drawables.length; i++) {
                byte[] bytes = fetch(new Request.Builder().url(config.filters[i].cover).build());
                drawables[i] = bytes == null ? null : decode(bytes);
            }
            return drawables;
        }, drawablesSignal);
    }

    /** Applies filter index to the photo of this reference; redo asks for another result of it. */
    public void requestFilter(String url, int index, boolean redo) {
        HttpUrl address = HttpUrl.get(host() + APPLY).newBuilder()
            .addQueryParameter("url", url)
            .addQueryParameter("filter", config.filters[index - 1].name)
            .addQueryParameter("redo", redo ? "1" : "0")
            .build();
        deliver(() -> {
            byte[] bytes = fetch(new Request.Builder().url(address).build());
            Drawable result = bytes == null ? null : decode(bytes);
            if (result != null) {
                synchronized (results) {
                    results.put(index, bytes);
                }
                Analytics2.track("photoEditMakotoShinkai", "processTime", true, "duration",
                    System.currentTimeMillis() - startTime);
            }
            return Pair.create(index, result);
        }, downloadSignal);
    }

    /** Writes the last result of filter index, as the server sent it, to a file of the app's cache. */
    public void saveFilter(String url, int index) {
        byte[] bytes;
        synchronized (results) {
            bytes = results.get(index);
        }
        deliver(() -> {
            if (bytes == null) {
                return Pair.create(index, (File) null);
            }
            File file = new File(activity.getCacheDir(), "online_filter_" + index + "_" + System.nanoTime());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
                return Pair.create(index, file);
            } catch (IOException e) {
                return Pair.create(index, (File) null);
            }
        }, saveSignal);
    }

    /** Tells the server that the screen is done with its upload; a cloud media's reference stays. */
    public void cancelUpload(String url) {
        if (upload) {
            Observable.fromCallable(() -> fetch(new Request.Builder().url(host() + CANCEL)
                .post(new FormBody.Builder().add("url", url).build()).build()))
                .subscribeOn(Schedulers.io()).subscribe(bytes -> { }, error -> { });
        }
    }

    private void sendUpload(RequestBody body) {
        Request request = new Request.Builder().url(host() + UPLOAD).post(body).build();
        deliver(() -> {
            byte[] bytes = fetch(request);
            if (bytes == null) {
                return "";
            }
            try {
                JsonObject answer = new Gson().fromJson(new String(bytes, "UTF-8"), JsonObject.class);
                errorCode = answer.has("code") ? answer.get("code").getAsInt() : 0;
                return errorCode == 0 && answer.has("url") ? answer.get("url").getAsString() : "";
            } catch (RuntimeException e) {
                return "";
            }
        }, uploadSignal);
    }

    /** The body of a successful answer; null when the call fails. */
    private byte[] fetch(Request request) {
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                String body = response.body().string();
                try {
                    errorCode = new Gson().fromJson(body, JsonObject.class).get("code").getAsInt();
                } catch (RuntimeException e) {
                    errorCode = response.code();
                }
                return null;
            }
            return response.body().bytes();
        } catch (IOException e) {
            return null;
        }
    }

    private Drawable decode(byte[] bytes) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap == null ? null : new BitmapDrawable(activity.getResources(), bitmap);
    }

    private static String host() {
        ApiClient api = ServiceLocator.getInstance().get(BeanKeys.BEAN_API);
        return api.getApiHost();
    }

    private static <T> void deliver(Callable<T> work, PublishSubject<T> signal) {
        Observable.fromCallable(work).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(signal::onNext, error -> { });
    }
}
