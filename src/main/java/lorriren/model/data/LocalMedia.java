/*
 * Describes a media file on the device, keyed by its local id, with its paths, sync state and
 * priority, failure details, recognition id and cloud copy id. Both constructors give Media a
 * local MediaKey and the format parsed from its string. queryTagId maps a file to a tag id.
 */
package lorriren.model.data;

import android.text.TextUtils;

import lorriren.model.util.PathRegistry;

import java.io.File;

public final class LocalMedia extends Media {
	public final long localId;

	public String localPath;
	public String originalLocalPath;

	public int syncState;
	public int syncPriority;
	public int failType;
	public long cvId;

	public String failInfo;

	// The online filter's view of the file: the id of its backed-up cloud copy, 0 while it has none;
	// a file without one is uploaded (from its path) first.
	public long remoteId;

	public boolean isRemote() {
		return remoteId != 0;
	}

	public boolean isLocal() {
		return remoteId == 0;
	}

	/**
	 * The key is the current localPath, so it changes whenever the path is reassigned.
	 */
	public String getUploadKey() {
		return localPath;
	}

	/**
	 * The short form passes 0 for width, height and orientation, and an empty location, just as
	 * the long form does for location.
	 */
	public LocalMedia(long localId, String localPath, long generatedAt, long createdAt, String format, long fileSize, long takenAt, double latitude, double longitude, long duration) {
		super(MediaKey.ofLocalMedia(localId), generatedAt, Media.getFormatByString(format), fileSize, createdAt, takenAt, latitude, longitude, "", duration, 0, 0, 0);
		this.localId = localId;
		this.localPath = localPath;
	}

	public LocalMedia(long localId, String localPath, long generatedAt, long createdAt, String format, long fileSize, long takenAt, double latitude, double longitude, long duration, int width, int height, int orientation) {
		super(MediaKey.ofLocalMedia(localId), generatedAt, Media.getFormatByString(format), fileSize, createdAt, takenAt, latitude, longitude, "", duration, width, height, orientation);
		this.localId = localId;
		this.localPath = localPath;
	}

	/**
	 * Videos always get tag 3 and media with an empty path get 0. Anything else is looked up by
	 * the directory holding the file.
	 */
	public static long queryTagId(PathRegistry pathRegistry, LocalMedia media) {
		if (media.format == FORMAT_VIDEO) {
			return 3L;
		} else if (TextUtils.isEmpty(media.localPath)) {
			return 0L;
		} else {
			// File.getParent turns "/a/b/c.jpg" into "/a/b". It returns null for a bare file name,
			// and that null is passed on to the lookup.
			String path = new File(media.localPath).getParent();
			return pathRegistry.getTagIdByPath(path);
		}
	}
}
