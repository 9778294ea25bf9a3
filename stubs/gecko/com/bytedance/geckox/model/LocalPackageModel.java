/*
 * Stand-in for the resource-update SDK's local package model (no registry serves that SDK): the
 * newest package of a channel already on the device, with its access key, version and folder.
 */
package com.bytedance.geckox.model;

public class LocalPackageModel {
    private final String accessKey;
    private final String channel;
    private final long latestVersion;
    private final String channelPath;

    public LocalPackageModel(String accessKey, String channel, long latestVersion, String channelPath) {
        this.accessKey = accessKey;
        this.channel = channel;
        this.latestVersion = latestVersion;
        this.channelPath = channelPath;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getChannel() {
        return channel;
    }

    public long getLatestVersion() {
        return latestVersion;
    }

    public String getChannelPath() {
        return channelPath;
    }
}
