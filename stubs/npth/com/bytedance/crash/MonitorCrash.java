package com.bytedance.crash;

/**
 * Stand-in for the crash SDK's per-module monitor (no registry serves that SDK): the configuration
 * it was made with, whose device id and user id a crash report's common parameters read.
 */
public class MonitorCrash {
    public final Config mConfig = new Config();

    public static class Config {
        public String mDeviceId;
        public long mUID;
    }
}
