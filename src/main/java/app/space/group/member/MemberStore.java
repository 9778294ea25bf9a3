package app.space.group.member;

import app.space.repository.MemberRepository;

/**
 * The members of a space, kept in the member repository.
 */
public final class MemberStore {
    public final MemberRepository memberRepository;

    public MemberStore(MemberRepository memberRepository) {
        this.memberRepository = memberRepository;
    }
}
