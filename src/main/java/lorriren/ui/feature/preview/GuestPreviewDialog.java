package lorriren.ui.feature.preview;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;

import lorriren.IoUtils;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.util.FileFormat;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.dialog.ShareToAppDialog;
import lorriren.ui.dialog.preview.GuestPreviewScreen;
import lorriren.util.ShareUtils;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import tc.lorriren.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Full-screen pages of media from outside the library: the photo another app hands over
 * (setMediaList), or the device's media that LocalPreviewActivity asks for (setup), shown by
 * {@link GuestPreviewScreen}, which dates each page and offers edit and share. Back closes the
 * dialog, which tells the close listener.
 */
public class GuestPreviewDialog extends DialogFragment {

    /** Told when the dialog is closed. */
    public interface OnCloseListener {
        void onClose();
    }

    List<Media> mediaList;
    /** The media shown first; null (or one not listed) shows the first of the list. */
    private Media startMedia;
    private Callable<List<Media>> loader;
    private OnCloseListener onCloseListener;
    private GuestPreviewScreen screen;
    private Subscription loading;

    public void setMediaList(List<Media> mediaList) {
        this.mediaList = mediaList;
    }

    /**
     * Shows the device's media, newest first: images only when imageOnly, those in previewDirs
     * unless showAllMedias (or no folder is given), taken since captureTime when it is positive,
     * and only the newest one when showCurrentOnly.
     */
    public void setup(Activity activity, String action, boolean imageOnly, List<String> previewDirs, boolean showAllMedias,
                      boolean showCurrentOnly, int sortType, long captureTime, boolean finishOnScreenOff) {
        ContentResolver resolver = activity.getContentResolver();
        List<String> dirs = showAllMedias ? null : previewDirs;
        loader = () -> queryLocalMedia(resolver, imageOnly, dirs, showCurrentOnly, captureTime);
    }

    public void setStartMedia(Media startMedia) {
        this.startMedia = startMedia;
    }

    /** The media the dialog shows now, null before it shows any. */
    protected Media getCurrentMedia() {
        return screen == null || mediaList == null ? null : screen.getCurrentItem();
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Preview);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_guest_preview, container, false);
        screen = new GuestPreviewScreen(requireActivity(), this, view);
        screen.shareSubject.subscribe(this::share);
        if (mediaList != null) {
            showMediaList(mediaList);
        } else if (loader != null) {
            loading = Observable.fromCallable(loader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showMediaList, e -> dismissAllowingStateLoss());
        }
        return view;
    }

    /** An empty list closes the dialog; otherwise the first media shows. */
    void showMediaList(List<Media> list) {
        if (list == null || list.isEmpty()) {
            dismissAllowingStateLoss();
            return;
        }
        mediaList = list;
        screen.setItems(list);
        if (list.indexOf(startMedia) > 0) {
            screen.showItem(list.indexOf(startMedia));
        }
    }

    /** A share app named by the menu gets the media at once; otherwise the user picks the app first. */
    void share(Pair<ShareTarget, List<Media>> request) {
        Activity activity = requireActivity();
        if (request.first.isDirectShare()) {
            ShareUtils.shareMedia(activity, request.second, request.first.appIntent);
        } else {
            ShareToAppDialog dialog = new ShareToAppDialog(activity);
            dialog.selectTargetEvent().subscribe((ShareMediaTarget target) ->
                    ShareUtils.shareMedia(activity, request.second, target.appIntent));
            dialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        screen.onResume();
    }

    @Override
    public void onPause() {
        screen.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (loading != null) {
            loading.unsubscribe();
        }
        screen.onStop();
        screen.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
    }

    static List<Media> queryLocalMedia(ContentResolver resolver, boolean imageOnly, List<String> dirs,
                                       boolean currentOnly, long since) {
        Uri uri = MediaStore.Files.getContentUri("external");
        StringBuilder selection = new StringBuilder(imageOnly ? "media_type = 1" : "media_type IN (1, 3)");
        List<String> args = new ArrayList<>();
        if (dirs != null && !dirs.isEmpty()) {
            selection.append(" AND (");
            for (int i = 0; i < dirs.size(); i++) {
                selection.append(i == 0 ? "" : " OR ").append("_data LIKE ?");
                args.add(dirs.get(i) + "/%");
            }
            selection.append(")");
        }
        if (since > 0) {
            selection.append(" AND datetaken >= ?");
            args.add(String.valueOf(since));
        }
        String[] projection = {"_id", "_data", "date_added", "datetaken", "mime_type", "_size"};
        List<Media> result = new ArrayList<>();
        Cursor cursor = resolver.query(uri, projection, selection.toString(), args.toArray(new String[0]), "datetaken DESC");
        try {
            while (cursor != null && cursor.moveToNext() && !(currentOnly && result.size() == 1)) {
                String path = cursor.getString(1);
                long added = cursor.getLong(2) * 1000;
                long taken = cursor.getLong(3);
                result.add(new LocalMedia(cursor.getLong(0), path, taken > 0 ? taken : added, added,
                        FileFormat.getFormatByMime(cursor.getString(4), path), cursor.getLong(5), taken, 0, 0, 0));
            }
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return result;
    }
}
