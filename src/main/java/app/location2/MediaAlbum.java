/*
 * Plain holder for an album's id, cover, title and thumbnail bitmaps, plus a Kind enum that gives
 * each album category a fixed integer code.
 */
package app.location2;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

public class MediaAlbum {
    public String title;

    public final int albumId;
    public Uri coverUri;
    /**
     * title and thumbnails are not set by the constructor and stay null until they are assigned.
     */
    public List<Bitmap> thumbnails;

    public MediaAlbum(int albumId, Uri coverUri, int count) {
        this.albumId = albumId;
        this.coverUri = coverUri;
    }

    public enum Kind {
        VIDEO(0),           //视频
        SCREENSHOT(1),      //截图
        FOLDER(2),          //文件夹
        CLOUD_FOLDER(3),
        GIF(4),             //gif
        HIDE(5),            //隐藏相册
        RECYCLE(6),         //回收站
        NO_BACKUP(7),       //暂不备份相册
        LOCAL_ALL(8);       //所有本地照片

        /**
         * Each value equals the constant's declaration position, but it is stored explicitly, so
         * reordering the constants would not change it.
         */
        public int value;

        Kind(int value) {
            this.value = value;
        }

    }

    @Override
    public String toString() {
        return null;
    }
}
