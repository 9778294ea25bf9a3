/*
 * Backs a media-picking screen. Library sections load off the main thread, and a selection stashed
 * earlier in the share bucket can be handed back. On completion the chosen keys go back to the
 * calling activity as strings. The exclude map is copied into this object's own map when it is
 * built, so later changes to the caller's map do not change what gets filtered.
 */
package lorriren.ui.presenter;

import android.app.Activity;
import android.content.Intent;

import lorriren.App;
import lorriren.model.LibModel;
import lorriren.model.data.MediaKey;
import lorriren.presenters.LibPresenters;
import lorriren.ShareBucket;
import lorriren.TraceKit;
import lorriren.ui.widget.mosaic.MediaSection;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class PickPresenter {
    private final LibModel libModel;
    private final ShareBucket shareBucket;
    private final TraceKit traceKit;

    private final boolean showSecret;
    /**
     * Only the keys are used, as the exclusion set given to the library loader. The Boolean values
     * are never read here.
     */
    private final HashMap<String, Boolean> excludeMediaMap = new HashMap<>();
    private final Activity activity;

    public PickPresenter(Activity activity, HashMap<String, Boolean> excludeMedia, boolean showSecret) {
        this.activity = activity;
        libModel = (LibModel) App.getInstance().getBean("session_lib_model");
        traceKit = (TraceKit) App.getInstance().getBean("trace_kit");
        shareBucket = (ShareBucket) App.getInstance().getBean("share_bucket");
        excludeMediaMap.putAll(excludeMedia);
        this.showSecret = showSecret;
    }

    public Set<MediaKey> getRestoredSelection() {
        // The cast is unchecked, so whatever was stored under this key must be a Set of MediaKey,
        // or callers fail with a ClassCastException when they use it.
        return (Set<MediaKey>) shareBucket.takeObject("share.media_selection");
    }

    public Observable<List<MediaSection>> loadLibrary(long libId) {
        // Work runs on the io scheduler and results arrive on the main thread, so subscribers can
        // update views directly.
        return LibPresenters.loadLibPickMediaSection(libModel, showSecret, libId, excludeMediaMap.keySet())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Boolean> debugMediaObservable() {
        return traceKit.extraMediaInfoSignal().observeOn(AndroidSchedulers.mainThread());
    }

    public void selectDone(Set<MediaKey> selection) {
        Intent data = new Intent();
        // The array is sized to the selection and filled in the set's iteration order. For
        // example, three keys give a three-element array of their toString forms.
        String[] selectionKeys = new String[selection.size()];
        int i = 0;
        for (MediaKey key : selection) {
            selectionKeys[i++] = key.toString();
        }
        data.putExtra("selected_media_keys", selectionKeys);
        // The result has to be set before finish, or the caller would not receive RESULT_OK with
        // the keys.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    public void selectCancel() {
        // No result is set here, so the caller gets the activity's default canceled result.
        activity.finish();
    }
}
