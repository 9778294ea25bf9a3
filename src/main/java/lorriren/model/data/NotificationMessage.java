package lorriren.model.data;

import java.util.List;

/**
 * One row of the notification center: who did what (type 1 shared media to a stream, 2 liked, 3 commented,
 * 4 invited) in which stream, when, and on which media; isNew until the user opens it.
 */
public class NotificationMessage {
    public int type;
    public User sender;
    public Stream stream;
    public long createdAt;
    public boolean isNew;
    public int mediaCount;
    public String comment;
    public List<Media> medias;
}
