/*
 * Keeps a local cache of splash media in step with the server's list. For each handled intent it
 * loads the saved entry list, fetches the media list from the API, downloads each item that has no
 * file yet into the external cache directory, and saves the list again. Entries already cached
 * move to the front. New and refreshed entries are inserted at index 0, so items handled later end
 * up earlier: a server list of new items A then B gives [B, A, older entries].
 */
package lorriren.ui.bean;

import android.app.IntentService;
import android.content.Intent;

import lorriren.ResponseUnwrapper;
import lorriren.HttpCallFactory;
import lorriren.HttpClientProvider;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import lorriren.model.AppModel;
import lorriren.model.api.response.NMedia;
import lorriren.model.api.response.NSplashMediaListResponse;
import lorriren.presentation.ServiceLocator;
import lorriren.FileSizeFormatter;
import lorriren.IoUtils;
import lorriren.model.api.Api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;

public class SplashMediaPrefetchService extends IntentService {
    LinkedList<SplashMediaModel.SplashMedia> cachedMedia;

    /**
     * This is resolved from ServiceLocator when the service instance is created, so
     * "splash_media_model" must be registered before the service starts.
     */
    SplashMediaModel mediaModel =(SplashMediaModel)ServiceLocator.getInstance().get("splash_media_model");
    public SplashMediaPrefetchService() {
        super("SplashMediaPrefetchService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // save follows prefetchMedia even when prefetchMedia returned early, and in that case the
        // loaded list is written back as it was.
        cachedMedia = mediaModel.load(this);
        prefetchMedia();
        mediaModel.save(this, cachedMedia);
    }


    private void prefetchMedia() {
        Api apiService = (Api) ServiceLocator.getInstance().get("api");

        NSplashMediaListResponse splashs;
        // Any failure of the list request ends the prefetch without touching the cache.
        try {
            splashs = ResponseUnwrapper.execute(apiService.getSplashMediaList());
        } catch (Throwable e) {
            return;
        }

        OkHttpClient httpClient = HttpClientProvider.get();
        if (splashs.data == null || splashs.data.mediaList == null) {
            return;
        }
        for (NMedia media : splashs.data.mediaList) {
            File cacheFile = new File(getExternalCacheDir(), "splash-" + media.id);
            // An existing file counts as downloaded. A file with no matching entry stays on disk
            // but is not added to the list.
            if (cacheFile.exists()) {
                // Already downloaded: move a known entry to the front
                boolean existed = false;
                for (Iterator<SplashMediaModel.SplashMedia> iterator = cachedMedia.iterator(); iterator.hasNext();) {
                    SplashMediaModel.SplashMedia existedMedia = iterator.next();
                    if (existedMedia.id == media.id) {
                        iterator.remove();
                        existed = true;
                        break;
                    }
                }
                if (existed) {
                    // A fresh entry replaces the removed one and takes the server's current title.
                    SplashMediaModel.SplashMedia existedMedia = new SplashMediaModel.SplashMedia();
                    existedMedia.id = media.id;
                    existedMedia.title = media.title;
                    cachedMedia.add(0, existedMedia);
                }
                continue;
            }

            AppModel appModel = (AppModel) ServiceLocator.getInstance().get("app_model");
            // Downloads use the 720P media template, resolved for this item.
            String downloadUrl = appModel.getUriTemplate(AppModel.Property.TemplateMedia720P)
                    .resolve(media.toCloudMedia());

            InputStream input = null;
            FileOutputStream output = null;
            try {
                Request request = new Request.Builder()
                        .url(downloadUrl)
                        .build();
                Response response = httpClient.newCall(HttpCallFactory.getInstance().prepare(request)).execute();
                input = response.body().byteStream();
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                output = new FileOutputStream(cacheFile);
                FileSizeFormatter.copy(input, output);
                SplashMediaModel.SplashMedia splashMedia = new SplashMediaModel.SplashMedia();
                splashMedia.id = media.id;
                splashMedia.title = media.title;
                cachedMedia.add(0, splashMedia);
            } catch (Exception e) {
                // Deleting a partial file matters because the next run treats any existing file as
                // complete.
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
            } finally {
                IoUtils.closeQuietly(input);
                IoUtils.closeQuietly(output);
            }
        }
    }
}
