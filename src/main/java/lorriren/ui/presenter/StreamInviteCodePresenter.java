/*
 * Backs a stream invite screen. It loads the stream's invite code, the stream and its members,
 * shares an invite through Weixin or QQ, and opens the contact-invite page. loadInviteCode stores
 * the returned code in a field that both share methods read for their link. If they run before
 * that load has finished, they share an empty link. Share titles combine the signed-in profile's
 * display name with the stream name.
 */
package lorriren.ui.presenter;

import android.app.Activity;
import android.content.Context;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.StreamModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NInviteCode;
import lorriren.model.api.response.NInviteCodeResponse;
import lorriren.model.data.Profile;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import lorriren.sns.QQRedirectActivity;
import lorriren.util.NavUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;
import tc.lorriren.wxapi.WeixinKit;

public class StreamInviteCodePresenter {

    /**
     * Not final because setStreamId can change it. loadInviteCode reads it when subscribed, not
     * when the Observable is created.
     */
    long streamId;
    private final Activity activity;
    private final Context context;
    final Api api;
    private final StreamModel streamModel;
    /**
     * Set by loadInviteCode's subscription and null until then.
     */
    NInviteCode inviteCode;

    public StreamInviteCodePresenter(Activity activity, long streamId) {
        this.activity = activity;
        context = activity;
        this.streamId = streamId;

        api = (Api) App.getInstance().getBean("api");
        streamModel = (StreamModel) App.getInstance().getBean("session_stream_model");
    }

    public Observable<NInviteCodeResponse> loadInviteCode() {
        return Observable.create(new Observable.OnSubscribe<NInviteCodeResponse>() {
            @Override
            public void call(Subscriber<? super NInviteCodeResponse> subscriber) {
                // The response's data is stored as is. If it is null, both share methods fall back
                // to empty links.
                NInviteCodeResponse resp = api.getStreamInviteCode(streamId);
                inviteCode = resp.data;
                subscriber.onNext(resp);
                subscriber.onCompleted();
            }
        });
    }

    public Observable<Stream> loadStream() {
        return streamModel.loadStream(streamId);
    }

    public Observable<List<User>> loadMembers() {
        return streamModel.queryMemberList(streamId);
    }

    public void shareToWeixinContact(InviteInfo info) {
        WeixinKit.getInstance().sendInviteCode(
                activity.getApplicationContext(),
                activity.getApplicationContext().getString(R.string.share_title_invite,
                        getUserName(),
                        info.streamName
                ),
                activity.getApplicationContext().getString(R.string.share_invite_code,
                        info.inviteCode
                ),
                inviteCode != null && inviteCode.longurl != null ? inviteCode.longurl : ""
        );
    }

    public void shareToQQFriend(InviteInfo info) {
        String title = activity.getString(R.string.share_title_invite, getUserName(), info.streamName);
        String summary = activity.getString(R.string.share_invite_code, info.inviteCode);
        String targetUrl = inviteCode != null && inviteCode.tinyurl != null ? inviteCode.tinyurl : "";
        String imageUrl = "https://photos.example/images/icon-150.png";
        QQRedirectActivity.startShareContent(activity, title, summary, targetUrl, imageUrl, false);
    }

    public void gotoInviteContact() {
        NavUtils.gotoStreamInviteContact(activity, streamId);
    }

    /**
     * Reads the profile on every call, so a later name change shows in the next share. With no
     * profile the name is empty.
     */
    private String getUserName() {
        AppModel appModel = (AppModel) App.getInstance().getBean("app_model");
        Profile loginProfile = appModel.getProfile();
        return loginProfile != null ? loginProfile.getShowName() : "";
    }

    /**
     * Values the screen fills in for sharing. Of these, the share methods here read only
     * streamName and inviteCode.
     */
    public static class InviteInfo {
        public String streamName;
        public String inviteCode;
        public String token;
        public int memberCount;
        public List<User> members;
    }

    /** The stream whose code is loaded next, once the invite page has created it. */
    public void setStreamId(long streamId) {
        this.streamId = streamId;
    }
}
