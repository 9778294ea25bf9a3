/*
 * Declares a single EXIF lookup for a file path, which may throw IOException.
 */
package app.asset.extra;

import cn.lorriren.domain.core.entity.ExifInfo;

import java.io.IOException;

public interface ExifDao {
    ExifInfo queryExif(String filePath, String answer) throws IOException;
}
