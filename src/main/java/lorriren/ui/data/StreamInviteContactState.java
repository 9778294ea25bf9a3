/*
 * Collects the contacts, registered users and members for inviting to one stream, fixed by id.
 */
package lorriren.ui.data;

import lorriren.model.data.SingleContact;
import lorriren.model.data.User;

import java.util.ArrayList;
import java.util.List;

public final class StreamInviteContactState
{
    public final long streamId;
    /**
     * The lists are public and can be replaced; they start empty.
     */
    public List<SingleContact> contactList = new ArrayList<>();
    public List<User> registerUserList = new ArrayList<>();
    public List<User> memberList = new ArrayList<>();

    public StreamInviteContactState(long streamId)
    {
        this.streamId = streamId;
    }

    public void addMember(User user)
    {
        // Appends with no duplicate check, so the same user can be added twice.
        memberList.add(user);
    }
}
