/*
 * Declares tag storage: read all tags, insert one or many, and delete by numeric id.
 */
package app.asset.extra;

import cn.lorriren.domain.core.entity.Tag;

import java.util.List;

public interface TagDao {

    List<Tag> getAllTags();

    void insertTag(Tag tag);

    void insertTags(List<Tag> tags);

    void deleteTag(long tagId);
}
