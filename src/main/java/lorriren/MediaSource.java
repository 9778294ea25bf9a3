package lorriren;

/** Where the media of a preview come from; the preview's menus and bottom bar follow it. */
public enum MediaSource {
    Lib,
    Stream,
    People,
    Tag,
    Entity,
    Location,
    Query,
    Kids,
    Recycler,
    Consistency,
    SecretMedia,
    LocalDir,
    CleanDuplicate,
    BackupSetting,
    SingleExternalLocal,
    MultiExternalLocal
}
