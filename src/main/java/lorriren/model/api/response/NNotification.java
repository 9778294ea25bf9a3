/*
 * Holds one notification-center entry as the server sends it and converts it into the app's
 * Message model.
 */
package lorriren.model.api.response;

import lorriren.TimeUtils;
import lorriren.model.data.Message;

/**
 * One entry of the notification center.
 */
public class NNotification {
    public long id;
    public int type;
    public String content;
    public boolean unread;
    public String createdAt;
    public NUser fromUser;
    public NStream stream;
    public int mediaCount;

    public Message toMessage() {
        Message message = new Message();
        message.id = id;
        message.type = type;
        message.content = content;
        message.unread = unread;
        // createdAt arrives as a string and is converted into the Message's time by
        // TimeUtils.parseTime.
        message.createdAt = TimeUtils.parseTime(createdAt);
        // The sender and the stream may be absent. Each one is converted only when present;
        // otherwise the Message gets null.
        message.fromUser = fromUser != null ? fromUser.toUser() : null;
        message.stream = stream != null ? stream.toStream() : null;
        message.mediaCount = mediaCount;
        return message;
    }
}
