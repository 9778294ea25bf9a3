package app.common;

/**
 * A request of the effect client: its method and full address.
 */
public class EffectRequest {
    public final String method;
    public final String url;

    public EffectRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }
}
