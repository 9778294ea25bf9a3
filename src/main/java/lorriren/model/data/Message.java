/*
 * Describes a notification message: its id, text, unread flag, creation time, one of the four TYPE
 * codes, sender and receiver, the related stream, and a media list with its count.
 */
package lorriren.model.data;

import java.util.List;

public class Message {
	public static final int TYPE_POST = 1;
	public static final int TYPE_LIKE = 2;
	public static final int TYPE_COMMENT = 3;
	public static final int TYPE_INVITE = 4;

	public long id;
	public String content;
	public boolean unread;
	public long createdAt;
	public int type;
	public User fromUser;
	public User toUser;
	public Stream stream;

	public List<CloudMedia> mediaList;
	public int mediaCount;
}
