/*
 * Describes a media directory: its path, media count, media list and a backup choice taken from
 * the three BACKUP codes.
 */
package lorriren.model.data;

import java.util.ArrayList;
import java.util.List;

import solid.util.PathUtils;

public final class MediaDir {
	public static final int BACKUP_TBD = 0;
	public static final int BACKUP_YES = 1;
	public static final int BACKUP_NO = 2;

	public final String path;
	public int mediaCount;
	public int backupStatus;
	public List<Media> mediaList = new ArrayList<>();

	public MediaDir(String path) {
		this.path = path;
	}

	public boolean contain(String filePath) {
		// Matches only when the file's directory path is exactly equal to this path. A directory
		// with a null path matches nothing.
		return path != null && path.equals(PathUtils.getDirPath(filePath));
	}
}
