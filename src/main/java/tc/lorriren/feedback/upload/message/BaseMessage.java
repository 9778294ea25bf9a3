/*
 * Gives each message type a JSON form of its own fields through MessageUtil.gson.
 */
package tc.lorriren.feedback.upload.message;

import tc.lorriren.feedback.upload.util.MessageUtil;

public abstract class BaseMessage {
    public String toContent() {
        return MessageUtil.gson.toJson(this);
    }
}
