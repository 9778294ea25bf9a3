package app.space.group.usecase;

import app.space.group.repo.SpaceInfoRepository;
import app.space.repository.SpaceRepository;

/**
 * Removes a space from the local store.
 */
public final class SpaceRemover {
    public final SpaceRepository spaceRepository;
    public final SpaceInfoRepository spaceInfoRepository;

    public SpaceRemover(SpaceRepository spaceRepository, SpaceInfoRepository spaceInfoRepository) {
        this.spaceRepository = spaceRepository;
        this.spaceInfoRepository = spaceInfoRepository;
    }
}
