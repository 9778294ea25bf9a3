package lorriren.presentation.widget.bottombar;

/** Which screen a bottom bar serves; each type has its own set of actions (see EpBottomBar). */
public enum BottomBarType {
    PHOTOS,
    ALBUM,
    PERSON_ALBUM,
    LOCAL_MEDIA,
    STREAM_MEDIA,
    SECRET_MEDIA,
    RECYCLER_MEDIA,
    CONSISTENCY_MEDIA,
    BACKUP_ERROR,
    GUEST_ALBUM,
    GUEST_PHOTOS,
    BACKUP_DONE,
    NOT_BACKUP
}
