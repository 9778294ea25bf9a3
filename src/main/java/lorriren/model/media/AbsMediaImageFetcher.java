/*
 * Glide DataFetcher that supplies an image InputStream for a Media item, taken from a local copy
 * when possible and otherwise from the network. loadData asks the session LibModel, looked up by
 * bean name, for a matching LocalMedia. If one exists, the subclass's fetchLocal is tried first,
 * and a null result or any throwable falls through to the network. Cloud and stream media are then
 * fetched from the subclass's URL with the app's media-image OkHttp client. The open stream is
 * kept in data so that cleanup can close it, and cleanup also deletes the local JPEG path derived
 * from the remembered LocalMedia.
 */
package lorriren.model.media;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import lorriren.App;
import lorriren.model.LibModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.StreamMedia;
import lorriren.model.error.EPClientError;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import solid.util.IOUtils;
import solid.util.L;

abstract class AbsMediaImageFetcher implements DataFetcher<InputStream> {
    private final Context context;
    private final Media media;
    private final String tag;

    /**
     * The stream handed to Glide; it is read by cleanup and reset to null whenever loading fails.
     */
    protected InputStream data;
    /**
     * Remembered from loadData so cleanup can delete the JPEG file derived from it; it stays null
     * when no local match was found.
     */
    private LocalMedia localMedia;

    AbsMediaImageFetcher(Context context, Media media, String tag) {
        // Keeps the application context rather than the caller's context, so the fetcher holds no
        // reference to a shorter-lived one.
        this.context = context.getApplicationContext();
        this.media = media;
        this.tag = tag;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        try {
            LibModel libModel = (LibModel) App.getInstance().getBean("session_lib_model");
            localMedia = libModel.queryLocalMediaByMedia(media);
            if (localMedia != null) {
                try {
                    data = fetchLocal(context, localMedia);
                    if (data != null) {
                        callback.onDataReady(data);
                        return;
                    }
                } catch (Throwable e) {
                    // Local failures are swallowed so the network branch below still gets a
                    // chance.
                    data = null;
                }
            }
            // Media that is neither CloudMedia nor StreamMedia skips the network, so when the
            // local path gave nothing, onDataReady below receives null.
            if (media instanceof CloudMedia || media instanceof StreamMedia) {
                String url = getUrl(context, media);
                if (TextUtils.isEmpty(url)) {
                    throw EPClientError.noPreviewError();
                } else {
                    Response response = App.getInstance().provideMediaImageHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    // Checked before isSuccessful so that 403, 404 and a null response raise the
                    // no-preview error instead of a generic HTTP IOException.
                    if (isNoPreview(response)) {
                        if (response != null) {
                            IOUtils.close(response.body().byteStream());
                        }
                        throw EPClientError.noPreviewError();
                    }
                    if (!response.isSuccessful()) {
                        IOUtils.close(response.body().byteStream());
                        throw new IOException("HTTP " + response.code());
                    }
                    String contentLength = response.header("Content-Length");
                    // Wraps the body stream with the Content-Length header value so that Glide's
                    // reader can use the expected byte count.
                    data = ContentLengthInputStream.obtain(response.body().byteStream(), contentLength);
                }
            }
            callback.onDataReady(data);
        } catch (Exception e) {
            L.w(tag, "failed to fetch media image: " + media.getKey());
            callback.onLoadFailed(e);
            IOUtils.close(data);
            data = null;
        }
    }

    protected abstract InputStream fetchLocal(Context context, LocalMedia localMedia) throws IOException;

    protected abstract String getUrl(Context context, Media media);

    @Override
    public final void cleanup() {
        IOUtils.close(data);
        if (localMedia != null) {
            // Deletes the JPEG file that MediaProviderUtils maps to this LocalMedia once Glide has
            // finished with the data.
            File localJPEGFilePath = MediaProviderUtils.getLocalJPEGFilePath(localMedia);
            if (localJPEGFilePath.exists()) {
                localJPEGFilePath.delete();
            }
        }
    }

    @Override
    public final void cancel() {

    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public com.bumptech.glide.load.DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    private boolean isNoPreview(Response response) {
        // Treats a missing response, 404 or 403 as "no preview" rather than as a transport error.
        return response == null || response.code() == 404 || response.code() == 403;
    }
}
