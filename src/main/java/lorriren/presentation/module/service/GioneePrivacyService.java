/*
 * A privacy-media contract that ARouter can supply through IProvider, covering lookups by Uri, raw
 * InputStreams for PrivacyMediaFile data, EXIF copying and callback-driven batch actions. The
 * encrypt, decrypt and delete methods take success and fail callbacks and return an Action1, so
 * the media to process is supplied later, when the caller invokes that returned action.
 */
package lorriren.presentation.module.service;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import androidx.core.util.Pair;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;

import rx.functions.Action1;
import okhttp3.OkHttpClient;
import rx.Observable;
import lorriren.PhotoViewItem;
import lorriren.model.data.Media;
import lorriren.model.data.PrivacyMediaFile;
import lorriren.model.data.MediaItem2;
import lorriren.preview.network.PreviewLoader;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public interface GioneePrivacyService extends IProvider {
    boolean supportHardWareEncrypt();

    void openPrivacySpace(Activity activity);

    /**
     * Results arrive as List<MediaItem2> values through an RxJava 1 Observable, not as a direct
     * return.
     */
    Observable<List<MediaItem2>> getPrivacyMediaByExternal(Activity activity, boolean isFromCamera,
        boolean isTakePhoto, List<String> requestPaths);

    String queryPrivacyMediaPathByUri(Context context, Uri tUri);

    InputStream getPrivacyMediaInputStream(PrivacyMediaFile sourceFile);

    void copyExif(PrivacyMediaFile sourceFile, File desFile, boolean isEncrypt, String copyPath);

    /**
     * A final modifier on an abstract interface parameter binds nothing for implementers or
     * callers.
     */
    void setPrivacy(final boolean isPrivacy);

    InputStream fetchPrivacyPreviewStream(Context context, String path, PrivacyMediaFile file, int widthPixel,
        int heightPixel);

    InputStream fetchPrivacyOriginStream(PrivacyMediaFile file);

    InputStream fetchPrivacyThumbStream(Context context, PrivacyMediaFile file);

    PhotoViewItem getPrivacyPhotoViewItem(Media media, OkHttpClient client, PreviewLoader loader, Handler handler);

    /**
     * Unlike the encrypt and delete actions, this one expects androidx Pair values that join the
     * media list with a View.
     */
    Action1<Pair<List<Media>, View>> decryptGionee(Activity activity, Action1<List<Media>> successCallback,
                                                  Action1<List<Media>> failCallback);

    Action1<List<Media>> encryptGionee(Activity activity, Action1<List<Media>> successCallback,
                                      Action1<List<Media>> failCallback);

    Action1<List<Media>> deleteGionee(Activity activity, Action1<List<Media>> successCallback,
                                     Action1<List<Media>> failCallback);
}
