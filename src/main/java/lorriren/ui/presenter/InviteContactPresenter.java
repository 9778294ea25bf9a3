/*
 * Supports a contact-invite screen. The constructor flags in the session model that contacts may
 * be loaded. getUninvitedContactList returns a new list with every source contact in the same
 * order, and inviteFriend sends one invite through the API on the io scheduler.
 */
package lorriren.ui.presenter;

import android.app.Activity;

import lorriren.App;
import lorriren.model.SessionModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NResponse;
import lorriren.model.data.SingleContact;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class InviteContactPresenter {

    Api api = (Api) App.getInstance().getBean("api");
    private SessionModel sessionModel =
            (SessionModel) App.getInstance().getBean("session_model");

    public InviteContactPresenter(Activity activity, long entityId) {
        sessionModel.setCanLoadContact(true);
    }

    /**
     * Builds a copy instead of returning sourceList, so callers can change the result without
     * touching the source; a null sourceList throws from the for-each.
     */
    public List<SingleContact> getUninvitedContactList(List<SingleContact> sourceList) {
        List<SingleContact> uninvitedContactList = new ArrayList<>();
        for (SingleContact contact : sourceList) {
            uninvitedContactList.add(contact);
        }
        return uninvitedContactList;
    }

    public Observable<NResponse> inviteFriend(final String e164, final String display_name) {
        // The API call is made only when the Observable is subscribed, not when inviteFriend is
        // called. No observeOn is applied, so the response arrives on an io thread and callers
        // must switch threads for UI work.
        return Observable.create(new Observable.OnSubscribe<NResponse>() {
            @Override
            public void call(Subscriber<? super NResponse> subscriber) {
                NResponse response = api.inviteContact(e164, display_name);
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }
}
