package app.space.group.usecase;

import app.space.group.repo.SpaceInfoRepository;

/**
 * Reads the settings of a space.
 */
public final class GetSpaceSettings {
    public final SpaceInfoRepository spaceInfoRepository;

    public GetSpaceSettings(SpaceInfoRepository spaceInfoRepository) {
        this.spaceInfoRepository = spaceInfoRepository;
    }
}
