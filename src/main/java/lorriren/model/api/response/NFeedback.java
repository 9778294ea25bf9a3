/*
 * Carries a list of feedback messages and a flag for new messages, both private and reached
 * through getters and setters.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class NFeedback {
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean has_new_message;
    private List<NMessage> feedbacks;

    public List<NMessage> getFeedbacks() {
        return feedbacks;
    }

    public void setFeedbacks(List<NMessage> feedbackList) {
        this.feedbacks = feedbackList;
    }

    /**
     * Reads has_new_message; setHasNewMessage writes the same field.
     */
    public boolean isHasNewMessage() {
        return has_new_message;
    }

    public void setHasNewMessage(boolean has_new_message) {
        this.has_new_message = has_new_message;
    }

}
