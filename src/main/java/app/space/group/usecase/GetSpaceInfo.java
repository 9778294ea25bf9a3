package app.space.group.usecase;

import app.space.group.repo.SpaceInfoRepository;

/**
 * Reads the information of a space.
 */
public final class GetSpaceInfo {
    public final SpaceInfoRepository spaceInfoRepository;

    public GetSpaceInfo(SpaceInfoRepository spaceInfoRepository) {
        this.spaceInfoRepository = spaceInfoRepository;
    }
}
