package app.space.group.usecase;

import app.space.repository.SpaceRemoteRepository;

/**
 * SpaceComponent's spaceNameEditor(): a use case over the space's remote repository. Nothing calls a member of it yet.
 */
public final class SpaceNameEditor {
    public final SpaceRemoteRepository spaceRemoteRepository;

    public SpaceNameEditor(SpaceRemoteRepository spaceRemoteRepository) {
        this.spaceRemoteRepository = spaceRemoteRepository;
    }
}
