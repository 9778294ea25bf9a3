package app.space.group.usecase;

import app.space.group.member.MemberStore;

/**
 * Use case over the member store.
 */
public final class GetMembers {
    public final MemberStore memberStore;

    public GetMembers(MemberStore memberStore) {
        this.memberStore = memberStore;
    }
}
