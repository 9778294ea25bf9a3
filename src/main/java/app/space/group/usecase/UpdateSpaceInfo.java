package app.space.group.usecase;

import app.space.group.repo.SpaceInfoRepository;
import app.space.repository.SpaceRepository;

/**
 * Updates the information of a space.
 */
public final class UpdateSpaceInfo {
    public final SpaceInfoRepository spaceInfoRepository;
    public final SpaceRepository spaceRepository;

    public UpdateSpaceInfo(SpaceInfoRepository spaceInfoRepository, SpaceRepository spaceRepository) {
        this.spaceInfoRepository = spaceInfoRepository;
        this.spaceRepository = spaceRepository;
    }
}
