package app.sync;

/**
 * One local change waiting to be posted to the server: the action's name, its parameters, when it
 * was made and how many items it touches. SyncDao keeps them until SyncPush has posted them.
 */
public class SyncAction {
    public long id;
    public boolean sync;
    public String action;
    public Object params;
    public long createdAt;
    public int operateSize;

    public static SyncAction create(boolean sync, Type type, Object params, long createdAt, int operateSize) {
        SyncAction syncAction = new SyncAction();
        syncAction.sync = sync;
        syncAction.action = type.name();
        syncAction.params = params;
        syncAction.createdAt = createdAt;
        syncAction.operateSize = operateSize;
        return syncAction;
    }

    /** The kinds of change (see Change), each posted under its name. */
    public enum Type {
        AlbumCreate, AlbumDelete, AlbumUpdateName, AlbumUpdateCover, AssetAddToTag, AssetRemoveFromTag,
        AssetAddToBizTag, AssetDelete, AssetDeleteForever, AssetRestore, AssetEncrypt, AssetDecrypt, AssetUpdateMemo
    }
}
