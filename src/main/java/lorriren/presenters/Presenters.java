/*
 * Static helpers that let screens run server requests, device media and contact loading,
 * friend-list sorting and media hiding or unhiding as RxJava 1 Observables. Most factories wrap
 * one blocking Api or model call in Observable.create, emit a single value and complete,
 * subscribing on the io scheduler and delivering on the Android main thread. A few leave threading
 * to the caller, and the dialog-driven ones subscribe on the main thread because they build UI.
 * The hide and unhide flows split media into server-side and upload work, drive a shared
 * ProgressDialog and report through a Subscriber the caller passes in. Dependencies not passed as
 * arguments are looked up from App by string bean names.
 */
package lorriren.presenters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import android.text.TextUtils;

import lorriren.App;
import lorriren.model.DeviceContactModel;
import lorriren.model.DeviceMediaModel;
import lorriren.model.LibModel;
import lorriren.model.SessionModel;
import lorriren.model.StreamModel;
import lorriren.model.UserModel;
import lorriren.model.api.Api;
import lorriren.model.api.request.ContactsOutput;
import lorriren.model.api.response.NResponse;
import lorriren.model.api.response.NStreamMedia;
import lorriren.model.api.response.NStreamMediaListResponse;
import lorriren.model.api.response.NStreamResponse;
import lorriren.model.api.response.NSuggestionResponse;
import lorriren.model.api.response.NUsersResponse;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.Contact;
import lorriren.model.data.FaceTarget;
import lorriren.model.data.Feed;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.SingleContact;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamFeed;
import lorriren.model.data.StreamMedia;
import lorriren.model.data.TriggerReason;
import lorriren.model.data.User;
import lorriren.model.event.LocalMediaUploadEvent;
import lorriren.model.media.MediaLoader;
import lorriren.model.util.IsoDateUtils;
import lorriren.service.FileDownloadManager;
import lorriren.service.SyncManager;
import lorriren.ui.bean.AsyncKit;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.dialog.PickFaceTargetDialog;
import lorriren.ui.dialog.ShareToStreamDialog;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.util.CommonUtils;
import lorriren.util.NavUtils;
import lorriren.util.SchemaUtils;
import lorriren.util.SecretUtils;
import lorriren.util.functor.MediaAggregators;
import lorriren.util.functor.MediaComparators;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import solid.download.DownloadTask;
import solid.download.DownloadTaskListener;
import solid.rx.EmptySubscriber;
import solid.rx.IgnoreErrorSubscriber;
import solid.util.FileUtils;
import solid.util.Lists;
import solid.util.MediaStoreUtils;
import solid.util.ToastUtils;

import tc.lorriren.R;

/**
 * Non-instantiable holder whose members are all static; screens call them directly with the models
 * and Api they hold.
 */
@SuppressWarnings({"unused", "ResultOfMethodCallIgnored"})
public final class Presenters {

    // Private so the holder cannot be instantiated.
    private Presenters() {
    }

    // Every reportSettingChange call runs on this one-thread executor, so setting reports reach
    // the Api one at a time, in the order they were submitted.
    private static Executor sReportSettingsExecutor = Executors.newSingleThreadExecutor();

    // A feed counts as new only when it exists, was created after the stored read time for this
    // stream, and was posted by someone other than userId; e.g. read time 1000 and createdAt
    // parsing to 2000 gives true unless feed.userId equals userId.
    public static boolean isNewFeed(StreamModel streamModel, long userId, long streamId, StreamFeed feed) {
        return feed != null
                && streamModel.getStreamFeedReadTime(streamId) < IsoDateUtils.fromIsoDateFormat(feed.createdAt)
                && feed.userId != userId;
    }

