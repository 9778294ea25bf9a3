package lorriren;

import java.util.List;

import lorriren.model.data.InviteInfo;
import lorriren.model.data.Person;
import lorriren.stream.messages.ItemTypes;

/** The invite header of a stream's message list: the stream and the people it could invite. */
public class InviteItem extends StreamItem {
    private InviteInfo inviteInfo;
    private final List<Person> persons;

    public InviteItem(InviteInfo inviteInfo, List<Person> persons) {
        super(ItemTypes.INVITE_HEADER);
        this.inviteInfo = inviteInfo;
        this.persons = persons;
    }

    public void update(InviteInfo inviteInfo) {
        this.inviteInfo = inviteInfo;
    }

    public InviteInfo getInviteInfo() {
        return inviteInfo;
    }

    public List<Person> getPersons() {
        return persons;
    }
}
