package app.space.group.data.impl;

/**
 * Carries no state; the group factories only require a non-null instance before building.
 */
public final class GroupModule {
}
