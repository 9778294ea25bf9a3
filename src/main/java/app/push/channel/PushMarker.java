package app.push.channel;

/**
 * Empty interface with no members; types implement it only to be marked.
 */
public interface PushMarker {
}
