/*
 * Declares storage for photo-library whitelist entries: a count, a full read and a batch insert.
 */
package app.asset.extra;

import cn.lorriren.domain.core.entity.PhotoLibWhiteList;

import java.util.List;

public interface PhotoLibWhiteListDao {
    int count();

    List<PhotoLibWhiteList> getAll();

    void insert(List<PhotoLibWhiteList> whiteLists);
}
