package lorriren.xeditor.bling;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.gson.Gson;

import java.io.IOException;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.TemplateRepository;
import lorriren.model.AppModel;
import lorriren.model.api.ApiClient;
import lorriren.model.api.response.NTemplateDataResponse;
import lorriren.model.api.response.NTemplateResponse;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaGroup;
import lorriren.xeditor.FileHelper;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * BlingActivity's templates for one photo, through the editor's TemplateRepository: the list and
 * its categories, a JSON template's data (the id of its picture), the photo's upload for templates
 * that need it and the address of a template's picture.
 */
public class BlingPresenter extends TemplateRepository {
    private final Context context;
    private final Media media;
    private final OkHttpClient client = new OkHttpClient();

    public BlingPresenter(Context context, Media media) {
        super(context, media, "", "", "");
        this.context = context;
        this.media = media;
    }

    /** Cancels the requests still running. */
    public void release() {
        client.dispatcher().cancelAll();
    }

    public Observable<androidx.core.util.Pair<lorriren.TemplateCategoryInfo, java.util.Map<String, java.util.List<NTemplateResponse.Template>>>> buildCategories(NTemplateResponse response) {
        return loadCategories(response);
    }

    /** The template list asked of the server again; nothing is sent when it gives none. */
    public Observable<NTemplateResponse> requestTemplates() {
        return Observable.fromCallable(() -> {
            AppModel appModel = ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL);
            return appModel.getTemplates(new NTemplateResponse.NTemplateStringer());
        }).filter(response -> response != null);
    }

    /** A JSON template's data for this photo: the id of the template's picture. */
    public Observable<NTemplateDataResponse> fetchTemplateData(String id) {
        ApiClient api = ServiceLocator.getInstance().get(BeanKeys.BEAN_API);
        HttpUrl url = HttpUrl.get(api.getApiHost() + "/v1/template/data").newBuilder().addQueryParameter("id", id).build();
        return Observable.fromCallable(() -> {
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                NTemplateDataResponse answer = new Gson().fromJson(response.body().string(), NTemplateDataResponse.class);
                if (answer == null || answer.code != 0 || !response.isSuccessful()) {
                    throw new IOException(answer != null && answer.message != null ? answer.message : "HTTP " + response.code());
                }
                return answer;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** The photo as it is, the group type naming no template. */
    public Observable<Drawable> renderCustom(MediaGroup.MediaGroupType type) {
        return Observable.fromCallable(() -> new BitmapDrawable(context.getResources(), FileHelper.loadBitmap(null,
            media instanceof LocalMedia ? ((LocalMedia) media).localPath : media.sourcePath)));
    }

    public Observable<?> prepareOriginal() {
        return uploadMedia();
    }

    public String getImagePath(String id) {
        return getTemplateUrl(id);
    }
}
