package lorriren.model.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A stream as its page and its invite header show it: its kind, its owner, its members with
 * their nicknames, the people that the assistant found in it, and whether the user accepted it.
 */
public class InviteInfo {
    public long id;
    public String name;
    public int type;
    public int subType;
    public long ownerId;
    /** False while the user has not accepted the stream yet. */
    public boolean accepted = true;
    public List<MemberInfo> members = new ArrayList<>();
    public List<StreamPeople> streamPeople = new ArrayList<>();

    public String getName() {
        return name;
    }

    /** A baby stream, sub type 10, as for a stream. */
    public boolean isBaby() {
        return subType == 10;
    }

    public boolean isBabyStream() {
        return isBaby();
    }

    public boolean isAssistant() {
        return type == Stream.TYPE_ASSISTANT;
    }

    /** Shared between two people (type 1). */
    public boolean isPrivate() {
        return type == 1;
    }

    public boolean isGroup() {
        return type == Stream.TYPE_ALBUM;
    }

    /** Waiting for the user to accept it. */
    public boolean isPending() {
        return !accepted;
    }

    /** Others can be invited to a group stream that the user is in. */
    public boolean isInvitable() {
        return isGroup() && accepted;
    }

    public int getMemberCount() {
        return members == null ? 0 : members.size();
    }

    /** The stream as the stored streams hold it, for the dialogs that show one. */
    public Stream toStream() {
        Stream stream = new Stream(id, type);
        stream.name = name;
        stream.subType = subType;
        stream.owner = ownerId;
        return stream;
    }
}
