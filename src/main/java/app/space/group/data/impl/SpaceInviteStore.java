package app.space.group.data.impl;

/**
 * Holds the invitations of a space; SpaceComponent builds one per inviter.
 */
public final class SpaceInviteStore {
}
