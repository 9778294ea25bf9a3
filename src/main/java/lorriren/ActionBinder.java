package lorriren;

import java.util.List;

import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
import lorriren.model.data.StreamMedia;
import lorriren.model.data.UploadState;
import lorriren.model.media.MediaUtils;
import rx.functions.Action1;

/**
 * Hands the bottom bar's callbacks what a snapshot of the selection allows. Each callback gets one
 * flag and applies it to the bar itself.
 */
public final class ActionBinder {

    private ActionBinder() {
    }

    /** Each of the five actions is offered while the selection holds media. */
    public static void bind(List<? extends Media> medias, Action1<Boolean> first, Action1<Boolean> second,
                            Action1<Boolean> third, Action1<Boolean> fourth, Action1<Boolean> fifth) {
        Boolean any = !medias.isEmpty();
        first.call(any);
        second.call(any);
        third.call(any);
        fourth.call(any);
        fifth.call(any);
    }

    /**
     * The states of the selection: some media on the device, some on the server, some waiting for
     * backup, some in a shared album, some secret.
     */
    public static void bindActions(List<? extends Media> medias, Action1<Boolean> local, Action1<Boolean> cloud,
                                   Action1<Boolean> backup, Action1<Boolean> shared, Action1<Boolean> encrypted) {
        boolean hasLocal = false;
        boolean hasCloud = false;
        boolean hasShared = false;
        boolean hasSecret = false;
        for (Media media : medias) {
            hasLocal |= isOnDevice(media);
            hasCloud |= MediaUtils.getMediaId(media) != 0;
            hasShared |= media instanceof StreamMedia;
            hasSecret |= media.secret;
        }
        local.call(hasLocal);
        cloud.call(hasCloud);
        backup.call(hasBackupPending(medias));
        shared.call(hasShared);
        encrypted.call(hasSecret);
    }

    /** Whether some of the selection is on the device only, waiting for backup. */
    public static void bindBackupState(List<? extends Media> medias, Action1<Boolean> backup) {
        backup.call(hasBackupPending(medias));
    }

    private static boolean isOnDevice(Media media) {
        return media instanceof LocalMedia || (media instanceof MediaItem2 && ((MediaItem2) media).hasLocalFile());
    }

    private static boolean hasBackupPending(List<? extends Media> medias) {
        for (Media media : medias) {
            if (media instanceof LocalMedia ? ((LocalMedia) media).syncState != UploadState.STATE_UPLOADED
                    : media instanceof MediaItem2 && ((MediaItem2) media).hasLocalFile() && ((MediaItem2) media).backupPending) {
                return true;
            }
        }
        return false;
    }
}
