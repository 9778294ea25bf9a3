package app.space.common.support;

/**
 * Makes ids for the account use cases; SpaceComponent builds one per use case.
 */
public final class IdGenerator {
}
