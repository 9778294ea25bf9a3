/*
 * Stand-in for the effect SDK's fetch strategy (no registry serves that SDK): what a request
 * fetches; an effect's package is the one the app asks for.
 */
package effect.fetch.request;

public enum FetchStrategy {
    EFFECT
}
