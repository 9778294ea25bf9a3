package lorriren.presentation;

import lorriren.util.Constants;

/** What the build says of itself on the settings pages: the channel it was made for. */
public final class BuildInfo {
    public static final String channel = Constants.CHANNEL;

    private BuildInfo() {
    }
}
