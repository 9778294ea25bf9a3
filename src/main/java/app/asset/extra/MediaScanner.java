/*
 * Declares a media scanner wrapper: a Flowable of String changes, a local media list,
 * disconnection, and two boolean scan calls, one taking an Android completion listener and one
 * taking MIME types.
 */
package app.asset.extra;

import io.reactivex.Flowable;
import android.media.MediaScannerConnection;

import cn.lorriren.domain.core.entity.LocalMedia;

import java.util.List;

public interface MediaScanner {
    Flowable<String> getChange();

    List<LocalMedia> getLocalMedia();

    void disconnect();

    boolean scanFiles(String[] paths, MediaScannerConnection.OnScanCompletedListener listener);

    boolean scanFilesWithMimeTypes(String[] paths, String[] mimetypes);
}
