package lorriren;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.util.Pair;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lorriren.model.api.ApiClient;
import lorriren.model.api.response.NMediaTemplateResponse;
import lorriren.model.api.response.NPipeLine;
import lorriren.model.api.response.NResponse;
import lorriren.model.api.response.NTemplateResponse;
import lorriren.model.api.response.NUploadedMediaResultResponse;
import lorriren.model.data.Card;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.Sticker;
import lorriren.xeditor.FileHelper;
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

/**
 * The editor's bling templates for one photo, from the server on the API host: the list grouped
 * into its categories, a JSON template's stickers for the photo and the photo drawn with them, and,
 * for templates that need the full photo, its upload and the address of the template's picture of
 * it. The server's answers reach the caller on the main thread; an answer with a code other than 0
 * is an error with the server's message.
 */
public class TemplateRepository {
    private static final String TEMPLATE = "/v1/template/detail";
    private static final String UPLOAD = "/v1/template/upload";
    private static final String RENDER = "/v1/template/render";

    private final Context context;
    private final Media media;
    private final String sessionId;
    private final String uploadToken;
    private final String extraInfo;
    private final OkHttpClient client = new OkHttpClient();
    /** The uploaded photo's md5, which names it in the address of a template's picture. */
    private volatile String uploadedMd5;

    public TemplateRepository(Context context, Media media, String sessionId, String uploadToken, String extraInfo) {
        this.context = context;
        this.media = media;
        this.sessionId = sessionId;
        this.uploadToken = uploadToken;
        this.extraInfo = extraInfo;
    }

    /**
     * Each template under each of its types, the categories in the order they first appear, the
     * first one shown first.
     */
    public Observable<Pair<TemplateCategoryInfo, Map<String, List<NTemplateResponse.Template>>>> loadCategories(NTemplateResponse response) {
        return Observable.fromCallable(() -> {
            Map<String, List<NTemplateResponse.Template>> byType = new LinkedHashMap<>();
            for (NTemplateResponse.Template template : response.data.templates) {
                for (String type : template.types) {
                    if (!byType.containsKey(type)) {
                        byType.put(type, new ArrayList<>());
                    }
                    byType.get(type).add(template);
                }
            }
            List<TemplateCategoryInfo.Category> categories = new ArrayList<>();
            for (Map.Entry<String, List<NTemplateResponse.Template>> entry : byType.entrySet()) {
                categories.add(new TemplateCategoryInfo.Category(entry.getKey(), entry.getValue()));
            }
            return Pair.create(new TemplateCategoryInfo(categories, 0), byType);
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /** A JSON template's stickers for this photo. */
    public Observable<NMediaTemplateResponse> loadTemplate(String id) {
        HttpUrl url = HttpUrl.get(host() + TEMPLATE).newBuilder()
            .addQueryParameter("id", id)
            .addQueryParameter("session_id", sessionId)
            .build();
        return call(new Request.Builder().url(url).build(), NMediaTemplateResponse.class);
    }

    /** The photo with the stickers of every pipeline drawn on it; runs on the calling thread. */
    public Observable<Drawable> renderSticker(Card.StickerData stickerData) {
        return Observable.fromCallable(() -> {
            List<Sticker> stickers = new ArrayList<>();
            for (NPipeLine pipeline : stickerData.pipelines) {
                if (pipeline.sticker != null) {
                    stickers.addAll(pipeline.sticker);
                }
            }
            Bitmap photo = FileHelper.loadBitmap(null, mediaPath());
            return new BitmapDrawable(context.getResources(), new StickerHelper(context).apply(photo, stickers));
        });
    }

    /** Uploads the photo's file; its md5 then names it in getTemplateUrl. */
    public Observable<NUploadedMediaResultResponse> uploadMedia() {
        File file = new File(mediaPath());
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
            .addFormDataPart("token", uploadToken)
            .addFormDataPart("extra", extraInfo)
            .build();
        return call(new Request.Builder().url(host() + UPLOAD).post(body).build(), NUploadedMediaResultResponse.class)
            .doOnNext(result -> uploadedMd5 = result.data.md5);
    }

    /** The address of the template's picture of the uploaded photo. */
    public String getTemplateUrl(String id) {
        return HttpUrl.get(host() + RENDER).newBuilder()
            .addQueryParameter("id", id)
            .addQueryParameter("md5", uploadedMd5)
            .build().toString();
    }

    public int getTargetWidth() {
        return media.width;
    }

    public int getTargetHeight() {
        return media.height;
    }

    private String mediaPath() {
        return media instanceof LocalMedia ? ((LocalMedia) media).localPath : media.sourcePath;
    }

    private <T extends NResponse> Observable<T> call(Request request, Class<T> type) {
        return Observable.fromCallable(() -> {
            try (Response response = client.newCall(request).execute()) {
                T answer = new Gson().fromJson(response.body().string(), type);
                if (answer == null || answer.code != 0 || !response.isSuccessful()) {
                    throw new IOException(answer != null && answer.message != null ? answer.message : "HTTP " + response.code());
                }
                return answer;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static String host() {
        ApiClient api = ServiceLocator.getInstance().get(BeanKeys.BEAN_API);
        return api.getApiHost();
    }
}
