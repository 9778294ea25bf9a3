package lorriren.stream.setting;

import android.app.Activity;

import java.util.List;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import lorriren.model.AppModel;
import lorriren.model.StreamModel;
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
 * is reported through observeStreamChange with the stream's id.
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
        loadStream();
    }

    public void loadStream() {
        load(streamDetail());
    }

    public void loadMembers() {
        load(getMembers());
    }

    /** The pin state is a field of the stream, so it comes with the stream. */
    public void loadPinStatus() {
        loadStream();
    }

    private void load(Observable<?> source) {
        source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ignored -> changes.onNext(streamId), Throwable::printStackTrace);
    }
}
