package vendor.sdk.effect.core.runtime.resource.asset;

/**
 * Stand-in for the effect SDK's asset wrapper (no registry serves the SDK): the application seeds
 * its cached process name, the static field b, before the SDK would look the name up itself.
 */
public final class CvAssetWrapper {
    private static String b;
}
