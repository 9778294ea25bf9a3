package app.space.module.platform;

/**
 * Carries no state; the platform factories only require a non-null instance before building.
 */
public final class PlatformModule {
}
