/*
 * Stand-in for the resource-update SDK's client configuration (no registry serves that SDK), with
 * the members the app reads under the SDK's own names: the context and the access keys it updates.
 */
package com.bytedance.geckox;

import android.content.Context;

import java.util.List;

public class GeckoConfig {
    /** The application context. */
    public Context a_4;
    /** The access keys whose channels the client updates. */
    public List<String> f;
}
