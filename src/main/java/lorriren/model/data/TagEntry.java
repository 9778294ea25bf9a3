/*
 * Pairs a tag with one media item and a media count. The constructor is private, so only ofTag and
 * ofPlaceholder can build an entry.
 */
package lorriren.model.data;

import androidx.annotation.NonNull;

public final class TagEntry {
	public final Tag tag;
	public final Media media;
	public final int mediaCount;

	public static TagEntry ofTag(@NonNull Tag tag, Media media, int mediaCount) {
		return new TagEntry(tag, media, mediaCount);
	}

	/**
	 * A placeholder has no media and a count of 0.
	 */
	public static TagEntry ofPlaceholder(@NonNull Tag tag) {
		return new TagEntry(tag, null, 0);
	}

	private TagEntry(@NonNull Tag tag, Media media, int mediaCount) {
		this.tag = tag;
		this.media = media;
		this.mediaCount = mediaCount;
	}
}
