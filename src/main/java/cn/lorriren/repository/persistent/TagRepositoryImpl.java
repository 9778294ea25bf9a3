/*
 * Adapts the tag table to the domain Tag type behind app.asset.extra.TagDao. Each method takes the
 * Room TagDao from the SpaceDatabase, and TagMapper copies id, name and type between Tag and DbTag
 * in both directions. getAllTagsOb turns the live Flowable into an Observable of sets.
 */
package cn.lorriren.repository.persistent;

import cn.lorriren.domain.core.entity.Tag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import app.util2.CommonUtils;

import kotlin.collections.CollectionsKt;

import app.asset.extra.TagDao;

import io.reactivex.Observable;

public class TagRepositoryImpl implements TagDao {
    public SpaceDatabase db;

    public TagRepositoryImpl(SpaceDatabase db) {
        this.db = db;
    }

    @Override // app.asset.extra.TagDao
    public void insertTag(Tag tag) {
        // A null tag is ignored rather than inserted.
        if (tag != null) {
            this.db.tagDao().insert(TagMapper.map(tag));
        }
    }

    @Override // app.asset.extra.TagDao
    public void insertTags(List<Tag> tags) {
        // The underlying insert skips conflicting rows, so tags already stored are not
        // overwritten.
        this.db.tagDao().insert(TagMapper.mapToDb(tags));
    }

    @Override // app.asset.extra.TagDao
    public void deleteTag(long tagId) {
        this.db.tagDao().delete(tagId);
    }

    public void deleteAllTags() {
        // The count of deleted rows is dropped.
        this.db.tagDao().deleteAll();
    }

    @Override // app.asset.extra.TagDao
    public List<Tag> getAllTags() {
        return TagMapper.map(this.db.tagDao().getAll());
    }

    public List<Tag> getTagsByType(int type) {
        return TagMapper.map(this.db.tagDao().getAll(type));
    }

    public List<Tag> getTagsByType(List<Long> ids) {
        ArrayList<Tag> tags = new ArrayList<>();
        // The query runs only when CommonUtils reports ids as non-empty; otherwise an empty list
        // is returned without touching the database.
        if (!CommonUtils.isCollectionEmpty(ids)) {
            tags.addAll(TagMapper.map(this.db.tagDao().getTags(CollectionsKt.toLongArray(ids))));
        }
        return tags;
    }

    public Tag getTag(long id) {
        // Returns null when no row matches, because TagMapper.map passes null through.
        return TagMapper.map(this.db.tagDao().getTag(id));
    }

    public Observable<Collection<Tag>> getAllTagsOb() {
        // Each emitted list becomes a HashSet, so order is lost and tags that are equal under
        // Tag's equals collapse into one element.
        return this.db.tagDao().getAllOb().toObservable().map(list -> new HashSet<>(TagMapper.map(list)));
    }

    public static class TagMapper {
        public static DbTag map(Tag tag) {
            if (tag == null) {
                return null;
            }
            DbTag dbTag = new DbTag();
            dbTag.tag_id = tag.id;
            dbTag.name = tag.name;
            dbTag.type = tag.type;
            return dbTag;
        }

        /**
         * Unlike map(Tag), this has no null check, so a null list or a null element throws
         * NullPointerException.
         */
        public static List<DbTag> mapToDb(List<Tag> tags) {
            ArrayList<DbTag> list = new ArrayList<>();
            for (Tag tag : tags) {
                DbTag dbTag = new DbTag();
                dbTag.tag_id = tag.id;
                dbTag.name = tag.name;
                dbTag.type = tag.type;
                list.add(dbTag);
            }
            return list;
        }

        public static List<Tag> map(List<DbTag> dbTags) {
            ArrayList<Tag> tags = new ArrayList<>();
            for (DbTag dbTag : dbTags) {
                // Domain tags are built through Tag.create from the three stored fields.
                tags.add(Tag.create(dbTag.tag_id, dbTag.name, dbTag.type));
            }
            return tags;
        }

        public static Tag map(DbTag dbTag) {
            if (dbTag != null) {
                return Tag.create(dbTag.tag_id, dbTag.name, dbTag.type);
            }
            return null;
        }
    }
}
