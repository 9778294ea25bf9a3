/*
 * Answers whether a path or album is marked for auto-backup by reading ConfigStore's whitelist; a
 * missing entry counts as false.
 */
package app.domain.usecase;

import cn.lorriren.domain.core.entity.AutoBackupWhiteList;

import app.asset.entry.ConfigStore;

public class AutoBackupChecker {
    public final ConfigStore whiteListRepo;

    public AutoBackupChecker(ConfigStore whiteListRepo) {
        this.whiteListRepo = whiteListRepo;
    }

    public boolean isPathAutoBackup(String path) {
        // Lowercases because buildPathWhiteList stores path keys lowercased, so "/DCIM/Camera"
        // matches "/dcim/camera"; a null path throws.
        AutoBackupWhiteList item = whiteListRepo.getAutoBackupWhiteList(path.toLowerCase());
        if(item != null) {
            return item.isAutoBackup();
        }
        return false;
    }

    public boolean isAlbumAutoBackup(long id) {
        // Album keys are plain decimal ids, for example 42 becomes "42".
        AutoBackupWhiteList item = whiteListRepo.getAutoBackupWhiteList(String.valueOf(id));
        if(item != null) {
            return item.isAutoBackup();
        }
        return false;
    }
}
