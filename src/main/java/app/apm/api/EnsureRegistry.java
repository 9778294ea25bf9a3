package app.apm.api;

import com.bytedance.services.apm.api.IEnsure;

/** The ensure service that the performance monitor hands its assertion reports to, once registered. */
public final class EnsureRegistry {

    public static volatile IEnsure ensure;

    private EnsureRegistry() {
    }
}
