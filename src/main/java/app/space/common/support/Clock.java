package app.space.common.support;

/**
 * The time source that SpaceComponent hands to the asset query engine (ClockFactory).
 */
public final class Clock {
}
