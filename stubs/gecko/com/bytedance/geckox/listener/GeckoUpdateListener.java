package com.bytedance.geckox.listener;

import android.util.Pair;

import com.bytedance.geckox.model.LocalPackageModel;
import com.bytedance.geckox.model.UpdatePackage;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the resource-update SDK's listener of an update check (under its shrunk method names;
 * no registry serves that SDK); each step does nothing unless overridden: a(package, size) a package
 * updated, c(package, error) its update failed, a(channel, version) and a(channel, error) a channel's
 * check, a(package, total, done) download progress, a(local) the newest local package, a() the check
 * finished, a(package, error) and a(package) its activation, a(code, map, error) an intercepted check.
 */
public abstract class GeckoUpdateListener {
    public void a(UpdatePackage updatePackage, long size) {
    }

    public void c(UpdatePackage updatePackage, Throwable throwable) {
    }

    public void a(String channel, long version) {
    }

    public void a(String channel, Throwable throwable) {
    }

    public void a(UpdatePackage updatePackage, long total, long downloaded) {
    }

    public void a(LocalPackageModel model) {
    }

    public void a() {
    }

    public void a(UpdatePackage updatePackage, Throwable throwable) {
    }

    public void a(UpdatePackage updatePackage) {
    }

    public void a(int code, Map<String, List<Pair<String, Long>>> map, Throwable throwable) {
    }
}
