package lorriren;

import lorriren.model.api.response.NMemberInvite;

/** The message that a member invited others into the stream: the inviter and the invitees. */
public class MemberInviteMessage extends StreamItem {
    private final NMemberInvite content;

    public MemberInviteMessage(int type, NMemberInvite content) {
        super(type);
        this.content = content;
    }

    public NMemberInvite getContent() {
        return content;
    }
}
