/*
 * Resolves the tags attached to one asset: it reads the asset's tag ids from TagStore, looks up
 * each tag by id, and returns them in the set's iteration order.
 */
package app.domain.usecase;

import cn.lorriren.domain.core.entity.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.asset.entry.TagStore;

public class TagSearcher {
    public TagStore tagRepo;
    public TagSearcher(TagStore tagRepo) {
        this.tagRepo = tagRepo;
    }

    public List<Tag> searchTags(String assetId){
        Set<Long> tagIds = tagRepo.getTagIdsForAsset(assetId);
        List<Tag> tags = new ArrayList<>();

        for (long tagId : tagIds) {
            Tag tag = tagRepo.getTagById(tagId);
            // Ids with no matching tag are skipped, so the result can be shorter than the id set
            // but never holds null.
            if (tag != null) {
                tags.add(tag);
            }
        }
        return tags;
    }
}
