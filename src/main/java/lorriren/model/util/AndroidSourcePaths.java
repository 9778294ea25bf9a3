package lorriren.model.util;

import androidx.core.util.Pair;

import solid.util.StringUtils;

public final class AndroidSourcePaths {

    private AndroidSourcePaths() {
        // no instance
    }

    public static String encode(String device, String path) {
        StringBuilder builder = new StringBuilder();

        if (!StringUtils.isEmpty(device)) {
            builder.append("android://").append("sdcard");

            /**
             * must start with "/"
             */
            if (!device.startsWith("/")) {
                builder.append("/");
            }
            builder.append(device);

            /**
             * must end with "/"
             */
            if (!builder.toString().endsWith("/")) {
                // The check looks at the whole builder, so a device that already ends in "/" gets
                // no second slash.
                builder.append("/");
            }

            if (!StringUtils.isEmpty(path)) {
                builder.append(path);
            }
        } else {
            if (!StringUtils.isEmpty(path)) {
                builder.append("android://").append("sdcard/").append(path);
            }
        }

        return builder.toString();
    }

    public static Pair<String, String> decode(String srcPath) {

        Pair<String, String> pair;

        if (StringUtils.isEmpty(srcPath)) {
            /**
             * srcPath is empty
             */
            pair = Pair.create("", "");
        } else if (srcPath.startsWith("android://sdcard/")) {

            srcPath = srcPath.substring(16);

            // The last slash splits the device from the file name, so a device may contain inner
            // slashes. A value of 0 means only the leading slash exists.
            int secondSep = srcPath.lastIndexOf("/");

            if (secondSep > 0) {

                if (secondSep < (srcPath.length() -1)) {
                    /**
                     * path -> /foo/bar/baz -> device="foo/bar", path="baz"
                     */
                    pair = Pair.create(srcPath.substring(1, secondSep), srcPath.substring(secondSep + 1));
                } else {
                    /**
                     * path -> /foo/bar/     -> device="foo/bar", path=""
                     */
                    pair = Pair.create(srcPath.substring(1, secondSep), "");
                }

            } else {

                if (srcPath.length() > 1) {
                    /**
                     * path -> /foo -> device="", path="foo"
                     */
                    pair = Pair.create("", srcPath.substring(1));
                } else {
                    /**
                     * path -> /    -> device="", path=""
                     */
                    pair = Pair.create("", "");
                }

            }

        } else {
            /**
             * path -> /foo/bar -> device="/foo/bar", path=""
             */
            pair = Pair.create(srcPath, "");
        }

        return pair;
    }
}
