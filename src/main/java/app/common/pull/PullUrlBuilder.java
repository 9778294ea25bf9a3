package app.common.pull;

/**
 * The base address of the pull requests, as the start-up's configuration sets it.
 */
public final class PullUrlBuilder {
    public static volatile String baseUrl;

    private PullUrlBuilder() {
    }
}
