package app.space.group.member;

import app.space.repository.MemberRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MemberStoreFactory implements Factory<MemberStore> {
    public final Provider<? extends MemberRepository> memberRepository;

    public MemberStoreFactory(Provider<? extends MemberRepository> memberRepository) {
        this.memberRepository = memberRepository;
    }

    @Override
    public MemberStore get() {
        return new MemberStore(memberRepository.get());
    }
}
