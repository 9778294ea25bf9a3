package internal.effect.sdk.platform.asset.path;

/**
 * Path helpers of the effect assets.
 */
public final class CoroutineLauncher {
    private CoroutineLauncher() {
    }

    /** The last part of an asset path, after its final '/'. */
    public static String extractName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
