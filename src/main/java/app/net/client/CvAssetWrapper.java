package app.net.client;

/**
 * The push SDK's network client: the fallback until the start-up or the app sets one.
 */
public final class CvAssetWrapper {
    public static volatile Object networkClient = new FallbackNetworkClient();

    private CvAssetWrapper() {
    }
}
