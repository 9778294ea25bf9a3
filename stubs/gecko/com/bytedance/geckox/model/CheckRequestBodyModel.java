package com.bytedance.geckox.model;

/**
 * Stand-in for the resource-update SDK's update-check request (no registry serves that SDK): its
 * TargetChannel names one channel to check.
 */
public class CheckRequestBodyModel {
    public static class TargetChannel {
        public final String channel;

        public TargetChannel(String channel) {
            this.channel = channel;
        }
    }
}
