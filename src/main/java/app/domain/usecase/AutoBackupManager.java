/*
 * Updates the auto-backup whitelist kept by ConfigStore for folder paths, albums and people tags.
 * Each public method starts a fire-and-forget Single on a background scheduler: the shared
 * executor for addPathToBackup and RxJava's io scheduler for the rest. Callers therefore return
 * before the write happens. The add and remove methods write one entry; the set methods turn the
 * whole whitelist into a single selection, enabling the matching key, disabling every other entry
 * and saving the full list. Keys are lowercased paths or decimal ids.
 */
package app.domain.usecase;

import cn.lorriren.domain.core.entity.AutoBackupWhiteList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.util2.CommonUtils;

import app.util.executor.ExecutorHolder;
import app.asset.entry.ConfigStore;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Keeps the auto-backup whitelist. The add and remove methods write the DAO first and the
 * ConfigStore cache second.
 */
public class AutoBackupManager {
    public final ConfigStore whiteListRepo;

    public AutoBackupManager(ConfigStore whiteListRepo) {
        this.whiteListRepo = whiteListRepo;
    }

    /**
     * Writes one enabled path entry and leaves all other entries as they are, unlike
     * setPathAutoBackup.
     */
    public void addPathToBackup(String path) {
        io.reactivex.Single.just(path).doOnSuccess((Consumer<String>) str -> {
            AutoBackupWhiteList list = buildPathWhiteList(str, true);
            List lists = CommonUtils.listOf(new AutoBackupWhiteList[]{list});
            whiteListRepo.autoBackupDao.insert(lists);
            whiteListRepo.updateAutoBackupConfig(lists);
        }).subscribeOn(ExecutorHolder.getExecutor()).subscribe();
    }

    /**
     * Makes the path the only enabled entry. Example: whitelist {a:on, b:on} and path "B": b
     * matches ignoring case and stays on, a is turned off, and both are saved in one
     * insertAutoBackupWhiteLists call.
     */
    public void setPathAutoBackup(String path) {
        io.reactivex.Single.just(path).map((Function<String, List>) str -> {
            Collection<AutoBackupWhiteList> old = whiteListRepo.getAllAutoBackupWhiteLists();
            // Copying into an ArrayList lets a new entry be appended without changing the
            // collection that was returned.
            List<AutoBackupWhiteList> lists = new ArrayList<>(old);
            boolean flag = false;
            for (AutoBackupWhiteList list : lists) {
                if (list.getKey().equalsIgnoreCase(str)) {
                    flag = true;
                    list.setAutoBackup(true);
                } else {
                    list.setAutoBackup(false);
                }
            }
            // Appends a new enabled entry only when no key matched and the lowercased path is
            // absent from the autoBackupWhiteLists map.
            if (!flag && whiteListRepo.autoBackupWhiteLists.get(str.toLowerCase()) == null) {
                lists.add(buildPathWhiteList(path, true));
            }
            return lists;
        }).doOnSuccess((Consumer<List>) whiteListRepo::insertAutoBackupWhiteLists).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    /**
     * A type of 100 builds an album entry; any other value builds a people-tag entry from the same
     * id.
     */
    public void addAlbumToBackup(long albumId, int type) {
        // The emitted 0 is ignored; albumId and type come from the enclosing call.
        io.reactivex.Single.just(0).doOnSuccess((Consumer<Integer>) obj -> {
            AutoBackupWhiteList list;
            if (type == 100) {
                list = this.buildAlbumWhiteList(albumId, true);
            } else {
                list = this.buildPeopleWhiteList(albumId, true);
            }

            List lists = CommonUtils.listOf(new AutoBackupWhiteList[]{list});
            whiteListRepo.autoBackupDao.insert(lists);
            whiteListRepo.updateAutoBackupConfig(lists);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    /**
     * Applies the same single selection as setPathAutoBackup, keyed by the decimal id (id 7 gives
     * key "7"); a needed new entry is album or people by type, as in addAlbumToBackup.
     */
    public void setAlbumAutoBackup(long id, int type) {
        io.reactivex.Single.just(id).map((Function<Long, List>) ignored -> {
            String key = String.valueOf(id);
            Collection<AutoBackupWhiteList> old = whiteListRepo.getAllAutoBackupWhiteLists();
            List<AutoBackupWhiteList> lists = new ArrayList<>(old);
            boolean flag = false;

            for (AutoBackupWhiteList list : lists) {
                if (list.getKey().equalsIgnoreCase(key)) {
                    flag = true;
                    list.setAutoBackup(true);
                } else {
                    list.setAutoBackup(false);
                }
            }

            // Absence is checked through getAutoBackupWhiteList here, not through the map directly
            // as in setPathAutoBackup.
            if (!flag && whiteListRepo.getAutoBackupWhiteList(key) == null) {
                AutoBackupWhiteList whiteList;
                if (type == 100) {
                    whiteList = this.buildAlbumWhiteList(id, true);
                } else {
                    whiteList = this.buildPeopleWhiteList(id, true);
                }

                lists.add(whiteList);
            }

            return lists;
        }).doOnSuccess((Consumer<List>) whiteListRepo::insertAutoBackupWhiteLists).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    /**
     * Removal inserts the path with its flag off instead of deleting it; no delete call is made.
     */
    public void removePathFromBackup(String path) {
        io.reactivex.Single.just(path).doOnSuccess((Consumer<String>) str -> {
            AutoBackupWhiteList list = buildPathWhiteList(str, false);
            List lists = CommonUtils.listOf(new AutoBackupWhiteList[] { list });
            whiteListRepo.autoBackupDao.insert(lists);
            whiteListRepo.updateAutoBackupConfig(lists);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    /**
     * Like removePathFromBackup, this writes a disabled album or people entry, chosen by type 100
     * or any other value.
     */
    public void removeAlbumFromBackup(long albumId, int type) {
        io.reactivex.Single.just(0).doOnSuccess((Consumer<Integer>) obj -> {
            AutoBackupWhiteList list;
            if (type == 100) {
                list = this.buildAlbumWhiteList(albumId, false);
            } else {
                list = this.buildPeopleWhiteList(albumId, false);
            }

            List lists = CommonUtils.listOf(new AutoBackupWhiteList[]{list});
            whiteListRepo.autoBackupDao.insert(lists);
            whiteListRepo.updateAutoBackupConfig(lists);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    /**
     * Lowercasing keeps path keys case-insensitive for AutoBackupChecker.isPathAutoBackup.
     */
    public final AutoBackupWhiteList buildPathWhiteList(String path, boolean flag) {
        return new AutoBackupWhiteList(path.toLowerCase(), flag, AutoBackupWhiteList.TYPE_PATH);
    }

    public final AutoBackupWhiteList buildAlbumWhiteList(long albumId, boolean flag) {
        return new AutoBackupWhiteList(String.valueOf(albumId), flag, AutoBackupWhiteList.TYPE_ALBUM);
    }

    /**
     * Album and people keys use the same decimal form, so an album and a tag with equal ids share
     * a key string and differ only in the type field.
     */
    public final AutoBackupWhiteList buildPeopleWhiteList(long tagId, boolean flag) {
        return new AutoBackupWhiteList(String.valueOf(tagId), flag, AutoBackupWhiteList.TYPE_PEOPLE);
    }
}
