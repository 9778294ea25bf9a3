package lorriren;

import java.util.List;

import lorriren.model.data.Contact;
import lorriren.model.data.Person;

/**
 * What the screen that invites contacts into a stream has loaded: the phone's contacts, the users among them,
 * and the other users who can be invited.
 */
public class StreamInviteModel {
    public final long streamId;
    public List<Contact> contacts;
    public List<Person> contactUsers;
    public List<Person> users;

    public StreamInviteModel(long streamId) {
        this.streamId = streamId;
    }
}
