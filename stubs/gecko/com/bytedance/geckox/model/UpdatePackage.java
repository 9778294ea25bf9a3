/*
 * Stand-in for the resource-update SDK's package model (no registry serves that SDK): one package
 * update of a channel, with the access key and group it belongs to and its version.
 */
package com.bytedance.geckox.model;

public class UpdatePackage {
    private final String accessKey;
    private final String channel;
    private final String groupName;
    private final long version;

    public UpdatePackage(String accessKey, String channel, String groupName, long version) {
        this.accessKey = accessKey;
        this.channel = channel;
        this.groupName = groupName;
        this.version = version;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getChannel() {
        return channel;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getVersion() {
        return version;
    }
}
