/*
 * Stand-in for the effect SDK's fetch request (no registry serves that SDK): the network client, the
 * cache strategy, the unzipper and the strategy of one fetch, and the resolver of its addresses (none
 * keeps them as given).
 */
package effect.fetch.request;

import effect.fetch.PathResolver;
import g.x.b.u.b.u.m.a;

public class EffectRequest {
    public final a networkClient;
    public final CacheStrategy cacheStrategy;
    public final EffectUnzipper unzipper;
    public final FetchStrategy fetchStrategy;
    public final PathResolver pathResolver;

    public EffectRequest(a networkClient, CacheStrategy cacheStrategy, EffectUnzipper unzipper,
                         FetchStrategy fetchStrategy, PathResolver pathResolver) {
        this.networkClient = networkClient;
        this.cacheStrategy = cacheStrategy;
        this.unzipper = unzipper;
        this.fetchStrategy = fetchStrategy;
        this.pathResolver = pathResolver;
    }
}
