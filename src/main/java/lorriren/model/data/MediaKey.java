/*
 * Identifies a media item as local, recycler, cloud or stream by a type code plus ids. Each
 * factory sets only the ids its type uses and leaves the rest at 0. toString writes a text form
 * that fromString reads back. equals and hashCode cover all four fields, so keys work in hash
 * maps.
 */
package lorriren.model.data;

public final class MediaKey {

	public static MediaKey ofLocalMedia(long localMediaId) {
		MediaKey key = new MediaKey();
		key.type = TYPE_LOCAL;
		key.localId = localMediaId;
		return key;
	}

	public static MediaKey ofRecyclerMedia(long localMediaId) {
		MediaKey key = new MediaKey();
		key.type = TYPE_RECYCLER;
		key.localId = localMediaId;
		return key;
	}

	public static MediaKey ofCloudMedia(long mediaId) {
		MediaKey key = new MediaKey();
		key.type = TYPE_CLOUD;
		key.mediaId = mediaId;
		return key;
	}

	public static MediaKey ofStreamMedia(long streamId, long mediaId) {
		MediaKey key = new MediaKey();
		key.type = TYPE_STREAM;
		key.mediaId = mediaId;
		key.streamId = streamId;
		return key;
	}

	/** The key that toString wrote, as fromString reads it. */
	public static MediaKey parse(String key) {
		return fromString(key);
	}

	/**
	 * Returns null for null or empty text. Any prefix other than local, media or stream throws,
	 * and parseLong throws on digits it cannot read.
	 */
	public static MediaKey fromString(String key) {
		if (key == null || key.equals("")) {
			return null;
		} else if (key.startsWith("local-")) {
			// substring(6) skips the six characters of "local-", so "local-42" gives local id 42.
			return ofLocalMedia(Long.parseLong(key.substring(6)));
		} else if (key.startsWith("media-")) {
			return ofCloudMedia(Long.parseLong(key.substring(6)));
		} else if (key.startsWith("stream-")) {
			// i is the first dash and j the last, so "stream-7-42" gives i=6 and j=8, which yields
			// stream 7 and media 42.
			int i = key.indexOf('-');
			int j = key.lastIndexOf('-');
			return ofStreamMedia(Long.parseLong(key.substring(i + 1, j)), Long.parseLong(key.substring(j + 1)));
		} else {
			throw new IllegalStateException("Unknown media key " + key);
		}
	}

	private static final int TYPE_LOCAL = 1;
	private static final int TYPE_CLOUD = 2;
	private static final int TYPE_STREAM = 3;
	private static final int TYPE_RECYCLER = 4;

	private int type;
	private long localId;
	private long mediaId;
	private long streamId;

	private MediaKey() {
	}

	public int getType() {
		return type;
	}

	public long getLocalId() {
		return localId;
	}

	public long getMediaId() {
		return mediaId;
	}

	public long getStreamId() {
		return streamId;
	}

	@Override
	public String toString() {
		// Each type writes its own prefix, and the stream form carries both ids. A type outside
		// the four codes throws.
		if (type == TYPE_LOCAL) {
			return "local-" + localId;
		} else if (type == TYPE_CLOUD) {
			return "media-" + mediaId;
		} else if (type == TYPE_STREAM) {
			return "stream-" + streamId + "-" + mediaId;
		} else if (type == TYPE_RECYCLER) {
			return "recycler-" + localId;
		} else {
			throw new IllegalStateException("Unknown type of media key " + type);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		MediaKey mediaKey = (MediaKey) o;

		// All four fields must match. Local 5 and recycler 5 differ only by type, so they are not
		// equal.
		return type == mediaKey.type && localId == mediaKey.localId && mediaId == mediaKey.mediaId && streamId == mediaKey.streamId;
	}

	@Override
	public int hashCode() {
		// Each long is folded by XORing its high and low halves, then the parts are combined with
		// the multiplier 31.
		int result = type;
		result = 31 * result + (int) (localId ^ (localId >>> 32));
		result = 31 * result + (int) (mediaId ^ (mediaId >>> 32));
		result = 31 * result + (int) (streamId ^ (streamId >>> 32));
		return result;
	}
}
