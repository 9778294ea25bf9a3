/*
 * Wraps a stream for listing, with its members, cover media, new-stream and new-feed flags, new
 * media count, feed and media count. One constructor takes a Stream and a cover array. The other
 * converts a stream response and its media.
 */
package lorriren.model.data;

import androidx.annotation.NonNull;

import lorriren.model.api.response.NMedia;
import lorriren.model.api.response.NStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StreamEntry {

	public final Stream stream;

	public List<User> members;

	public List<Media> covers;

	public boolean newStream;

	public boolean newFeed;

	public int newMediaCount;

	public StreamFeed feed;

	public int mediaCount;

	public StreamEntry(@NonNull Stream stream, CloudMedia[] covers) {
		this.stream = stream;
		// The count is copied once here and does not follow later changes to the stream.
		this.mediaCount = stream.mediaCount;
		this.covers = new ArrayList<>();
		if (covers != null) {
			Collections.addAll(this.covers, covers);
		}
	}

	public StreamEntry(@NonNull NStream nStream) {
		stream = nStream.toStream();
		// Covers and mediaCount are set only when the response has a media list. Otherwise covers
		// stays null and the count stays 0, while the other constructor always creates a list.
		if (nStream.mediaList != null) {
			covers = new ArrayList<>();
			for (NMedia media : nStream.mediaList) {
				covers.add(media.toCloudMedia());
			}
			mediaCount = nStream.mediaCount;
		}
	}
}
