package lorriren.sharedalbum.setting;

import android.util.Pair;

import lorriren.AccountManager;
import lorriren.App;
import lorriren.BeanKeys;
import lorriren.ConnectionChecker;
import lorriren.ResponseUnwrapper;
import lorriren.model.StreamModel;
import lorriren.model.UserModel;
import lorriren.model.data.AlbumMember;
import lorriren.model.data.MemberInfo;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** One shared album as its settings pages read and change it on the server; the calls run on the io scheduler. */
class StreamPresenter {
    private final long streamId;
    private final PublishSubject<Long> changes = PublishSubject.create();
    private volatile Stream stream;
    private volatile List<AlbumMember> members = new ArrayList<>();

    StreamPresenter(long streamId) {
        this.streamId = streamId;
    }

    /** The stream as the server has it, with its type and baby info; kept with its member rows for the page. */
    Observable<Stream> loadStream() {
        return Observable.fromCallable(() -> {
            Stream loaded = ResponseUnwrapper.unwrap(AccountManager.api().getStream(streamId)).data.toStream();
            members = memberRows(loaded);
            stream = loaded;
            return loaded;
        }).subscribeOn(Schedulers.io());
    }

    /** Makes a baby album a plain one again (its baby info is dropped); false when the server refuses. */
    Observable<Boolean> revertToNormal() {
        return Observable.fromCallable(() -> AccountManager.api().updateStreamSubType(streamId, 0).code == 0)
                .subscribeOn(Schedulers.io());
    }

    /** The stream last loaded; null before the first load. */
    Stream getStream() {
        return stream;
    }

    /**
     * The rows of the member grid of the stream last loaded: a member each (type 0, with the nickname
     * that the stream gives), then the invite cell (2) and the delete cell (3, vip when the user owns it).
     */
    List<AlbumMember> getMembers() {
        return members;
    }

    Observable<Stream> fetchMembers() {
        return loadStream();
    }

    /** Each change that the page asks to reload for. */
    Observable<Long> streamChanges() {
        return changes;
    }

    void refresh() {
        changes.onNext(streamId);
    }

    boolean isNetworkAvailable() {
        return ConnectionChecker.isConnected(App.getInstance());
    }

    Observable<Void> updateStreamName(String name) {
        return streamModel().updateStreamName(streamId, name);
    }

    Observable<Void> setPinned(boolean pinned) {
        return streamModel().updateStreamPin(streamId, pinned);
    }

    Observable<Void> setMuted(boolean muted) {
        return Observable.fromCallable(() -> {
            ResponseUnwrapper.unwrap(AccountManager.api().muteStream(streamId, muted ? 1 : 0));
            return (Void) null;
        }).subscribeOn(Schedulers.io());
    }

    /** The user's nickname in this album. */
    Observable<Void> updateNickname(String nickname) {
        return Observable.fromCallable(() -> {
            ResponseUnwrapper.unwrap(AccountManager.api().updateStreamNickname(streamId, nickname));
            return (Void) null;
        }).subscribeOn(Schedulers.io());
    }

    Observable<Void> quitStream() {
        return streamModel().exitStream(streamId);
    }

    /** Uploads the picture at this path as the album's cover; false when the server refuses. */
    Observable<Boolean> updateCover(long streamId, String path) {
        return Observable.fromCallable(() -> AccountManager.api().updateStreamCover(streamId, new File(path)).code == 0)
                .subscribeOn(Schedulers.io());
    }

    /** Removes the chosen members from the album, one call each, and hands on the removed. */
    Observable<List<AlbumMember>> removeMembers(Pair<Long, List<AlbumMember>> selected) {
        return Observable.fromCallable(() -> {
            for (AlbumMember member : selected.second) {
                ResponseUnwrapper.unwrap(AccountManager.api().removeStreamMember(selected.first, member.user.id));
            }
            return selected.second;
        }).subscribeOn(Schedulers.io());
    }

    private static StreamModel streamModel() {
        return (StreamModel) App.getInstance().getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
    }

    private static List<AlbumMember> memberRows(Stream stream) {
        UserModel users = (UserModel) App.getInstance().optBean(BeanKeys.BEAN_SESSION_USER_MODEL);
        List<AlbumMember> rows = new ArrayList<>();
        if (stream.members != null) {
            for (long id : stream.members) {
                User user = users == null ? null : users.loadUserFromCache(id);
                AlbumMember row = new AlbumMember();
                row.user = user != null ? user : new User(id);
                if (stream.membersInfo != null) {
                    for (MemberInfo info : stream.membersInfo) {
                        if (info.id == id) {
                            row.nickname = info.nickname;
                        }
                    }
                }
                rows.add(row);
            }
        }
        AlbumMember invite = new AlbumMember();
        invite.type = 2;
        rows.add(invite);
        AlbumMember delete = new AlbumMember();
        delete.type = 3;
        delete.vip = stream.owner == AccountManager.getInstance().getUserId();
        rows.add(delete);
        return rows;
    }
}
