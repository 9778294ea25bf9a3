package lorriren.model.media;

import androidx.annotation.Nullable;

import lorriren.App;
import lorriren.model.LibModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.StreamMedia;

import java.io.File;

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

    /**
     * Returns 0 for LocalMedia and for any other type without a server id.
     */
    public static long getMediaId(Media media) {
        return media instanceof CloudMedia ? ((CloudMedia) media).id :
                (media instanceof StreamMedia ? ((StreamMedia) media).mediaId : 0);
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

}
