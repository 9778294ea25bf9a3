package lorriren;

import java.util.List;

import lorriren.model.DeviceContactModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NResponse;
import lorriren.model.data.Contact;
import rx.Observable;

/** The people a user can invite or befriend: the phone's address book, and friend requests to the server. */
public final class ContactRepository {
    private ContactRepository() {
    }

    /** The address book, read when subscribed to (the caller picks the thread; reading needs READ_CONTACTS). */
    public static Observable<List<Contact>> loadContacts() {
        return Observable.fromCallable(() -> new DeviceContactModel(App.getInstance()).loadDeviceContacts());
    }

    public static Observable<List<Contact>> getContacts() {
        return loadContacts();
    }

    /** Sends a friend request to the user; fails with the server's error when it is refused. */
    public static Observable<NResponse> addFriend(Api api, long userId) {
        return Observable.fromCallable(() -> ResponseUnwrapper.unwrap(api.request(userId, "")));
    }
}
