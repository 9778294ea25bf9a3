/*
 * Holds a TagStore reference in a mutable public field and has no behavior.
 */
package app.domain.usecase;

import app.asset.entry.TagStore;

public class ConfigHolder2 {
    public TagStore tagRepo;

    public ConfigHolder2(TagStore tagRepo) {
        this.tagRepo = tagRepo;
    }
}
