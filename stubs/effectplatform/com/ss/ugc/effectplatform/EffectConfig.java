/*
 * Stand-in for the effect platform SDK's configuration (no registry serves that SDK): the fetchers
 * read the network client that the app hands in from q (its a).
 */
package com.ss.ugc.effectplatform;

import g.x.b.u.b.u.m.a;

public class EffectConfig {
    public static class NetworkClientHolder {
        public a a;
    }

    public final NetworkClientHolder q = new NetworkClientHolder();

    public EffectConfig(a networkClient) {
        q.a = networkClient;
    }
}
