/*
 * Declares how the persistence implementations are exposed. Each abstract method takes one
 * concrete repository and returns the interface it is offered as. One static method supplies the
 * shared SettingsStore. The module holds no state.
 * PersistenceRepositoryModule_ProvidePropertyProxyFactory calls its static provider.
 */
package cn.lorriren.repository;

import cn.lorriren.repository.persistent.AlbumRepositoryImpl;
import cn.lorriren.repository.persistent.AssetExtraRepositoryImpl;
import cn.lorriren.repository.persistent.AssetRepositoryImpl;
import cn.lorriren.repository.persistent.AutoBackupRepoImpl;
import cn.lorriren.repository.persistent.AutoShareConfigRepoImpl;
import cn.lorriren.repository.persistent.ClusterRepositoryImpl;
import cn.lorriren.repository.persistent.ConfigRepositoryImpl;
import cn.lorriren.repository.persistent.ImportedPathRepositoryImpl;
import cn.lorriren.repository.persistent.PeopleMarkRepositoryImpl;
import cn.lorriren.repository.persistent.ShortcutRepositoryImpl;
import cn.lorriren.repository.persistent.TagRepositoryImpl;
import cn.lorriren.repository.persistent.UserStateRepositoryImpl;
import cn.lorriren.repository.persistent.space.AssetCleanReservedRepoImpl;
import cn.lorriren.repository.persistent.space.PostTaskRepoImpl;
import cn.lorriren.repository.persistent.space.SpaceMemberRepositoryImpl;
import cn.lorriren.repository.persistent.space.SpaceRepositoryImpl;

import app.prefs2.SettingsStore;
import app.asset.extra.AlbumDao;
import app.asset.extra.AssetDao;
import app.asset.extra.AssetExtraRepository;
import app.asset.extra.AutoBackupWhiteListDao;
import app.asset.extra.PhotoLibWhiteListDao;
import app.asset.extra.ImportedPathDao;
import app.asset.extra.ShortcutDao;
import app.asset.extra.TagDao;
import app.asset.extra.UserStateRepository;
import app.space.repository.TaskRepository;
import app.space.repository.MemberRepository;
import app.space.repository.SpaceRepository;
import app.cv.cluster.ClusterRepository;
import s.b.b.subject.SubjectRegistry;
import s.b.b.subject.AssetCleanRecordRepo;
import app.people.repository.PeopleMarkRepository;

public abstract class PersistenceRepositoryModule {

    /**
     * Returns the instance from getInstance instead of creating one, so every consumer of this
     * provider shares one store. The factory throws if this returns null.
     */
    public static SettingsStore providePropertyProxy() {
        return SettingsStore.getInstance();
    }

    /**
     * The exposed type follows the return type, not the method name. ConfigRepositoryImpl is
     * offered as a PhotoLibWhiteListDao, and several methods below return a Dao interface although
     * their names say repository.
     */
    public abstract PhotoLibWhiteListDao bindConfigRepository(ConfigRepositoryImpl configRepositoryImpl);

    public abstract AssetDao bindAssetRepository(AssetRepositoryImpl assetRepositoryImpl);

    public abstract AlbumDao bindAlbumRepository(AlbumRepositoryImpl albumRepositoryImpl);

    public abstract AssetExtraRepository bindAssetExtraRepository(AssetExtraRepositoryImpl assetExtraRepositoryImpl);

    public abstract ClusterRepository bindClusterRepository(ClusterRepositoryImpl clusterRepositoryImpl);

    public abstract PeopleMarkRepository bindPeopleRepository(PeopleMarkRepositoryImpl peopleRepositoryImpl);

    public abstract TagDao bindTagRepository(TagRepositoryImpl tagRepositoryImpl);

    public abstract SpaceRepository bindSpaceRepository(SpaceRepositoryImpl spaceRepositoryImpl);

    public abstract MemberRepository bindSpaceMemberRepository(SpaceMemberRepositoryImpl spaceRepositoryImpl);

    public abstract ShortcutDao bindShortcutRepository(ShortcutRepositoryImpl shortcutRepositoryImpl);

    public abstract UserStateRepository bindUserStateRepository(UserStateRepositoryImpl userStateRepositoryImpl);

    public abstract TaskRepository bindPostTaskRepository(PostTaskRepoImpl postTaskRepo);

    public abstract AutoBackupWhiteListDao bindAutoBackupRepository(AutoBackupRepoImpl autoBackupRepo);

    /**
     * AssetCleanReservedRepoImpl is offered as AssetCleanRecordRepo; the method name matches
     * neither type exactly.
     */
    public abstract AssetCleanRecordRepo bindAssetCleanReservedRepository(AssetCleanReservedRepoImpl assetCleanReservedRepo);

    /**
     * AutoShareConfigRepoImpl is offered as a SubjectRegistry, so code that asks for
     * SubjectRegistry gets this implementation.
     */
    public abstract SubjectRegistry bindAutoShareConfigRepo(AutoShareConfigRepoImpl autoShareConfigRepo);

    public abstract ImportedPathDao bindImportedPathRepository(ImportedPathRepositoryImpl importedPathRepository);
}
