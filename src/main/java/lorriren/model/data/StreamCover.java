/*
 * Holds the media ids chosen for a stream's cover.
 */
package lorriren.model.data;

/**
 * 封面
 */

public final class StreamCover {
	public long[] mediaIdList;
}
