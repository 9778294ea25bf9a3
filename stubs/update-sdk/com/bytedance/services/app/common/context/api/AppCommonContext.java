package com.bytedance.services.app.common.context.api;

import android.content.Context;

/** Stand-in for the app-common-context service type (no registry serves it): the host's context. */
public interface AppCommonContext {
    Context getContext();
}
