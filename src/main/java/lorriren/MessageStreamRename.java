package lorriren;

import lorriren.model.api.response.NStreamRename;

/** The message that a member renamed the stream: who, and the new name. */
public class MessageStreamRename extends StreamItem {
    private final NStreamRename content;

    public MessageStreamRename(int type, NStreamRename content) {
        super(type);
        this.content = content;
    }

    public NStreamRename getContent() {
        return content;
    }
}
