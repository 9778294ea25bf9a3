/*
 * Declares local media queries by file path, a clearing call, and a Subject of String change
 * notifications.
 */
package app.asset.extra;

import cn.lorriren.domain.core.entity.LocalMedia;

import java.util.List;

import io.reactivex.subjects.Subject;

public interface LocalMediaDao {
    Subject<String> getChange();

    void clear();

    List<LocalMedia> queryLocalMedia(String filePath, boolean common);
}
