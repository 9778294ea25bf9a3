/*
 * Edits of a single album. Each subclass pairs an in-memory change, apply, with the Change it
 * reports, describe. apply returns false and leaves the album untouched when it already holds the
 * requested state, so a repeated request changes nothing.
 */
package cn.lorriren.domain.core.entity;

import android.text.TextUtils;

/** An edit of one album, found by its id. */
public abstract class AlbumEditReq implements AbsEditReq<Album> {
    /**
     * Only describe reads albumId; apply never checks it, so the caller must pass the album with
     * this id.
     */
    public final long albumId;

    public AlbumEditReq(long albumId) {
        this.albumId = albumId;
    }

    public static class AlbumDelete extends AlbumEditReq {
        public AlbumDelete(long albumId) {
            super(albumId);
        }

        @Override
        public Change describe() {
            return new Change.AlbumDelete(albumId);
        }

        @Override
        public boolean apply(Album album) {
            // A second delete returns false, and deletion leaves lastModified as it was, unlike
            // the rename and cover edits.
            if (album.deleted) {
                return false;
            }
            album.deleted = true;
            return true;
        }
    }

    public static class AlbumUpdateName extends AlbumEditReq {
        public final String name;

        public AlbumUpdateName(long albumId, String name) {
            super(albumId);
            this.name = name;
        }

        @Override
        public Change describe() {
            return new Change.AlbumUpdateName(albumId, name);
        }

        @Override
        public boolean apply(Album album) {
            // TextUtils.equals counts two nulls as equal, so setting a null name on an album
            // without a name reports no change.
            if (TextUtils.equals(album.name, name)) {
                return false;
            }
            album.name = name;
            // lastModified moves only when the value really changes.
            album.lastModified = System.currentTimeMillis();
            return true;
        }
    }

    public static class AlbumUpdateCover extends AlbumEditReq {
        public final String coverMd5;

        public AlbumUpdateCover(long albumId, String coverMd5) {
            super(albumId);
            this.coverMd5 = coverMd5;
        }

        @Override
        public Change describe() {
            return new Change.AlbumUpdateCover(albumId, coverMd5);
        }

        @Override
        public boolean apply(Album album) {
            if (TextUtils.equals(album.coverMd5, coverMd5)) {
                return false;
            }
            album.coverMd5 = coverMd5;
            album.lastModified = System.currentTimeMillis();
            return true;
        }
    }
}
