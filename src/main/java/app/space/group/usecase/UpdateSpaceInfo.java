package app.space.group.usecase;

import app.space.repository.SpaceRemoteRepository;
import app.space.repository.SpaceRepository;

/**
 * SpaceComponent's updateSpaceInfo(): a use case over the space's remote and local repositories. Nothing calls a
 * member of it yet.
 */
public final class UpdateSpaceInfo {
    public final SpaceRemoteRepository spaceRemoteRepository;
    public final SpaceRepository spaceRepository;

    public UpdateSpaceInfo(SpaceRemoteRepository spaceRemoteRepository, SpaceRepository spaceRepository) {
        this.spaceRemoteRepository = spaceRemoteRepository;
        this.spaceRepository = spaceRepository;
    }
}
