package lorriren.stream;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import lorriren.BeanKeys;
import lorriren.MediaConverter;
import lorriren.ServiceLocator;
import lorriren.model.AppModel;
import lorriren.model.LibraryModel;
import lorriren.model.StreamModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NStreamAddMediaResponse;
import lorriren.model.data.InviteInfo;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem;
import lorriren.model.data.MediaKey;
import lorriren.model.data.MemberInfo;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import lorriren.ui.data.StreamAddMediaResult;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import solid.infrastructure.NetworkMonitor;

/**
 * The stream page's data: the stored stream and its members (again after reload), the user and
 * member changes, renaming, and adding the media that the picker hands back.
 */
public class StreamPresenter {
    /** The picker's request code and the extra that holds the picked media's keys. */
    static final int REQUEST_PICK = 100;
    static final String EXTRA_SELECTED_KEYS = "selected_media_keys";

    private final long streamId;
    private final StreamModel streamModel;
    private final AppModel appModel;
    private final PublishSubject<Void> reloads = PublishSubject.create();
    private InviteInfo stream;

    public StreamPresenter(Activity activity, long streamId) {
        this.streamId = streamId;
        this.streamModel = (StreamModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
        this.appModel = (AppModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_APP_MODEL);
    }

    /** The media of a picker's OK result, each key found in the library; keys it lacks are dropped. */
    public List<Media> parsePickedMedia(int requestCode, int resultCode, Intent data) {
        List<Media> medias = new ArrayList<>();
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null) {
            return medias;
        }
        String[] keys = data.getStringArrayExtra(EXTRA_SELECTED_KEYS);
        if (keys == null) {
            return medias;
        }
        LibraryModel library = (LibraryModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_LIB_MODEL);
        for (String key : keys) {
            MediaKey mediaKey = MediaKey.parse(key);
            Media media = mediaKey == null ? null : MediaConverter.toMedia(mediaKey, library);
            if (media != null) {
                medias.add(media);
            }
        }
        return medias;
    }

    /** Uploading off Wi-Fi asks the user first. */
    public boolean needsMobileConfirm(List<Media> medias) {
        NetworkMonitor network = (NetworkMonitor) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_NETWORK_MONITOR);
        return !medias.isEmpty() && network != null && network.isOn() && !network.isWifi();
    }

    /** The signed-in user's id, again whenever the profile changes. */
    public Observable<Long> getUserIdUpdates() {
        return appModel.profileEvent().map(profile -> appModel.getUid());
    }

    /** This stream's id whenever its members change. */
    public Observable<Long> getPeopleUpdates() {
        return streamModel.streamMemberDirtyEvent().filter(id -> id == streamId);
    }

    /** Loads the stream and its members again for those who listen to getStream. */
    public void reload() {
        reloads.onNext(null);
    }

    public void setStream(InviteInfo stream) {
        this.stream = stream;
    }

    /** The stored stream with its members, now and after each reload. */
    public Observable<InviteInfo> getStream() {
        return reloads.startWith((Void) null).observeOn(Schedulers.io())
                .map(ignored -> toInviteInfo(streamModel.loadStreamSync(streamId)))
                .filter(info -> info != null);
    }

    /** The stored members of the stream, each with its user id. */
    public Observable<List<MediaItem>> getMembers() {
        return streamModel.queryMemberList(streamId).map(users -> {
            List<MediaItem> members = new ArrayList<>();
            for (User user : users) {
                MediaItem member = new MediaItem(user.name, user.mobile);
                member.userId = user.id;
                members.add(member);
            }
            return members;
        });
    }

    public Observable<Void> renameStream(long streamId, String name) {
        return streamModel.updateStreamName(streamId, name);
    }

    /** Adds the picked cloud media to the stream on the server and counts what it took. */
    public Observable<StreamAddMediaResult> addMedia(long streamId, List<Media> medias, boolean sync) {
        Api api = (Api) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_API);
        return Observable.fromCallable(() -> {
            List<Long> ids = new ArrayList<>();
            for (Media media : medias) {
                ids.add(media.getKey().getMediaId());
            }
            NStreamAddMediaResponse response = api.addMediaToStream(streamId, ids);
            StreamAddMediaResult result = new StreamAddMediaResult();
            result.totalCount = medias.size();
            result.failCount = medias.size() - (response.data == null ? 0 : response.data.length);
            return result;
        }).subscribeOn(Schedulers.io());
    }

    static InviteInfo toInviteInfo(Stream stream) {
        if (stream == null) {
            return null;
        }
        InviteInfo info = new InviteInfo();
        info.id = stream.id;
        info.name = stream.name;
        info.type = stream.type;
        info.subType = stream.subType;
        info.ownerId = stream.owner;
        if (stream.members != null) {
            for (long id : stream.members) {
                MemberInfo member = new MemberInfo();
                member.id = id;
                info.members.add(member);
            }
        }
        return info;
    }
}
