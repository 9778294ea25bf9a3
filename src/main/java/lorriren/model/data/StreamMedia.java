/*
 * Describes a media item as posted in one stream, keyed by stream id and media id, with its
 * source, token, creator, owner and posting time. share copies an item into another stream, and
 * group sorts a list into buckets by stream.
 */
package lorriren.model.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StreamMedia extends Media {
	public final long streamId;
	public final long mediaId;
	public String originalFid;
	public boolean local;
	public String token;
	public long creator;
	public long postedAt;
	public long owner;

	public StreamMedia(long streamId, long mediaId, long generatedAt, String md5, String format, long size, long createdAt, long postedAt, String sourcePath, long takenAt, double latitude, double longitude, String location, long duration, String token, String originalFid, long creator, long owner) {
		// Width, height and orientation are passed as 0.
		super(MediaKey.ofStreamMedia(streamId, mediaId), generatedAt, Media.getFormatByString(format), size, createdAt, takenAt, latitude, longitude, location, duration, 0, 0, 0);
		this.streamId = streamId;
		this.mediaId = mediaId;
		this.md5 = md5;
		this.sourcePath = sourcePath;
		this.originalFid = originalFid;
		this.token = token;
		this.creator = creator;
		this.owner = owner;
		this.postedAt = postedAt;
	}

	/**
	 * Keeps the media id, owner, token and file data, but takes the new stream, creator and
	 * posting time. The format goes back through its string form. The local flag is not copied, so
	 * the copy's flag is false.
	 */
	public StreamMedia share(long streamId, long creator, long postedAt) {
		return new StreamMedia(streamId, mediaId, generatedAt, md5, getFormatString(),
				fileSize, createdAt, postedAt, sourcePath, takenAt,
				latitude, longitude, location, duration,
				token, originalFid, creator, owner);
	}

	/**
	 * Builds the same text as a stream MediaKey, so getKey(7, 42) gives "stream-7-42".
	 */
	public static String getKey(long streamId, long mediaId) {
		return "stream-" + streamId + "-" + mediaId;
	}

	/**
	 * Within each stream, items keep the order of the input. The order of streams in the HashMap
	 * is not defined, and an empty list gives an empty map.
	 */
	public static Map<Long, List<StreamMedia>> group(List<StreamMedia> list) {
		Map<Long, List<StreamMedia>> map = new HashMap<>();
		for (StreamMedia media : list) {
			List<StreamMedia> def = map.get(media.streamId);
			if (def == null) {
				def = new ArrayList<>();
				map.put(media.streamId, def);
			}
			def.add(media);
		}
		return map;
	}
}
