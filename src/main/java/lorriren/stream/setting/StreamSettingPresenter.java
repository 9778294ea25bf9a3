package lorriren.stream.setting;

import android.app.Activity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorriren.AccountManager;
import lorriren.BeanKeys;
import lorriren.ResponseUnwrapper;
import lorriren.StreamNavigator;
import lorriren.TimeUtils;
import lorriren.common.util.ImageUtils;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import lorriren.model.AppModel;
import lorriren.model.StreamModel;
import lorriren.model.data.MemberInfo;
import lorriren.model.data.Pending;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import lorriren.presentation.module.proxy.StreamProxy;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * The settings of one stream: the stream last loaded, its members, and the pin, quit and member
 * actions on it. Each load that completes, and each change of the stream's members in the model,
 * is reported through observeStreamChange with the stream's id. A group stream's settings also
 * rename it, change its cover and its baby's name, birthday and gender, and remove members.
 */
public class StreamSettingPresenter {
    private final Activity activity;
    private final long streamId;
    private final StreamModel streamModel;
    private final AppModel appModel;
    private final PublishSubject<Long> changes = PublishSubject.create();
    private Stream stream;

    public StreamSettingPresenter(Activity activity, long streamId) {
        this.activity = activity;
        this.streamId = streamId;
        this.streamModel = (StreamModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
        this.appModel = (AppModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_APP_MODEL);
    }

    public Observable<Long> observeStreamChange() {
        return changes.mergeWith(streamModel.streamMemberDirtyEvent().filter(id -> id == streamId));
    }

    /** The stream as last loaded, or null before the first load. */
    public Stream getStream() {
        return stream;
    }

    public Observable<Stream> streamDetail() {
        return streamModel.loadStream(streamId).doOnNext(s -> stream = s);
    }

    public Observable<List<User>> getMembers() {
        return streamModel.queryMemberList(streamId);
    }

    public boolean isOwner() {
        return stream != null && stream.owner == appModel.getUid();
    }

    public long getCurrentUserId() {
        return appModel.getUid();
    }

    public Observable<Void> setPinned(boolean pinned) {
        return streamModel.updateStreamPin(streamId, pinned).doOnNext(ignored -> {
            if (stream != null) {
                stream.pin = pinned;
            }
        });
    }

    public Observable<Void> quit() {
        return streamModel.exitStream(streamId);
    }

    public void selectMember(User user) {
        ServiceLocator2.get(StreamProxy.class).gotoProfile(activity, user.id);
    }

    public void reload() {
        reloadStream();
    }

    public void reloadStream() {
        load(streamDetail());
    }

    public void reloadMembers() {
        load(getMembers());
    }

    public void reloadUnconfirmed() {
        load(loadUnconfirmedMembers());
    }

    /** The pin state is a field of the stream, so it comes with the stream. */
    public void loadPinStatus() {
        reloadStream();
    }

    public Observable<Stream> loadStream() {
        return streamDetail();
    }

    public Observable<List<User>> loadMembers() {
        return getMembers();
    }

    /** The users and phone contacts invited to the stream who have not joined yet. */
    public Observable<List<Pending>> loadUnconfirmedMembers() {
        return streamModel.loadStreamPendingMembers(streamId);
    }

    /** The presenter's own reload requests, by the stream's id. */
    public Observable<Long> streamLoads() {
        return changes;
    }

    /** Each stream whose members changed, by its id. */
    public Observable<Long> streamIdChanges() {
        return streamModel.streamMemberDirtyEvent();
    }

    /** Asks the screen to load the stream again. */
    public void refresh() {
        changes.onNext(streamId);
    }

    /** Opens the stream's invite page, which closes again when done as the settings' invite. */
    public void onPrimaryAction() {
        StreamNavigator.shareToFriends(activity, streamId, 2);
    }

    /** Removes the member from the stream; hands on the removed member's id. */
    public Observable<Long> removeMember(long memberId) {
        return streamModel.removeMember(streamId, memberId);
    }

    public Observable<Void> renameStream(String name) {
        return streamModel.updateStreamName(streamId, name);
    }

    public Observable<Void> renameBabyStream(String name) {
        return updateBabyInfo(name, stream.babyInfo.birthday, stream.babyInfo.gender);
    }

    public Observable<Void> updateBirthday(long birthday) {
        return updateBabyInfo(stream.babyInfo.name, birthday, stream.babyInfo.gender);
    }

    /** Sets the baby's gender (1 boy, 2 girl), as the gender dialog hands it on. */
    public Observable<Void> updateStreamType(int gender) {
        return updateBabyInfo(stream.babyInfo.name, stream.babyInfo.birthday, gender);
    }

    /** Sends the baby's info of the stream as last loaded with one field changed; the server keeps it. */
    private Observable<Void> updateBabyInfo(String name, long birthday, int gender) {
        return Observable.fromCallable(() -> {
            ResponseUnwrapper.unwrap(AccountManager.api().updateBabyInfo(streamId, name, TimeUtils.fromMillis(birthday), gender));
            return (Void) null;
        }).subscribeOn(Schedulers.io());
    }

    /** Uploads the picture at the path as the stream's cover. */
    public Observable<Void> uploadCover(long id, String name, boolean pinned, String cover) {
        return Observable.fromCallable(() -> {
            ResponseUnwrapper.unwrap(AccountManager.api().updateStreamCover(id, new File(cover)));
            return (Void) null;
        }).subscribeOn(Schedulers.io());
    }

    /** The stream that the QR-code share shows. */
    public Stream getShareInfo() {
        return stream;
    }

    public boolean isNetworkConnected() {
        return ImageUtils.isNetworkConnected(activity);
    }

    /** The relation labels of the server's settings. */
    public String[] getRelations() {
        return AccountManager.getInstance().getRelations();
    }

    /** The name each member goes by in the stream, by the member's id. */
    public Map<Long, String> getMemberRelations() {
        Map<Long, String> relations = new HashMap<>();
        if (stream != null && stream.membersInfo != null) {
            for (MemberInfo member : stream.membersInfo) {
                relations.put(member.id, member.nickname);
            }
        }
        return relations;
    }

    private void load(Observable<?> source) {
        source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ignored -> changes.onNext(streamId), Throwable::printStackTrace);
    }
}
