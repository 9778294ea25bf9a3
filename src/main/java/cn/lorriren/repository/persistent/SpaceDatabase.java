package cn.lorriren.repository.persistent;

import androidx.room.RoomDatabase;

import cn.lorriren.repository.persistent.space.ActivityAssetDao;
import cn.lorriren.repository.persistent.space.PostTaskDao;
import cn.lorriren.repository.persistent.space.ShortcutDao;
import cn.lorriren.repository.persistent.space.SpaceActivityDao;
import cn.lorriren.repository.persistent.space.SpaceCommentDao;
import cn.lorriren.repository.persistent.space.SpaceDao;
import cn.lorriren.repository.persistent.space.SpaceMemberDao;

/**
 * The database of one space (the own library, its private part or a shared space): its assets and where they were taken,
 * their tags, the spaces with their posts, post assets and comments, what is shared to them automatically, the posts waiting to be sent, the paths imported, the faces found in them and the clusters they stand in, their similarity features, the face clusters and the persons marked on them, what recognition did to them, the actions waiting to sync and what is kept of them. Room finds SpaceDatabase_Impl by name.
 */
public abstract class SpaceDatabase extends RoomDatabase {
    public abstract AssetCleanReservedDao assetCleanReservedDao();

    public abstract TagDao tagDao();

    public abstract AssetExtraDao assetExtraDao();

    public abstract UserStateDao userStateDao();

    public abstract SpaceMemberDao spaceMemberDao();

    public abstract SyncActionDao syncActionDao();

    public abstract CvRecordDao cvRecordDao();

    public abstract AutoShareDao autoShareDao();

    public abstract SpaceDao spaceDao();

    public abstract SpaceActivityDao spaceActivityDao();

    public abstract ActivityAssetDao activityAssetDao();

    public abstract SpaceCommentDao spaceCommentDao();

    public abstract PostTaskDao postTaskDao();

    public abstract ImportedPathDao importedPathDao();

    public abstract FaceDao faceDao();

    public abstract FaceClusterRelationDao faceClusterRelationDao();

    public abstract SimilarityDao similarityDao();

    public abstract MomentDao momentDao();

    public abstract ClusterDao clusterDao();

    public abstract PeopleMarkDao peopleMarkDao();

    public abstract SearchIndexDao searchIndexDao();

    public abstract ShortcutDao shortcutDao();

    public abstract DownloadDao downloadDao();
}
