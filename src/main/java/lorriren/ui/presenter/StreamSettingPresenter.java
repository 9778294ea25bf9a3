/*
 * Backs a stream's settings screen by loading the stream, its members and its pending members
 * through the session stream model. It also removes members and navigates to the invite and
 * profile screens. loadStream caches each emitted stream. isMyStream reads that cache to compare
 * the stream's owner with the signed-in uid, so it answers false until loadStream has emitted.
 */
package lorriren.ui.presenter;

import android.app.Activity;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.StreamModel;
import lorriren.model.data.Pending;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import lorriren.util.NavUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class StreamSettingPresenter {

    private final long streamId;
    private Activity activity;
    private StreamModel streamModel;
    private AppModel appModel;

    /**
     * Last stream emitted by loadStream; null before the first emission.
     */
    Stream stream;

    public StreamSettingPresenter(Activity activity, long streamId) {
        this.activity = activity;
        this.streamId = streamId;
        this.streamModel = App.getInstance().getBean("session_stream_model");
        this.appModel = App.getInstance().getBean("app_model");
    }

    public  boolean isMyStream(){
        // Null-guarded, so a call made before loadStream emits returns false instead of throwing.
        return stream != null && stream.owner == appModel.getUid();
    }

    public long getUid() {
        return appModel.getUid();
    }

    public Observable<Long> removeMember(long memberId) {
        return streamModel.removeMember(streamId, memberId);
    }

    public void gotoInvite() {
        NavUtils.gotoStreamInvite(activity, streamId);
    }

    public void gotoProfile(User user) {
        NavUtils.gotoProfile(activity, user.id);
    }

    public Observable<Stream> loadStream() {
        // The cache is written as a side effect of each emission, so it only fills while someone
        // subscribes.
        return streamModel.loadStream(streamId).doOnNext(new Action1<Stream>() {
            @Override
            public void call(Stream s) {
                stream = s;
            }
        });
    }

    public Observable<List<User>> loadMembers() {
        return streamModel.queryMemberList(streamId);
    }

    public Observable<List<Pending>> loadPendingMembers() {
        return streamModel.loadStreamPendingMembers(streamId);
    }

    public Observable<Long> streamMemberDirtyEvent() {
        return streamModel.streamMemberDirtyEvent();
    }
}
