package app.space.group.usecase;

import app.space.group.repo.SpaceInfoRepository;

/**
 * Renames a space.
 */
public final class SpaceNameEditor {
    public final SpaceInfoRepository spaceInfoRepository;

    public SpaceNameEditor(SpaceInfoRepository spaceInfoRepository) {
        this.spaceInfoRepository = spaceInfoRepository;
    }
}
