package com.ss.android.vesdk;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the video editing SDK's set-up (no registry serves that SDK; its engine is not
 * rebuilt): it keeps the workspace folder (made under the app's files), the log level and logger,
 * the effect resource finder and the sticker switch. Lines at or above the level go to the logger.
 * No effect engine is in it, so its effect SDK version is empty.
 */
public final class VESDK {
    /** Where the SDK's log lines go. */
    public interface Logger {
        void log(int level, String message);
    }

    /** Finds the file of an effect resource by its folder and name, or gives null. */
    public interface ResourceFinder {
        String findResourceUri(String dir, String name);
    }

    private static File workspace;
    private static byte logLevel;
    private static Logger logger;
    private static ResourceFinder resourceFinder;
    private static boolean stickerAmazing;

    private VESDK() {
    }

    public static synchronized void init(Context context, String workspacePath) {
        workspace = new File(context.getFilesDir(), workspacePath);
        if (!workspace.isDirectory() && !workspace.mkdirs()) {
            log(6, "can't make workspace " + workspace);
        }
    }


    public static void setLogLevel(byte level) {
        logLevel = level;
    }

    public static void registerLogger(Logger value) {
        logger = value;
    }

    public static void setEffectResourceFinder(ResourceFinder finder) {
        resourceFinder = finder;
    }


    public static String getEffectSDKVer() {
        return "";
    }

    public static void setEnableStickerAmazing(boolean enable) {
        stickerAmazing = enable;
    }

    static void log(int level, String message) {
        if (logger != null && level >= logLevel) {
            logger.log(level, message);
        }
    }
}