    // Fetches the suggestion and converts its data to a Feed; because the work runs inside
    // Observable.create, anything the Api call throws reaches the subscriber's onError rather than
    // the caller.
    public static Observable<Feed> loadSuggestionDetail(final Api api, final long suggestionId) {
        return Observable.<Feed>create(new Observable. OnSubscribe<Feed> (){
            @Override
            public void call(Subscriber<? super Feed> subscriber) {
                subscriber.onNext(api.getSuggestionDetail(suggestionId).data.toFeed());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // Emits a single null because Void has no values, so subscribers get one onNext as a done
    // signal after the server call returns; the 1 is forwarded to the Api as given.
    public static Observable<Void> ignoreSuggestion(final Api api, final long suggestionId) {
        return Observable.<Void>create(new Observable. OnSubscribe<Void> (){
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                api.ignoreSuggestion(suggestionId, 1);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // Same done-signal pattern as ignoreSuggestion, but the dismissal goes through patchFeeds with
    // the introduction id and the value 1.
    public static Observable<Void> ignoreIntroduction(final Api api, final long introductionId) {
        return Observable.<Void>create(new Observable. OnSubscribe<Void> (){
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                api.patchFeeds(introductionId, 1);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // Convenience overload that passes a fresh, empty exclusion list to the full form.
    public static Observable<Stream> acceptSuggestion(final Api api, final SyncManager syncManager,
                                                      final long suggestionId, final String name) {
        return acceptSuggestion(api, syncManager, suggestionId, name, new ArrayList<Long>());
    }

    // The server call comes first, then the sync manager is told the cloud changed, then the
    // converted Stream is emitted. If the request throws, no sync is triggered and the subscriber
    // gets onError.
    public static Observable<Stream> acceptSuggestion(final Api api, final SyncManager syncManager,
                                                      final long suggestionId, final String name,
                                                      final List<Long> excludeMediaIds) {
        return Observable.<Stream>create(new Observable.OnSubscribe<Stream>() {
            @Override
            public void call(Subscriber<? super Stream> subscriber) {
                NStreamResponse response = api.acceptSuggestion(suggestionId, name, excludeMediaIds);
                syncManager.setCloudChanged(TriggerReason.USER_ACCEPT_SUGGESTION);
                subscriber.onNext(response.data.toStream());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // Unlike acceptSuggestion, this path does not notify the SyncManager; it only converts the
    // server's stream data.
    public static Observable<Stream> acceptSuggestionPeople(final Api api, final long suggestionId,
                                                            final List<Long> excludeMedias) {
        return Observable.<Stream>create(
                new Observable.OnSubscribe<Stream>() {
                    @Override
                    public void call(Subscriber<? super Stream> subscriber) {
                        subscriber.onNext(api.acceptSuggestionPeople(suggestionId, excludeMedias).data.toStream());
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // Done-signal pattern: one null onNext after the ignore request returns, with 1 forwarded as
    // given.
    public static Observable<Void> ignoreSuggestionPeople(final Api api, final long suggestionId) {
        return Observable.<Void>create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                api.ignoreSuggestionPeople(suggestionId, 1);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // Runs two requests one after the other on the same io thread and attaches the second
    // response's media list to the first response's data before toFeed, so the Feed is built with
    // that list included.
    public static Observable<Feed> getSuggestionPeopleDetail(final Api api, final long suggestionId) {
        return Observable.create(new Observable.OnSubscribe<Feed>() {
            @Override
            public void call(Subscriber<? super Feed> subscriber) {
                NSuggestionResponse response = api.getSuggestionPeopleDetail(suggestionId);
                NStreamMediaListResponse mediasResponse = api.getSuggestionPeopleMedias(suggestionId);
                response.data.mediaList = mediasResponse.data;
                subscriber.onNext(response.data.toFeed());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // Converts each returned NStreamMedia to a CloudMedia in response order; an empty response
    // yields an empty list.
    public static Observable<List<Media>> getSuggestionPeopleMedias(final Api api, final long suggestionId) {
        return Observable.create(new Observable.OnSubscribe<List<Media>>() {
            @Override
            public void call(Subscriber<? super List<Media>> subscriber) {
                List<Media> data = new ArrayList<>();
                NStreamMediaListResponse response = api.getSuggestionPeopleMedias(suggestionId);
                for (NStreamMedia m : response.data) {
                    data.add(m.toCloudMedia());
                }
                subscriber.onNext(data);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // Sorts the directory's media in place by generation time, then hands the sorted list to the
    // per-day aggregator, which returns the MediaSection list that is emitted.
    public static Observable<List<MediaSection>> loadDirSectionList(final DeviceMediaModel model, final String dir) {
        return Observable.create(new Observable.OnSubscribe<List<MediaSection>>(){
            @Override
            public void call(Subscriber<? super List<MediaSection>> subscriber) {
                List<LocalMedia> list = model.loadMediaInDir(dir);
                Collections.sort(list, MediaComparators.byGeneratedAt);
                subscriber.onNext(MediaAggregators.byGenerateDay.call(list));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // Copies into a new List<Media> because a List<LocalMedia> cannot be passed as List<Media>;
    // the sort then reorders only the copy.
    public static Observable<List<Media>> loadDirMediaList(final DeviceMediaModel model, final String dir) {
        return Observable.create(new Observable.OnSubscribe<List<Media>>(){
            @Override
            public void call(Subscriber<? super List<Media>> subscriber) {
                List<Media> data = new ArrayList<Media>(model.loadMediaInDir(dir));
                Collections.sort(data, MediaComparators.byGeneratedAt);
                subscriber.onNext(data);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // Always emits a list, never null: empty when the model cannot resolve the uri, otherwise
    // holding the single resolved media.
    public static Observable<List<Media>> loadUriMediaList(final DeviceMediaModel model, final Uri uri) {
        return Observable.create(new Observable.OnSubscribe<List<Media>>(){
            @Override
            public void call(Subscriber<? super List<Media>> subscriber) {
                List<Media> data = new ArrayList<Media>();
                LocalMedia media = model.loadMediaFromUri(uri);
                if (media != null) {
                    data.add(media);
                }
                subscriber.onNext(data);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // First asks MediaStoreUtils to ensure the uris are in the media store, then resolves each
    // returned uri through the model and drops any that yield null. The result is emitted from
    // inside that inner callback, so nothing is delivered until the inner Observable emits.
    public static Observable<List<LocalMedia>> loadLocalMediaFromUri(final DeviceMediaModel model, final List<Uri> uris) {
        return Observable.create(new Observable.OnSubscribe<List<LocalMedia>>(){
            @Override
            public void call(final Subscriber<? super List<LocalMedia>> subscriber) {
                MediaStoreUtils.makeSureInMediaStore(App.getInstance(), uris).subscribe(
                        new Action1<List<Uri>>() {
                            @Override
                            public void call(List<Uri> mediaUris) {
                                List<LocalMedia> localMedias = new ArrayList<LocalMedia>();
                                for (Uri uri : mediaUris) {
                                    LocalMedia media = model.loadMediaFromUri(uri);
                                    if (media != null) {
                                        localMedias.add(media);
                                    }
                                }
                                subscriber.onNext(localMedias);
                                subscriber.onCompleted();
                            }
                        }
                );
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // Overload that passes 0 as fromPeopleId.
    public static Observable<FaceTarget> pickFaceTarget(final Activity activity) {
        return pickFaceTarget(activity, 0);
    }

    // No schedulers are applied because call builds and shows a dialog, so this must be subscribed
    // on the UI thread. The subscriber gets the first selected FaceTarget, then completion, and
    // only after that is the dialog dismissed.
    public static Observable<FaceTarget> pickFaceTarget(final Activity activity, final long fromPeopleId) {
        return Observable.create(new Observable.OnSubscribe<FaceTarget>() {
            @Override
            public void call(final Subscriber<? super FaceTarget> subscriber) {
                final PickFaceTargetDialog dialog = new PickFaceTargetDialog(activity, fromPeopleId);
                dialog.show();
                dialog.selectEvent().subscribe(new Action1<FaceTarget>() {
                    @Override
                    public void call(FaceTarget faceTarget) {
                        subscriber.onNext(faceTarget);
                        subscriber.onCompleted();
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    // Returns keys only for request code 100 with RESULT_OK; every other combination yields an
    // empty list. On a match, data must be non-null and carry the string-array extra. Strings that
    // MediaKey.fromString turns into null are skipped.
    public static List<MediaKey> parsePickResult(int requestCode, int resultCode, Intent data) {
        List<MediaKey> keys = new ArrayList<>();
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                String[] selected = data.getStringArrayExtra("selected_media_keys");
                for (String key : selected) {
                    MediaKey k = MediaKey.fromString(key);
                    if (k != null) {
                        keys.add(k);
                    }
                }
            }
        }
        return keys;
    }

    // Orders contacts most recently accessed first and breaks ties by pinyin; see
    // sortByTimeAndPinyin.
    public static Observable<List<User>> loadFriendListByRecent(UserModel userModel) {
        return userModel.loadAllContact().map(
                new Func1<List<User>, List<User>>() {
                    @Override
                    public List<User> call(List<User> users) {
                        return sortByTimeAndPinyin(users);
                    }
                }
        );
    }

    // The first map removes current members of the stream from the emitted contact list in place,
    // matching by User.equals. The member query runs on whatever thread loadAllContact emits on.
    // The second map then sorts what is left by access time and pinyin.
    public static Observable<List<User>> loadFriendListByRecentExcludeStream(
            UserModel userModel, final StreamModel streamModel, final long streamId) {
        return userModel.loadAllContact().map(
                new Func1<List<User>, List<User>>() {
                    @Override
                    public List<User> call(List<User> list) {
                        list.removeAll(streamModel.queryMemberListSync(streamId));
                        return list;
                    }
                }).map(new Func1<List<User>, List<User>>() {
                            @Override
                            public List<User> call(List<User> users) {
                                return sortByTimeAndPinyin(users);
                            }
                        }
                );
    }

    // Sorts the emitted contact list in place by pinyin only, ignoring access time.
    public static Observable<List<User>> loadFriendListByPinyin(final UserModel userModel) {
        return userModel.loadAllContact().map(new Func1<List<User>, List<User>>() {
            @Override
            public List<User> call(List<User> users) {
                return sortByPinyin(users);
            }
        });
    }

    // No scheduler is applied here; callers choose one. When the session may not load contacts, an
    // empty list is emitted and the device contacts are never read.
    public static Observable<List<SingleContact>> loadContactList(final SessionModel sessionModel) {
        return Observable.create(new Observable.OnSubscribe<List<SingleContact>>() {
            @Override
            public void call(Subscriber<? super List<SingleContact>> subscriber) {
                if (!sessionModel.canLoadContact()) {
                    subscriber.onNext(new ArrayList<SingleContact>());
                    subscriber.onCompleted();
                } else {
                    // Looked up by bean name and cast, so a bean of another type fails with
                    // ClassCastException inside call, which reaches onError.
                    DeviceContactModel contactModel = (DeviceContactModel) App.
                            getInstance().getBean("contact_model");
                    List<Contact> contacts = contactModel.loadDeviceContacts();
                    // The grouped contacts are saved as loaded, before they are flattened into one
                    // entry per phone number.
                    contactModel.saveContacts(contacts);
                    List<SingleContact> singleContacts = new ArrayList<>();
                    // Both branches add one SingleContact per number under the contact's name: a
                    // contact with two numbers gives two entries, and one with no numbers gives
                    // none.
                    for (Contact contact : contacts) {
                        if (contact.numbers.size() == 1) {
                            String number = contact.numbers.get(0);
                            SingleContact singleContact = new SingleContact(
                                    contact.name, number
                            );
                            singleContacts.add(singleContact);
                        } else {
                            for (String number : contact.numbers) {
                                SingleContact singleContact = new SingleContact(
                                        contact.name, number
                                );
                                singleContacts.add(singleContact);
                            }
                        }
                    }
                    subscriber.onNext(singleContacts);
                    subscriber.onCompleted();
                }
            }
        });
    }

    public static void uploadContacts(final Context context, final Api api, final SessionModel model) {
        // The stored time is the moment of the last successful upload, written by the other
        // uploadContacts overload after the server responds.
        long time = model.getContactUploadTime();
        long interval = System.currentTimeMillis() - time;
        // contacts are uploaded at most once every ten days
        if (864000000L <= interval) {
            // Loads contacts on io, then uploads them on io, and shows the toast on the main
            // thread. Failures in either stage are dropped, by IgnoreErrorSubscriber and by the
            // empty onError, and because the upload time is then not updated, the next call past
            // the interval tries again.
            loadContactList(model).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new IgnoreErrorSubscriber<List<SingleContact>>() {
                        @Override
                        public void onNext(List<SingleContact> singleContacts) {
                            Presenters.uploadContacts(api, singleContacts, model).
                                    subscribeOn(Schedulers.io()).
                                    observeOn(AndroidSchedulers.mainThread()).
                                    subscribe(new Subscriber<NUsersResponse>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(NUsersResponse response) {
                                            // Shows the count toast only when the server returned
                                            // at least one user; response.data itself is
                                            // dereferenced without a null check.
                                            if (response != null && response.data.length > 0) {
                                                ToastUtils.show(context,
                                                        context.getString(R.string.new_contact_count,
                                                                response.data.length));
                                            }
                                        }
                                    });
                        }
                    });
        }
    }

    // Sends the friend request with the value 4 forwarded as given; no scheduler is applied, so
    // the caller must subscribe off the main thread.
    public static Observable<NResponse> requestFriend(final Api api, final long userId) {
        return Observable.create(new Observable.OnSubscribe<NResponse>() {
            @Override
            public void call(Subscriber<? super NResponse> subscriber) {
                subscriber.onNext(api.request(userId, 4));
                subscriber.onCompleted();
            }
        });
    }

    // The upload time is stamped only after api.uploadContacts returns. If the call throws, the
    // old time stays, so the ten-day gate in the Context overload lets the next call retry.
    public static Observable<NUsersResponse> uploadContacts(final Api api, final List<SingleContact> contacts, final SessionModel sessionModel) {
        return Observable.create(new Observable.OnSubscribe<NUsersResponse>() {
            @Override
            public void call(Subscriber<? super NUsersResponse> subscriber) {
                NUsersResponse response = api.uploadContacts(new ContactsOutput(contacts));
                sessionModel.setContactUploadTime(System.currentTimeMillis());
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    // Sorts the given list in place and returns that same list, not a copy.
    static List<User> sortByPinyin(List<User> users) {
        Collections.sort(users, new Comparator<User>() {
            @Override
            public int compare(User lhs, User rhs) {
                return compareByPinyin(lhs, rhs);
            }
        });
        return users;
    }

    // Users with an empty pinyin array, as Lists.isEmpty judges it, sort before all others.
    // Otherwise arrays are compared element by element, ignoring case, up to the shorter length.
    // So ["li","ming"] against ["li"] gives 0, and ["li"] against ["wang"] is negative.
    static int compareByPinyin(User lhs, User rhs) {
        String[] lhsP = lhs.getShowNamePinyin();
        String[] rhsP = rhs.getShowNamePinyin();
        if (Lists.isEmpty(lhsP)) {
            return Lists.isEmpty(rhsP) ? 0 : -1;
        } else if (Lists.isEmpty(rhsP)) {
            return 1;
        }

        for (int i = 0; i < lhsP.length && i < rhsP.length; i++) {
            int r = lhsP[i].compareToIgnoreCase(rhsP[i]);
            if (r != 0) {
                return r;
            }
        }
        return 0;
    }

    // Sorts in place with larger accessTime first, e.g. 300 before 100, and falls back to
    // compareByPinyin when the times are equal.
    static List<User> sortByTimeAndPinyin(List<User> users) {
        Collections.sort(users, new Comparator<User>() {
            @Override
            public int compare(User lhs, User rhs) {
                if (lhs.accessTime > rhs.accessTime) {
                    return -1;
                } else if (lhs.accessTime < rhs.accessTime) {
                    return 1;
                }

                return compareByPinyin(lhs, rhs);
            }
        });
        return users;
    }

    // Copies the media's file to secretFile unless its syncState is 5, the original no longer
    // exists, or both paths name the same file. After copying, the library record gets the secret
    // path as its local path and the old path as its original local path.
    static void move2Sandbox(LibModel libModel, LocalMedia localMedia, File secretFile) {
        File originalFile = new File(localMedia.localPath);
        boolean hasDeleted = 5 == localMedia.syncState;

        if (!hasDeleted && originalFile.exists() && !FileUtils.isTheSameFile(originalFile, secretFile)) {
            FileUtils.copyFile(originalFile, secretFile);
            if (5 != localMedia.syncState) {
                libModel.updateLocalPathAndOriginalLocalPath(localMedia.localId, secretFile.getAbsolutePath(), localMedia.localPath);
            }
        }
    }

    // Gathers the ids of all the given cloud media into one request, with secret selecting the
    // direction. The local secret flag is updated only when the server returns code 0, but the
    // code is emitted either way so callers decide what a failure means. An empty collection still
    // sends a request with an empty id list.
    static Observable<Integer> apiSecret(final Api api, final LibModel libModel, final Collection<CloudMedia> cloudMedias, final boolean secret) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                List<Long> mediaIds = new ArrayList<>();
                for (CloudMedia cloudMedia : cloudMedias) {
                    mediaIds.add(cloudMedia.id);
                }

                NResponse response = api.secretMedia(secret, mediaIds);
                if (response.code == 0) {
                    libModel.updateCloudMediaSecret(cloudMedias, secret);
                }
                subscriber.onNext(response.code);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // Only CloudMedia are sent to the server, yet the dialog maximum counts every media passed in.
    // The subscriber completes only when the server returns 0; otherwise the dialog is dismissed
    // and an error is signalled.
    public static void decryptedMedia(final Context context, Collection<Media> medias, final Subscriber<? super Object> subscriber) {
        // Dependencies are fetched by bean name rather than passed in, so this must run after App
        // has registered them.
        final LibModel libModel = (LibModel) App.getInstance().getBean("session_lib_model");
        final Api api = (Api) App.getInstance().getBean("api");
        // The dialog is shown before any network work and its maximum is the full number of media
        // passed in, local ones included.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.show();
        final int total = medias.size();
        progressDialog.setMax(total);
        progressDialog.setMessage(context.getString(R.string.decrypted_progress, 0, total));
        final List<CloudMedia> cloudMediaList = new ArrayList<>();
        for (Media media : medias) {
            if (media instanceof CloudMedia) {
                cloudMediaList.add((CloudMedia) media);
            }
        }

        // apiSecret delivers on the main thread, so the dialog and subscriber calls below run on
        // the UI thread.
        apiSecret(api, libModel, cloudMediaList, false).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                progressDialog.dismiss();
                subscriber.onError(e);
            }

            @Override
            public void onNext(Integer code) {
                // On code 0, progress advances once per cloud media. With 3 media of which 2 are
                // cloud, the dialog stops at 2 of 3 before it is dismissed.
                if (code == 0) {
                    libModel.updateCloudMediaSecret(cloudMediaList, false);
                    List<String> paths = new ArrayList<>();
                    List<String> mimeTypes = new ArrayList<>();
                    for (CloudMedia cloudMedia : cloudMediaList) {
                        // increaseProgress schedules the increment on the main thread instead of
                        // applying it inline.
                        increaseProgress(context, progressDialog, R.string.decrypted_progress, total);
                        libModel.queryLocalMediaByMedia(cloudMedia);
                    }
                    MediaStoreUtils.mediaScan(context, paths.toArray(new String[paths.size()]),
                            mimeTypes.toArray(new String[mimeTypes.size()]),
                            new MediaScannerConnection.OnScanCompletedListener() {

                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            }
                    );
                    // The dialog is dismissed before the caller's subscriber completes, so the
                    // caller's completion handler runs with the dialog already gone.
                    progressDialog.dismiss();
                    subscriber.onCompleted();
                } else {
                    progressDialog.dismiss();
                    subscriber.onError(new Exception("secret request failed, code " + code));
                }
            }
        });
    }

    public static void encryptedMedias(final Subscriber<? super Object> subscriber, final Context context, final Collection<Media> medias) {
        // Four beans are resolved by name; a missing or mistyped bean fails here before any dialog
        // appears.
        final LibModel libModel = (LibModel) App.getInstance().getBean("session_lib_model");
        final Api api = (Api) App.getInstance().getBean("api");
        final SyncManager syncManager = (SyncManager) App.getInstance().getBean("sync_spirit");
        final DeviceMediaModel model = (DeviceMediaModel) App.getInstance().getBean("session_device_media_model");

        final List<CloudMedia> cloudMediaList = new ArrayList<>();
        final List<LocalMedia> localMediaList = new ArrayList<>();

        // The secret directory must exist before anything else. If it cannot be created, the
        // subscriber gets onError with the path in the message and no dialog is shown.
        final String secretPath = SecretUtils.getSecretPath(context);
        if (!FileUtils.makeSurePath(secretPath)) {
            subscriber.onError(new Exception("创建隐藏目录失败：" + secretPath));
            return;
        }
        // One dialog is shared by the upload path and the server-only path below, and its maximum
        // is the full count of media passed in.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.show();
        final int total = medias.size();
        progressDialog.setMax(total);
        progressDialog.setMessage(context.getString(R.string.encrypted_dialog));

        // Sorting step: a CloudMedia with no local record, or with a local record in syncState 2,
        // only needs the server-side secret flag. A CloudMedia whose local record is in any other
        // state goes to the upload list. A LocalMedia joins the upload list only in syncState 0,
        // and other kinds of media are left out of both lists.
        for (Media media : medias) {
            if (media instanceof CloudMedia) {
                CloudMedia cloudMedia = (CloudMedia) media;
                LocalMedia localMedia = libModel.queryLocalMediaByMedia(media);
                if (localMedia == null) {
                    cloudMediaList.add(cloudMedia);
                    // Skipping the priority step here loses nothing, since the same library lookup
                    // just returned null for this media.
                    continue;
                } else {
                    if (2 == localMedia.syncState) {
                        cloudMediaList.add(cloudMedia);
                    } else {
                        localMediaList.add(localMedia);
                    }
                }
            } else if (media instanceof LocalMedia) {
                LocalMedia localMedia = (LocalMedia) media;
                if (localMedia.syncState == 0) {
                    localMediaList.add(localMedia);
                }
            }
            // For every media that still has a library record, the sync priority is set to 1
            // through updateLocalMediaSyncPriorityById.
            LocalMedia localMedia = libModel.queryLocalMediaByMedia(media);
            if (localMedia != null) {
                libModel.updateLocalMediaSyncPriorityById(localMedia.localId, 1);
            }

        }

        // Both branches can run in one call; each finishes on its own by dismissing the shared
        // dialog and signalling the caller's subscriber.
        if (localMediaList.size() > 0) {
            uploadThumb(subscriber, context, libModel, api, syncManager, localMediaList, progressDialog, total, secretPath);
        }
        if (cloudMediaList.size() > 0) {
            apiSecret(api, libModel, cloudMediaList, true).subscribe(new Subscriber<Integer>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    progressDialog.dismiss();
                    subscriber.onError(e);
                }

                @Override
                public void onNext(Integer code) {
                    // After the server accepts, each cloud media whose local record is in
                    // syncState 2 has its device copy deleted through the device media model and
                    // advances the progress. Records in other states are left alone.
                    if (code == 0) {
                        for (CloudMedia cloudMedia : cloudMediaList) {
                            LocalMedia localMedia = libModel.queryLocalMediaByMedia(cloudMedia);
                            if (localMedia != null) {
                                switch (localMedia.syncState) {
                                    case 2:
                                        model.delete(localMedia.localId, localMedia.getFormatString());
                                        increaseProgress(context, progressDialog, R.string.encrypted_progress, total);
                                        break;
                                }
                            }
                        }
                        progressDialog.dismiss();
                        subscriber.onCompleted();
                    } else {
                        progressDialog.dismiss();
                        subscriber.onError(new Exception("secret request failed, code " + code));
                    }
                }
            });
        }

        // A new listener on the sync manager's upload events is added on every call. When an event
        // reports state 2 and the secret file for that media exists, both the secret file and the
        // device media entry are deleted.
        syncManager.mediaUploadEvent.subscribe(new Action1<LocalMediaUploadEvent>() {
            @Override
            public void call(LocalMediaUploadEvent event) {
                if (2 == event.curState) {
                    File thumbFile = getSecretFile(secretPath, event.localMedia);
                    if (thumbFile.exists()) {
                        thumbFile.delete();
                        model.delete(event.localMedia.localId, event.localMedia.getFormatString());
                    }
                }
            }
        });

    }

    // The local setting is stored first, then reported in the background with auto_backup as 1 or
    // 0. The report is fire-and-forget, so a failed report does not undo the local change.
    public static void setSyncEnable(SessionModel sessionModel, Api api, boolean bool) {
        sessionModel.setSyncEnable(bool);
        Map<String, Integer> params = new ArrayMap<>();
        params.put("auto_backup", bool ? 1 : 0);
        reportSettingChange(api, params);
    }

    // Same store-then-report pattern as setSyncEnable, under the cellular_backup key.
    public static void setSyncInMobileEnable(SessionModel sessionModel, Api api, boolean bool) {
        sessionModel.setSyncInMobileEnable(bool);
        Map<String, Integer> params = new ArrayMap<>();
        params.put("cellular_backup", bool ? 1 : 0);
        reportSettingChange(api, params);
    }

    // The OnSubscribe only makes the Api call and emits nothing, and the EmptySubscriber receives
    // whatever terminal event follows, so the response is discarded. Running on the shared
    // single-thread executor keeps reports in submission order.
    private static void reportSettingChange(final Api api, final Map<String, Integer> params) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                api.reportSettingChange(params);
            }
        }).subscribeOn(Schedulers.from(sReportSettingsExecutor))
                .subscribe(new EmptySubscriber());
    }

    // Reports a space clean-up as free_space 1 through the same serialised report path.
    public static void reportClean(final Api api) {
        Map<String, Integer> params = new ArrayMap<>();
        params.put("free_space", 1);
        reportSettingChange(api, params);
    }

    // manualUpload emits each CloudMedia as its upload finishes. For each one, progress advances,
    // a single-item secret request is sent, and on code 0 the local file is copied into the
    // sandbox. Those per-item requests run asynchronously, so a sandbox copy can still be in
    // progress after onCompleted has fired.
    private static void uploadThumb(final Subscriber<? super Object> subscriber, final Context context, final LibModel libModel,
                                    final Api api, final SyncManager syncManager, final List<LocalMedia> localMediaList,
                                    final ProgressDialog progressDialog, final int total, final String secretPath) {
        syncManager.manualUpload(localMediaList).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<CloudMedia>() {
                    @Override
                    public void onCompleted() {
                        // Completion is reported to the caller as a single null onNext, not as
                        // onCompleted, and the dialog is dismissed right after.
                        subscriber.onNext(null);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An upload failure shows a toast, closes the dialog and forwards the same
                        // Throwable to the caller.
                        ToastUtils.show(context, R.string.error_upload);
                        progressDialog.dismiss();
                        subscriber.onError(e);
                    }

                    @Override
                    public void onNext(CloudMedia cloudMedia) {
                        // Progress is updated inline here because observeOn already puts these
                        // callbacks on the main thread; the message takes the current count and
                        // the total.
                        int curProgress = progressDialog.getProgress() + 1;
                        progressDialog.setProgress(curProgress);
                        progressDialog.setMessage(context.getString(R.string.upload_progress, curProgress, total));
                        final LocalMedia localMedia = libModel.queryLocalMediaByMedia(cloudMedia);
                        // Items the library no longer holds locally get no secret request and are
                        // not copied to the sandbox.
                        if (localMedia != null) {
                            apiSecret(api, libModel, Lists.newArrayList(cloudMedia), true).
                                    subscribe(new IgnoreErrorSubscriber<Integer>() {
                                        @Override
                                        public void onNext(Integer code) {
                                            if (code == 0) {
                                                move2Sandbox(libModel, localMedia, getSecretFile(secretPath, localMedia));
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    // The local id is appended to secretPath with no separator, so secretPath must end with one:
    // "/data/secret/" with id 42 gives "/data/secret/42".
    static File getSecretFile(String secretPath, LocalMedia localMedia) {
        return new File(secretPath + String.valueOf(localMedia.localId));
    }

    // The parameters are copied into final locals so the anonymous OnSubscribe can capture them.
    // Subscribing on the main thread posts the increment to the UI thread even when the caller is
    // already on it. The string resource must take two integer arguments: the current count, then
    // the total.
    static void increaseProgress(Context context, ProgressDialog progressDialog, int progressId, int total) {
        final ProgressDialog pd = progressDialog;
        final Context contextTmp = context;
        final int progressIdTmp = progressId;
        final int totalTmp = total;
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                int curProgress = pd.getProgress() + 1;
                pd.setProgress(curProgress);
                pd.setMessage(contextTmp.getString(progressIdTmp, curProgress, totalTmp));
                subscriber.onCompleted();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Resolves a local file path for the media key; when no local copy exists,
     * the original file is downloaded.
     */
    public static Observable<String> getFilePathFromMediaKey(final Context context,
                                                             final LibModel libModel,
                                                             final StreamModel streamModel,
                                                             @NonNull final MediaKey mediaKey) {
        // Type 1 keys look up a local record by local id. Type 2 keys look up a cloud media, and
        // type 3 keys a stream media, each then checked for a local copy. Any other type throws,
        // and Observable.create routes that to onError.
        return Observable.<String>create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // path starts empty and needDownloadMedia null. They change only when a local copy
                // is found, or when a cloud or stream media exists without one.
                String path = "";
                Media needDownloadMedia = null;
                if (mediaKey.getType() == 1) {
                    LocalMedia localMedia = libModel.queryLocalMediaById(mediaKey.getLocalId());
                    if (localMedia != null) {
                        path = localMedia.localPath;
                    }
                } else if (mediaKey.getType() == 2) {
                    CloudMedia media = libModel.queryCloudMediaById(mediaKey.getMediaId());
                    if (media != null) {
                        LocalMedia localMedia = libModel.queryLocalMediaByMedia(media);
                        if (localMedia != null) {
                            path = localMedia.localPath;
                        } else {
                            needDownloadMedia = media;
                        }
                    }
                } else if (mediaKey.getType() == 3) {
                    StreamMedia media = streamModel.queryMedia(mediaKey.getStreamId(), mediaKey.getMediaId());
                    if (media != null) {
                        LocalMedia localMedia = libModel.queryLocalMediaByMedia(media);
                        if (localMedia != null) {
                            path = localMedia.localPath;
                        } else {
                            needDownloadMedia = media;
                        }
                    }
                } else {
                    throw new IllegalStateException("Unknown media key " + mediaKey);
                }

                // TextUtils.isEmpty treats null and "" alike, so a record whose localPath is null
                // also goes to the download branch.
                if (!TextUtils.isEmpty(path)) {
                    subscriber.onNext(path);
                    subscriber.onCompleted();
                } else {
                    // The download Observable reports failure as a null value rather than an
                    // error. It subscribes on the main thread, so its dialog works even though
                    // this call runs on io.
                    Presenters.downloadOriginalFile(context, needDownloadMedia).subscribe(new IgnoreErrorSubscriber<String>() {
                        @Override
                        public void onNext(String file) {
                            subscriber.onNext(file);
                            subscriber.onCompleted();
                        }
                    });
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // A null media emits null and completes at once, with no dialog or download. Otherwise a
    // non-cancellable 0 to 100 progress dialog tracks the download, and the result is the
    // downloaded file's absolute path, or null on a download error.
    public static Observable<String> downloadOriginalFile(final Context context, @Nullable final Media media) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                if (media == null) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    return;
                }

                // The dialog is created here but shown only when the download manager calls
                // preDownload.
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setIndeterminate(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.setMax(100);
                progressDialog.setTitle(context.getString(R.string.download_start));
                // The download URL comes from MediaLoader for this media; the file goes to the
                // external cache path under a name derived from the media.
                String fileUrl = MediaLoader.getOriginalUrl(media);
                FileDownloadManager fileDownloadManager = FileDownloadManager.getInstance(context);
                String filePath = CommonUtils.getExternalCachePath();
                String fileName = CommonUtils.getDownloadMediaFileName(media);
                fileDownloadManager.putTask(App.getInstance().provideMediaImageHttpClient(),
                        fileUrl, filePath, fileName, new DownloadTaskListener() {
                            @Override
                            public void updateProcess(DownloadTask task) {
                                // getDownloadPercent feeds the dialog directly, which matches its
                                // maximum of 100 set above.
                                progressDialog.setProgress(task.getDownloadPercent());
                            }

                            @Override
                            public void finishDownload(DownloadTask task, File file) {
                                // The path is emitted and completion signalled before the dialog
                                // is dismissed.
                                subscriber.onNext(file.getAbsolutePath());
                                subscriber.onCompleted();
                                progressDialog.dismiss();
                            }

                            @Override
                            public void preDownload() {
                                progressDialog.show();
                            }

                            @Override
                            public void errorDownload(int errorCode) {
                                // A failed download is signalled as a null value followed by
                                // completion, never as onError, and a failure toast is shown.
                                subscriber.onNext(null);
                                subscriber.onCompleted();
                                progressDialog.dismiss();
                                ToastUtils.show(context, "下载失败");
                            }
                        }, false);
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<Media>> makeSureMediaInLib(final List<Uri> uris) {
        // For each media that loadLocalMediaFromUri resolves, one entry is emitted in the same
        // order. It is the matching cloud media when the library copy has an md5 known to the
        // cloud, else the library copy, else the new record after inserting it.
        return Observable.create(new Observable.OnSubscribe<List<Media>>() {
            @Override
            public void call(final Subscriber<? super List<Media>> subscriber) {
                final LibModel libModel = (LibModel) App.getInstance().getBean("session_lib_model");
                DeviceMediaModel localMediaModel = (DeviceMediaModel) App.getInstance().getBean("session_device_media_model");
                // loadLocalMediaFromUri delivers on the main thread, so the library queries and
                // the insert in this callback run on the UI thread. Its errors are ignored, so the
                // outer subscriber then gets no value.
                loadLocalMediaFromUri(localMediaModel, uris).subscribe(new IgnoreErrorSubscriber<List<LocalMedia>>() {
                    @Override
                    public void onNext(List<LocalMedia> originalLocalMediaList) {
                        List<Media> mediaList = new ArrayList<>();
                        for (LocalMedia localMedia : originalLocalMediaList) {
                            LocalMedia inLibLocalMedia = libModel.queryLocalMediaById(localMedia.localId);
                            if (inLibLocalMedia != null) {//存在
                                String md5 = inLibLocalMedia.md5;
                                if (!TextUtils.isEmpty(md5)) {
                                    CloudMedia cloudMedia = libModel.queryCloudMediaByMd5(md5);
                                    if (cloudMedia != null) {//云端已经有了，那么变为云端
                                        mediaList.add(cloudMedia);
                                    } else {//云端没有
                                        mediaList.add(inLibLocalMedia);
                                    }
                                } else {//本地库id存在，但是没有md5
                                    mediaList.add(inLibLocalMedia);
                                }
                            } else {//不存在新建并添加
                                libModel.insertLocalMediaList(Lists.newArrayList(localMedia));
                                mediaList.add(localMedia);
                            }
                        }
                        subscriber.onNext(mediaList);
                        subscriber.onCompleted();
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // Ensures every uri has a library entry, then shares the resulting media to the target through
    // AsyncKit. Navigation and closing depend on target.type: type 1 reacts on each emission, type
    // 2 on completion.
    public static void upload2Stream(final Activity activity, final ShareToStreamDialog dialog, final ShareMediaTarget target, List<Uri> uris) {
        // AsyncKit is looked up by bean name for the current session.
        final AsyncKit asyncKit = (AsyncKit) App.getInstance().getBean("session_async_kit");
        makeSureMediaInLib(uris).subscribe(new IgnoreErrorSubscriber<List<Media>>() {
            @Override
            public void onNext(List<Media> medias) {
                asyncKit.shareToTarget(activity, target, medias).subscribe(new EmptySubscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // On completion, type 2 targets open the stream screen. The dialog is
                        // dismissed and the activity finished only when a dialog was given, so a
                        // null dialog leaves the activity open.
                        if (target.type == 2) {
                            NavUtils.openSchema(activity, SchemaUtils.ofStream(target.streamId));
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                            activity.finish();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // For type 1 targets, each emission tells the sync manager that a stream
                        // was created, when one is registered, and opens that stream before
                        // passing the value on to EmptySubscriber.
                        if (target.type == 1) {
                            SyncManager syncManager = (SyncManager) App.getInstance().getBean("sync_spirit");
                            if (syncManager != null) {
                                syncManager.setCloudChanged(TriggerReason.USER_CREATE_STREAM);
                            }

                            NavUtils.openSchema(activity, SchemaUtils.ofStream(target.streamId));
                        }
                        super.onNext(o);
                    }
                });
            }
        });
    }
}
