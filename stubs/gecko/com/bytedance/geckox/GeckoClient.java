package com.bytedance.geckox;

/**
 * Stand-in for the resource-update SDK's client (no registry serves that SDK, and its server can't
 * be reached): made from its configuration, which it keeps.
 */
public class GeckoClient {
    private final GeckoConfig config;

    public GeckoClient(GeckoConfig config) {
        this.config = config;
    }

}
