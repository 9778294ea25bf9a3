package lorriren.presentation;

import javax.inject.Provider;

import lorriren.ServerConfig;
import lorriren.util.Constants;

/** What the build says of itself on the settings pages: the channel it was made for. */
public final class BuildInfo {
    public static final String channel = Constants.CHANNEL;
    /** The page of a saved story on the web host (a testing one from the settings); the story's id follows it. */
    public static final Provider<String> URL_RELOAD_STORY = () -> ServerConfig.WWW + "/stories/";

    private BuildInfo() {
    }
}
