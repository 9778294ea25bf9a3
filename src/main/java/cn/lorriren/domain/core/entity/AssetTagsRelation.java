/*
 * Pairs one asset id with the tag ids attached to it, keeping the given collection as is; toString
 * prints both under the label TagAssetRelation.
 */
package cn.lorriren.domain.core.entity;

import java.util.Collection;

public class AssetTagsRelation {
    public String assetId;
    public Collection<Long> tagIds;

    public AssetTagsRelation(Collection<Long> tagIds, String assetId) {
        this.tagIds = tagIds;
        this.assetId = assetId;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TagAssetRelation{");
        sb.append("tagIds=").append(tagIds);
        sb.append(", assetId='").append(assetId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
