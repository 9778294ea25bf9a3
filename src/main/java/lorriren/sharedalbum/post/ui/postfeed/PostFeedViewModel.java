/*
 * Holds the state of a post being composed for one album: a description and a list of chosen media
 * items, which are published to the screen through a LiveData. handlePickResult and addMediaByIds
 * resolve picked keys or ids against the session library and append the items to the list, and
 * removeMedia takes items out. submitPost checks the selection and may ask the user before posting
 * on mobile data. doPost then sends the post through PostRepository on an IO thread and reports
 * the outcome both to the returned LiveData and to an analytics event that it opens before the
 * request. Most methods first ask PatchProxy and, when it redirects the call, skip their own body.
 */
package lorriren.sharedalbum.post.ui.postfeed;

import android.app.Activity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.model.api.Api;
import lorriren.MediaItemProvider;
import lorriren.Analytics2;
import lorriren.ServiceLocator2;
import io.reactivex.Observer;
import rx.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import lorriren.model.DeviceMediaModel;
import lorriren.model.LibraryModel;
import lorriren.model.data.MediaKey;
import lorriren.model.data.MediaItem2;
import lorriren.model.data.LocalMedia;
import lorriren.presentation.module.proxy.StreamProxy;
import lorriren.sharedalbum.R;
import lorriren.sharedalbum.post.PostRepository;
import lorriren.sharedalbum.post.PostResult;
import lorriren.commonutil.Analytics;
import solid.infrastructure.NetworkMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostFeedViewModel extends ViewModel {
    /**
     * Static hook read by every PatchProxy check in this class; when a check reports a redirect,
     * the call goes through accessDispatch and the body after it does not run.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Starts empty, so doPost counts a screen that never called setDesc as having no text.
     */
    private String desc = "";

    private long albumId;
    private Activity activity;
    /**
     * The working selection, in the order items were added. Every post to mediaLiveData sends this
     * same instance, so observers hold the mutable list itself; getSelectedMedia hands out a copy
     * instead.
     */
    private List<MediaItem2> selectedMedia = new ArrayList<>();
    private MutableLiveData<List<MediaItem2>> mediaLiveData = new MutableLiveData<>();
    private PostRepository postRepository = PostRepository.getInstance();
    /**
     * Subscription of the most recent doPost; each later post overwrites it, so onCleared disposes
     * only the last one.
     */
    private Disposable disposable;

    public PostFeedViewModel(Api apiService, long albumId, Activity activity) {
        this.albumId = albumId;
        this.activity = activity;

        // postValue delivers the empty selection on the main thread, so observers that attach
        // later still see it.
        mediaLiveData.postValue(selectedMedia);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void pickMedia() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8781, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8781, new Class[0], Void.TYPE);
            return;
        }
        startPickActivity();
    }

    private void startPickActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8782, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8782, new Class[0], Void.TYPE);
            return;
        }

        // The picker gets a copy of the current selection rather than this list; its answer comes
        // back through handlePickResult.
        ServiceLocator2.get(StreamProxy.class).startPickActivityForResult(activity,
                activity.getString(R.string.library_navBar_selectMedia_title),
                true, new ArrayList<>(selectedMedia), null, false);
    }

    public LiveData<List<MediaItem2>> getMediaLiveData() {
        return mediaLiveData;
    }

    public void removeMedia(MediaItem2 mediaItem) {
        if (PatchProxy.isSupport(new Object[]{mediaItem}, this, patchRedirect, false, 8783, new Class[]{MediaItem2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaItem}, this, patchRedirect, false, 8783, new Class[]{MediaItem2.class}, Void.TYPE);
            return;
        }
        // List.remove matches with equals and drops only the first match; an item not in the list
        // leaves it unchanged, and the list is still reposted.
        selectedMedia.remove(mediaItem);
        mediaLiveData.postValue(selectedMedia);
    }

    /**
     * Returns a new LiveData on each call, which later receives the result: an error text when the
     * selection is too large, otherwise whatever doPost delivers. While the confirmation dialog is
     * open, nothing is posted.
     */
    public LiveData<PostResult> submitPost() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8784, new Class[0], LiveData.class)) {
            return (LiveData) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8784, new Class[0], LiveData.class);
        }
        MutableLiveData<PostResult> liveData = new MutableLiveData<>();
        // More than 10000 items ends here with the localized toast text as the result, before any
        // request or analytics event.
        if(selectedMedia.size() > 10000){
            String toast = activity.getResources().getString(R.string.sharing_toast_sentMoreThanFiveHundreds);
            liveData.postValue(new PostResult(toast));
            return liveData;
        }
        List<Long> mediaIds = new ArrayList<>();
        boolean shouldShowConfirmDialog = false;
        for (MediaItem2 mediaItem : selectedMedia) {
            // The flag turns true at the first item that is not synced and stays true; ids are
            // kept in selection order for the request and the analytics key.
            shouldShowConfirmDialog |= !mediaItem.isSynced();
            mediaIds.add(mediaItem.id);
        }
        if (shouldShowConfirmDialog) {
            NetworkMonitor networkMonitor = (NetworkMonitor) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_NETWORK_MONITOR);
            // The dialog is kept only when isOn is true and isWifi is false. Example: two items,
            // one of them unsynced, on mobile data keeps the flag true; on Wi-Fi it becomes false
            // and the post goes ahead with enableFullNet false.
            shouldShowConfirmDialog = networkMonitor.isOn() && !networkMonitor.isWifi();
        }
        if (shouldShowConfirmDialog) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.streams_alert_willSyncMedia_title)
                    .setPositiveButton(R.string.streams_alert_willSyncMedia_primaryButton, (dlg, which) -> {
                        dlg.dismiss();
                        // Both buttons post; only the primary one passes enableFullNet true.
                        doPost(mediaIds, liveData, true);
                    })
                    .setNegativeButton(R.string.streams_alert_willSyncMedia_secondaryButton, (dlg, which) -> {
                        dlg.dismiss();
                        doPost(mediaIds, liveData, false);
                    })
                    .show();
        } else {
            doPost(mediaIds, liveData, false);
        }
        return liveData;
    }

    /**
     * The begin and end analytics events share a key built from mediaIds.hashCode(). Both ends use
     * this same list, so each request's events pair up.
     */
    private void doPost(List<Long> mediaIds,MutableLiveData<PostResult> liveData, boolean enableFullNet){
        Analytics.beginEvent(Analytics.AnalyticsEvent.POST_FEED_RESULT, String.valueOf(mediaIds.hashCode()));

        boolean hasMedia = selectedMedia != null && selectedMedia.size() > 0;
        boolean hasText = !TextUtils.isEmpty(desc);
        // 1: text and media, 2: media only, 0: text only, 3: neither
        int modelCode;
        // Example: an empty desc with two selected items gives hasText false and hasMedia true, so
        // modelCode is 2.
        if(hasText && hasMedia){
            modelCode = 1;
        }else if(hasMedia){
            modelCode = 2;
        }else if(hasText){
            modelCode = 0;
        }else{
            modelCode = 3;
        }

        Analytics2.logEvent("clickSend",modelCode);
        // subscribeOn moves the request onto an IO thread, and no observeOn follows, so the
        // callbacks below also run off the main thread; that is why results reach the LiveData
        // through postValue.
        postRepository
                .post(albumId, desc, mediaIds, enableFullNet)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<PostResult>() {
                    // Set by onNext so that onComplete can tell whether the caller already
                    // received a result.
                    private boolean delivered;

                    @Override
                    public void onNext(PostResult postResult) {
                        delivered = true;
                        deliverResult(postResult);
                    }

                    @Override
                    public void onSubscribe(Disposable subscription) {
                        if (PatchProxy.isSupport(new Object[]{subscription}, this, patchRedirect, false, 8794, new Class[]{Disposable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{subscription}, this, patchRedirect, false, 8794, new Class[]{Disposable.class}, Void.TYPE);
                            return;
                        }
                        disposable = subscription;
                    }

                    public void deliverResult(PostResult postResult) {
                        if (PatchProxy.isSupport(new Object[]{postResult}, this, patchRedirect, false, 8795, new Class[]{PostResult.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{postResult}, this, patchRedirect, false, 8795, new Class[]{PostResult.class}, Void.TYPE);
                            return;
                        }
                        liveData.postValue(postResult);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, patchRedirect, false, 8796, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false, 8796, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        Log.e("postFeedVm", throwable.toString());
                        throwable.printStackTrace();
                        // The throwable's message becomes the result text, both for the caller and
                        // for the analytics event.
                        PostResult postResult = new PostResult(throwable.getMessage());
                        liveData.postValue(postResult);

                        reportPostResult(mediaIds, postResult);
                    }

                    @Override
                    public void onComplete() {
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8797, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8797, new Class[0], Void.TYPE);
                            return;
                        }
                        // On completion without a delivered result the caller's LiveData receives null. The success result
                        // below, code 3 with message "success", goes only to the analytics event.
                        if (!delivered) {
                            liveData.postValue(null);
                        }

                        PostResult result = new PostResult("success");
                        result.code = 3;
                        reportPostResult(mediaIds, result);
                    }
                });
    }

    private void reportPostResult(List<Long> mediaList, PostResult result) {
        if (PatchProxy.isSupport(new Object[]{mediaList, result}, this, patchRedirect, false, 8786, new Class[]{List.class, PostResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaList, result}, this, patchRedirect, false, 8786, new Class[]{List.class, PostResult.class}, Void.TYPE);
            return;
        }
        // The end event carries code and message as parameters and the id list as extra JSON. Its
        // key is rebuilt from mediaList.hashCode(), matching the key doPost passed to beginEvent.
        Map<String, Object> param = new HashMap<>();
        param.put("code", result.code);
        param.put("message", result.message);
        JSONObject extParams = new JSONObject();
        try {
            extParams.put("mediaList", mediaList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Analytics.endEvent(Analytics.AnalyticsEvent.POST_FEED_RESULT, String.valueOf(mediaList.hashCode()), param, extParams);
    }

    @Override
    public void onCleared() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8787, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8787, new Class[0], Void.TYPE);
            return;
        }
        super.onCleared();
        // Disposing stops further callbacks from the latest post after the ViewModel is cleared;
        // disposable stays null when no post was made.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public void handlePickResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 8788, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 8788, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        List<MediaKey> selectedMediaKeys = new ArrayList<>();
        // Any other request or result code, a cancelled pick included,
        // still resolves an empty list, which reposts the unchanged selection.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Only request code 100 with RESULT_OK is read. Key strings come from the
            // "selected_media_keys" extra, and strings for which MediaKey.parse returns null are
            // skipped.
            for (String selected : data.getStringArrayExtra("selected_media_keys")) {
                MediaKey k = MediaKey.parse(selected);
                if (k != null) {
                    selectedMediaKeys.add(k);
                }
            }
        }
        resolveMediaKeys(selectedMediaKeys);
    }

    /**
     * Appends the item for each key to selectedMedia, then posts the list once. Keys of type 6 are
     * looked up by media id and dropped when unknown. Keys of type 1 try the library by local id,
     * then the device media model. Any other type is ignored. Entries already selected stay, and
     * nothing checks for repeats.
     */
    private void resolveMediaKeys(List<MediaKey> selectedMediaKeys) {
        if (PatchProxy.isSupport(new Object[]{selectedMediaKeys}, this, patchRedirect, false, 8789, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selectedMediaKeys}, this, patchRedirect, false, 8789, new Class[]{List.class}, Void.TYPE);
            return;
        }
        LibraryModel model = (LibraryModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_LIB_MODEL);
        DeviceMediaModel _deviceMediaModel = (DeviceMediaModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_DEVICE_MEDIA_MODEL);
        MediaItemProvider _mediaItemProvider = model.getMediaItemProvider();
        for (MediaKey k : selectedMediaKeys) {
            if (k.getType() == 6) {
                MediaItem2 mediaItem = _mediaItemProvider.getById(k.getMediaId());
                if (mediaItem != null) {
                    selectedMedia.add(mediaItem);
                }
                continue;
            }
            if (k.getType() == 1) {
                MediaItem2 mediaItem = _mediaItemProvider.getByLocalId(k.getLocalId());
                if (mediaItem != null) {
                    selectedMedia.add(mediaItem);
                    continue;
                }
                // not in the library yet: build the item from the device media
                LocalMedia localMedia = _deviceMediaModel.getMedia(k.getLocalId());
                if (localMedia != null) {
                    selectedMedia.add(_mediaItemProvider.createFromLocal(localMedia));
                }
            }
        }
        mediaLiveData.postValue(selectedMedia);
    }

    /**
     * Ids with no library item are skipped; a null or empty array returns before anything is
     * posted.
     */
    public void addMediaByIds(long[] selectedIds) {
        if (PatchProxy.isSupport(new Object[]{selectedIds}, this, patchRedirect, false, 8790, new Class[]{long[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selectedIds}, this, patchRedirect, false, 8790, new Class[]{long[].class}, Void.TYPE);
            return;
        }
        if (selectedIds == null || selectedIds.length == 0) {
            return;
        }
        LibraryModel model = (LibraryModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_LIB_MODEL);
        MediaItemProvider mediaItemProvider = model.getMediaItemProvider();

        for (long id : selectedIds) {
            MediaItem2 mediaItem = mediaItemProvider.getById(id);
            if (mediaItem != null) {
                selectedMedia.add(mediaItem);
            }
        }
        mediaLiveData.postValue(selectedMedia);
    }

    /**
     * Swaps the list reference without posting it, so observers first see the new list at the next
     * add or remove, which then posts the caller's own list.
     */
    public void setSelectedMedia(List<MediaItem2> selectedMedia) {
        this.selectedMedia = selectedMedia;
    }

    public List<MediaItem2> getSelectedMedia() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8791, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8791, new Class[0], List.class);
        }
        // A copy, so changes to the result leave the selection and observers untouched.
        return new ArrayList<>(selectedMedia);
    }
}
