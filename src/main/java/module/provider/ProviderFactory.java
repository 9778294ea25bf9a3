package module.provider;

import app.space.repository.MemberRepository;

import t.a.b;

import w.a.a;

public final class ProviderFactory implements b {
    public final a<MemberRepository> aMemberRepositoryProvider;

    public ProviderFactory(a<MemberRepository> provider) {
        this.aMemberRepositoryProvider = provider;
    }

    @Override
    public Object get() {
        return new SpaceCache(aMemberRepositoryProvider.get());
    }
}
