package app.space.group.usecase;

import app.space.group.data.impl.SpaceInviteStore;
import app.space.repository.SpaceRepository;

/**
 * Invites members into a space.
 */
public final class SpaceInviter {
    public final SpaceInviteStore inviteStore;
    public final SpaceRepository spaceRepository;

    public SpaceInviter(SpaceInviteStore inviteStore, SpaceRepository spaceRepository) {
        this.inviteStore = inviteStore;
        this.spaceRepository = spaceRepository;
    }
}
