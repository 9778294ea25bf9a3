/*
 * Background IntentService that refreshes the splash media cached in the external cache directory.
 * For each intent it loads the saved item list into pendingMedia and turns the splash flag off if
 * that list is empty. It then fetches the server's media list, downloads each file that is not yet
 * present as "splash-<id>", and moves new or already-listed items to the front of pendingMedia.
 * Finally it saves the list back. IntentService runs these intents one at a time on a worker
 * thread, so pendingMedia is only touched from there.
 */
package lorriren.model;

import android.app.IntentService;
import android.content.Intent;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import lorriren.model.api.ApiService;
import lorriren.model.api.response.NMedia;
import lorriren.model.api.response.NSplashMediaListResponse;
import lorriren.model.media.MediaStateResolver;
import lorriren.network.RequestSigner;
import lorriren.presentation.ServiceLocator;
import solid.io.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedList;

public class SplashMediaPrefetchService extends IntentService {
    /**
     * These lookups run when the service instance is constructed, so the locator needs both keys
     * registered before the service starts.
     */
    AppModel appModel = (AppModel) ServiceLocator.getInstance().get("app_model");
    SplashMediaModel splashMediaModel = (SplashMediaModel) ServiceLocator.getInstance().get("splash_media_model");
    LinkedList<SplashMediaModel.Item> pendingMedia;

    public SplashMediaPrefetchService() {
        super("SplashMediaPrefetchService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        pendingMedia = splashMediaModel.load(this);
        // The flag is decided from the list as loaded; downloads later in this same run do not
        // turn it back on.
        if (pendingMedia.size() == 0) {
            appModel.set(AppModel.Key.ShowSplashMedia, false);
        }
        prefetchMedia();
        // Saving happens even when prefetchMedia returned early, so the loaded list is always
        // written back.
        splashMediaModel.save(this, pendingMedia);
    }

    private void prefetchMedia() {
        ApiService api = (ApiService) ServiceLocator.getInstance().get("api");

        NSplashMediaListResponse response;
        // Any failure of the list request ends the prefetch quietly and leaves pendingMedia
        // unchanged.
        try {
            response = api.fetchSplashMedia();
        } catch (Throwable e) {
            return;
        }

        OkHttpClient httpClient = new OkHttpClient();
        for (NMedia image : response.data.mediaList) {
            File target = new File(getExternalCacheDir(), "splash-" + image.id);
            // A file already on disk is not downloaded again. It is moved to the front only if its
            // id is already in the list, so a file with no list entry stays out of the list.
            if (target.exists()) {
                // Already cached: move a known entry to the front of the list
                boolean removed = false;
                Iterator<SplashMediaModel.Item> iterator = pendingMedia.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().id == image.id) {
                        iterator.remove();
                        removed = true;
                        // The loop stops at the first match, so at most one entry is removed and
                        // re-added.
                        break;
                    }
                }
                if (removed) {
                    SplashMediaModel.Item item = new SplashMediaModel.Item();
                    item.id = image.id;
                    item.title = image.title;
                    // Adding at index 0 reverses the server order. For server items A, B, C the
                    // list starts C, B, A, followed by the untouched older entries.
                    pendingMedia.add(0, item);
                }
            } else {
                String url = MediaStateResolver.resolveUrl(image.toCloudMedia());
                Request request = new Request.Builder().url(url).build();
                // The request is signed before it is executed.
                request = RequestSigner.getInstance().sign(request);
                ResponseBody body = null;
                OutputStream f = null;
                try {
                    Response response = httpClient.newCall(request).execute();
                    body = response.body();
                    // A non-2xx status is routed into the catch block, so the file is deleted just
                    // as for an I/O error.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    InputStream in = body.byteStream();
                    f = new FileOutputStream(target);
                    IoUtils.copy(in, f);
                    SplashMediaModel.Item item = new SplashMediaModel.Item();
                    item.id = image.id;
                    item.title = image.title;
                    // The item is listed only after the whole body has been copied to disk.
                    pendingMedia.add(0, item);
                } catch (Throwable e) {
                    //ignore
                    lorriren.IoUtils.closeQuietly(f);
                    f = null;
                    target.delete();
                } finally {
                    lorriren.IoUtils.closeQuietly(f);
                    // The response body is closed on every path, whether the copy succeeded or
                    // failed.
                    lorriren.IoUtils.closeQuietly(body);
                }
            }
        }
    }
}
