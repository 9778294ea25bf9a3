/*
 * Declares storage of imported paths: insert one path, read all entries, delete by a list of
 * paths.
 */
package app.asset.extra;

import cn.lorriren.domain.core.entity.ImportedPath;

import java.util.List;

public interface ImportedPathDao {

    void insert(String path);

    List<ImportedPath> getAll();

    void deleteAll(List<String> paths);

}
