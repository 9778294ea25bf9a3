/*
 * A base callback type for the update client: a caller subclasses it and overrides only the events
 * it cares about, as the debug activity does for four of them. Events cover the whole run: start,
 * local load, check result, per-package download and update, per-channel result and rollback.
 */
package com.bytedance.geckox.listener;

import android.util.Pair;

import com.bytedance.geckox.model.LocalPackageModel;
import com.bytedance.geckox.model.UpdatePackage;

import java.util.List;
import java.util.Map;

/**
 * Update callbacks; every method does nothing unless overridden.
 */
public abstract class GeckoUpdateListener {
    public void onStart() {

    }

    /**
     * The channel map here uses the same access-key-to-(channel, version) shape as the check
     * callbacks below.
     */
    public void onErrorWithCode(int errorCode, Map<String, List<Pair<String, Long>>> channelMap, Throwable throwable) {

    }

    public void onLocalPackageLoaded(LocalPackageModel localPackageModel) {

    }

    public void onUpdateStart(UpdatePackage updatePackage) {

    }

    public void onDownloadSuccess(UpdatePackage updatePackage, long downloadTime) {

    }

    /**
     * Progress is given as a total and a current count for one package.
     */
    public void onDownloadProgress(UpdatePackage updatePackage, long total, long current) {

    }

    public void onDownloadFailed(UpdatePackage updatePackage, Throwable throwable) {

    }

    public void onChannelUpdated(String channelName) {

    }

    /**
     * Though deprecated, this callback is still overridden by the debug activity.
     */
    @Deprecated
    public void onChannelUpdateSuccess(String channelName, long version) {

    }

    @Deprecated
    public void onChannelUpdateFailed(String channelName, Throwable throwable) {

    }

    public void onCheckUpdateFailed(Map<String, List<Pair<String, Long>>> requestChannels, Throwable throwable) {

    }

    /**
     * The debug activity looks up responsePackages by access key and treats a missing or empty
     * list as "already up to date".
     */
    public void onCheckUpdateSuccess(Map<String, List<Pair<String, Long>>> requestChannels, Map<String, List<UpdatePackage>> responsePackages) {

    }

    public void onUpdateSuccess(UpdatePackage updatePackage) {

    }

    public void onUpdateFailed(UpdatePackage updatePackage, Throwable throwable) {

    }

    /**
     * This is the per-channel counterpart of onChannelUpdated, for a channel that stayed as it
     * was.
     */
    public void onChannelUnchanged(String channelName) {

    }

    public void onRollbackSuccess(UpdatePackage updatePackage) {

    }

    public void onRollbackFailed(UpdatePackage updatePackage, Throwable throwable) {

    }
}
