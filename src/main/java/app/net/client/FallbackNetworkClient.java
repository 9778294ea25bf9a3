package app.net.client;

/**
 * The push SDK's network client until the app sets its own.
 */
public class FallbackNetworkClient {
}
