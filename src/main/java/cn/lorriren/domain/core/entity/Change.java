/*
 * Models each edit as a typed key and value pair. Every nested subclass fixes both types in its
 * constructor and hands them to the protected base constructor, which stores them in two public
 * final fields. Album changes are keyed by an album id. Asset changes are keyed by a collection of
 * asset ids, except the memo change, which is keyed by one id. The subclasses add no state of
 * their own, so a receiver can tell changes apart only by their class.
 */
package cn.lorriren.domain.core.entity;

import java.util.Collection;

/**
 * One edit made in this space, published so that sync and the screens learn of it: key names
 * what changed (asset ids, an album id), value how.
 */
public abstract class Change<K, V> {
    /**
     * Holds the reference exactly as passed: a collection key is the caller's own collection, not
     * a copy.
     */
    public final K key;
    public final V value;

    protected Change(K key, V value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        // Uses the runtime class name, so each subclass prints as itself; for example,
        // AlbumUpdateName(7L, "Trips") prints as AlbumUpdateName{key=7, value=Trips}.
        return getClass().getSimpleName() + "{key=" + key + ", value=" + value + "}";
    }

    public static class AlbumCreate extends Change<Long, Long> {
        public AlbumCreate(Long albumId, Long tagId) {
            // The value is the tag id given along with the new album.
            super(albumId, tagId);
        }
    }

    public static class AlbumDelete extends Change<Long, Long> {
        public AlbumDelete(Long albumId) {
            // No second datum exists, so the album id fills the value too, and key and value are
            // always equal.
            super(albumId, albumId);
        }
    }

    public static class AlbumUpdateName extends Change<Long, String> {
        public AlbumUpdateName(Long albumId, String name) {
            super(albumId, name);
        }
    }

    public static class AlbumUpdateCover extends Change<Long, String> {
        public AlbumUpdateCover(Long albumId, String coverMd5) {
            super(albumId, coverMd5);
        }
    }

    public static class AssetAddToTag extends Change<Collection<String>, Long> {
        public AssetAddToTag(Collection<String> assetIds, Long tagId) {
            super(assetIds, tagId);
        }
    }

    public static class AssetRemoveFromTag extends Change<Collection<String>, Long> {
        public AssetRemoveFromTag(Collection<String> assetIds, Long tagId) {
            super(assetIds, tagId);
        }
    }

    /**
     * Unlike AssetAddToTag, the value is a collection of tag ids, so one change can add the assets
     * to several tags.
     */
    public static class AssetAddToBizTag extends Change<Collection<String>, Collection<Long>> {
        public AssetAddToBizTag(Collection<String> assetIds, Collection<Long> tagIds) {
            super(assetIds, tagIds);
        }
    }

    /** Moves assets to the recycle bin; value holds their cloud ids. */
    public static class AssetDelete extends Change<Collection<String>, Collection<Long>> {
        public AssetDelete(Collection<String> assetIds, Collection<Long> cloudIds) {
            super(assetIds, cloudIds);
        }
    }

    /**
     * Has the same shape as AssetDelete, with asset ids as key and cloud ids as value; so do the
     * restore, encrypt and decrypt changes below.
     */
    public static class AssetDeleteForever extends Change<Collection<String>, Collection<Long>> {
        public AssetDeleteForever(Collection<String> assetIds, Collection<Long> cloudIds) {
            super(assetIds, cloudIds);
        }
    }

    public static class AssetRestore extends Change<Collection<String>, Collection<Long>> {
        public AssetRestore(Collection<String> assetIds, Collection<Long> cloudIds) {
            super(assetIds, cloudIds);
        }
    }

    public static class AssetEncrypt extends Change<Collection<String>, Collection<Long>> {
        public AssetEncrypt(Collection<String> assetIds, Collection<Long> cloudIds) {
            super(assetIds, cloudIds);
        }
    }

    public static class AssetDecrypt extends Change<Collection<String>, Collection<Long>> {
        public AssetDecrypt(Collection<String> assetIds, Collection<Long> cloudIds) {
            super(assetIds, cloudIds);
        }
    }

    /**
     * Touches a single asset: the key is one id string, not a collection, and the value is the new
     * memo text.
     */
    public static class AssetUpdateMemo extends Change<String, String> {
        public AssetUpdateMemo(String assetId, String memo) {
            super(assetId, memo);
        }
    }
}
