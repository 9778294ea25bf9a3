/*
 * Holds a TagStore reference in a mutable public field and has no behavior.
 */
package app.domain.usecase;

import app.asset.entry.TagStore;

public class RepoHolder {
    public TagStore tagRepo;
    public RepoHolder(TagStore tagRepo) {
        this.tagRepo = tagRepo;
    }
}
