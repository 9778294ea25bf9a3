/*
 * Supports inviting contacts and users to one stream. It loads the members, the stream name and
 * the invite code, filters out users who are already members, and opens an SMS composer. None of
 * the Observables created here sets a scheduler. loadStreamName and loadInviteInfo make their
 * model or api call when subscribed, on the subscribing thread.
 */
package lorriren.ui.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import lorriren.App;
import lorriren.model.StreamModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NInviteCodeResponse;
import lorriren.model.data.SingleContact;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import lorriren.util.functor.UserComparators;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import solid.util.Lists;

public class StreamInviteContactPresenter {

    final long streamId;
    private Activity activity;
    StreamModel streamModel;
    Api api;

    public StreamInviteContactPresenter(Activity activity, long streamId) {
        this.activity = activity;
        this.streamId = streamId;
        streamModel = (StreamModel) App.getInstance().getBean("session_stream_model");
        api = (Api) App.getInstance().getBean("api");
    }

    public Observable<List<User>> loadRegisterUsers(final List<SingleContact> contacts) {
        return Observable.create(new Observable.OnSubscribe<List<User>>() {
            @Override
            public void call(Subscriber<? super List<User>> subscriber) {
                List<User> registerUsers = new ArrayList<>();
                subscriber.onNext(registerUsers);
                subscriber.onCompleted();
            }
        });
    }

    public Observable<List<User>> loadMembers() {
        return streamModel.queryMemberList(streamId);
    }

    /**
     * Returns a new list holding every contact in the same order, so callers can change the result
     * without touching the input.
     */
    public List<SingleContact> getUninvitedContactList(List<SingleContact> contactList) {
        List<SingleContact> result = new ArrayList<>();
        for (SingleContact c : contactList) {
            result.add(c);
        }
        return result;
    }

    public Observable<String> loadStreamName() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                Stream stream = streamModel.loadStreamSync(streamId);
                subscriber.onNext(stream.name);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Delegates to Lists.diff with UserComparators.byId, so users and members are matched by that
     * comparator rather than by object identity.
     */
    public List<User> getUninvitedUserList(List<User> users, List<User> members) {
        return Lists.diff(users, members, UserComparators.byId);
    }

    public Observable<NInviteCodeResponse> loadInviteInfo() {
        return Observable.create(new Observable.OnSubscribe<NInviteCodeResponse>() {
            @Override
            public void call(Subscriber<? super NInviteCodeResponse> subscriber) {
                NInviteCodeResponse rsp = api.getStreamInviteCode(streamId);
                subscriber.onNext(rsp);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * ACTION_SENDTO with an smsto: URI addresses an SMS app to phoneNumber, and the sms_body extra
     * prefills the message text. If no app handles the intent, startActivity throws
     * ActivityNotFoundException.
     */
    public void gotoSMS(String phoneNumber, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("content://mms-sms/"));
        intent.setData(Uri.parse("smsto:" + phoneNumber));
        intent.putExtra("sms_body", content);
        activity.startActivity(intent);
    }
}
