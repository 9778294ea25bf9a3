package lorriren.model.media;

import androidx.annotation.Nullable;

import lorriren.App;
import lorriren.model.LibModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.MediaModel;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
import lorriren.model.data.MediaKey;
import lorriren.model.data.StreamMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import solid.util.PathUtils;

public class MediaUtils {

    private static final String TAG = "MediaUtils";

    @Nullable
    public static String getMediaPath(Media media) {
        LibModel model = (LibModel) App.getInstance().getBean("session_lib_model");

        String path;

        if (media instanceof LocalMedia) {
            path = ((LocalMedia) media).localPath;
        } else if (media instanceof CloudMedia) {
            path = getCloudMediaPath(model, (CloudMedia) media);
        } else if (media instanceof StreamMedia) {
            path = getStreamMediaPath(model, (StreamMedia) media);
        } else {
            path = null;
        }

        return path;
    }

    /** The library's row behind an item of the newer lists (its cloud media, else its device copy); other media themselves. */
    @Nullable
    public static Media toLibraryMedia(Media media) {
        if (!(media instanceof MediaItem2)) {
            return media;
        }
        MediaItem2 item = (MediaItem2) media;
        LibModel model = (LibModel) App.getInstance().getBean("session_lib_model");
        return item.hasCloudMedia() ? model.queryCloudMediaById(item.mediaId) : model.queryLocalMediaById(item.localId);
    }

    /**
     * Returns 0 for LocalMedia and for any other type without a server id.
     */
    public static long getMediaId(Media media) {
        if (media instanceof MediaItem2) {
            return ((MediaItem2) media).mediaId;
        }
        return media instanceof CloudMedia ? ((CloudMedia) media).id :
                (media instanceof StreamMedia ? ((StreamMedia) media).mediaId : 0);
    }

    /** The media's key as text, such as "local-7"; null for no media. */
    @Nullable
    public static String getKey(@Nullable Media media) {
        return media == null ? null : media.getKey().toString();
    }

    public static List<Long> getMediaIds(List<MediaKey> keys) {
        List<Long> ids = new ArrayList<>(keys.size());
        for (MediaKey key : keys) {
            ids.add(key.getMediaId());
        }
        return ids;
    }

    /** "video" for a video, "photo" for anything else. */
    public static String getTypeLabel(Media media) {
        return media.isVideo() ? "video" : "photo";
    }

    /** The one label that all of the media share, or "mixed" when photos and videos are both there. */
    public static String getTypeSummary(List<Media> list) {
        String summary = null;
        for (Media media : list) {
            String label = getTypeLabel(media);
            if (summary != null && !summary.equals(label)) {
                return "mixed";
            }
            summary = label;
        }
        return summary;
    }

    /** Where the original is: see {@link #getDownloadState(Media, boolean)}, counting a local copy. */
    public static int getOriginalState(Media media) {
        return getDownloadState(media, false);
    }

    /**
     * 1: the original is on the device and on the server; 2: only on the server, so it can be
     * downloaded; 3: on neither, not uploaded yet; 4: only on the device, not synced. With
     * downloadedOnly, only a copy downloaded into DCIM_LORRIREN counts as on the device.
     */
    public static int getDownloadState(Media media, boolean downloadedOnly) {
        File file = downloadedOnly ? MediaLoader.getDownloadOriginalFile(media) : getLocalFile(media);
        boolean onDevice = file != null && file.exists();
        boolean onServer = getMediaId(media) != 0;
        if (onDevice) {
            return onServer ? 1 : 4;
        }
        return onServer ? 2 : 3;
    }

    /** The file of the original on the device, which may not exist; null for an item with no local path. */
    @Nullable
    public static File getLocalFile(Media media) {
        if (media instanceof MediaItem2) {
            MediaItem2 item = (MediaItem2) media;
            if (item.hasLocalFile()) {
                return new File(item.path);
            }
            return item.hasCloudMedia() ? MediaLoader.getDownloadOriginalFile(media) : null;
        }
        if (media instanceof LocalMedia && ((LocalMedia) media).localPath == null) {
            return null;
        }
        return MediaLoader.getOriginalFile(media);
    }

    public static boolean isFileComplete(@Nullable File file, long size) {
        return file != null && file.isFile() && file.length() == size;
    }

    /** True when every key names a media that the library holds on the server. */
    public static boolean areEditable(List<MediaKey> keys, MediaModel model) {
        for (MediaKey key : keys) {
            if (key.getMediaId() == 0 || model.findMedia(key.getMediaId()) == null) {
                return false;
            }
        }
        return true;
    }

    private static String getStreamMediaPath(LibModel model, StreamMedia stream) {
        // Lookup order: a local item with the same md5 wins, then a downloaded copy named
        // "<mediaId>.<format>" in DCIM_LORRIREN, such as "42.jpg", then the original URL.
        LocalMedia local = model.queryLocalMediaByMd5(stream.md5);
        if (local != null) {
            return local.localPath;
        }

        File file = new File(PathUtils.DCIM_LORRIREN, stream.mediaId + "." + stream.getFormatString());
        return file.exists() ? file.getAbsolutePath() : MediaLoader.getOriginalUrl(stream);
    }

    private static String getCloudMediaPath(LibModel model, CloudMedia media) {
        // Same order as for stream media, but the local match is looked up from the media itself
        // rather than by md5.
        LocalMedia local = model.queryLocalMediaByMedia(media);
        if (local != null) {
            return local.localPath;
        }

        File file = new File(PathUtils.DCIM_LORRIREN, media.id + "." + media.getFormatString());
        return file.exists() ? file.getAbsolutePath() : MediaLoader.getOriginalUrl(media);
    }

    // photos tab: whether the signed-in user's chosen media are uploaded already.
    /** True when a user is signed in and some of the keys name a media that has a cloud copy. */
    public static Boolean checkMediaState(List<MediaKey> keys, lorriren.model.data.Profile user) {
        if (user == null) {
            return false;
        }
        for (MediaKey key : keys) {
            if (key.getMediaId() != 0) {
                return true;
            }
        }
        return false;
    }
}
