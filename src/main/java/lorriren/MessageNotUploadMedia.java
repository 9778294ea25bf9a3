package lorriren;

import java.util.LinkedHashSet;
import java.util.Set;

/** The row at the tail of a stream's messages counting the picked media not uploaded yet. */
public class MessageNotUploadMedia extends StreamItem {
    private final Set<Long> content;

    public MessageNotUploadMedia(int type, Set<Long> ids) {
        super(type);
        this.content = new LinkedHashSet<>(ids);
    }

    public Set<Long> getContent() {
        return content;
    }

    public void removeMedia(long id) {
        content.remove(id);
    }

    public boolean hasMedia() {
        return !content.isEmpty();
    }
}
