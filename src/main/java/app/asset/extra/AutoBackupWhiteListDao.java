/*
 * Declares storage for auto-backup whitelist entries: a count, a full read and a batch insert.
 */
package app.asset.extra;

import cn.lorriren.domain.core.entity.AutoBackupWhiteList;

import java.util.List;

public interface AutoBackupWhiteListDao {
    int count();

    List<AutoBackupWhiteList> getAll();

    void insert(List<AutoBackupWhiteList> whiteLists);
}
