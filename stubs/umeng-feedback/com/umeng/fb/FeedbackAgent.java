// Stand-in for the feedback SDK's agent (no registry serves it, and its feedback service can't be
// reached): only the members the app calls. Conversations live in this process; the user info is
// kept and never uploaded.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
    private final Context context;
    private String welcomeInfo;
    private UserInfo userInfo;

    public FeedbackAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public void closeAudioFeedback() {
    }

    public void setWelcomeInfo(String welcomeInfo) {
        this.welcomeInfo = welcomeInfo;
    }

    /** The conversation made under this id, or null when there is none. */
    public Conversation getConversationById(String id) {
        return Conversation.find(id);
    }

    /** The device's own conversation, made on first use. */
    public Conversation getDefaultConversation() {
        Conversation conversation = Conversation.find(Conversation.DEFAULT_ID);
        return conversation != null ? conversation : Conversation.newInstance(context, Conversation.DEFAULT_ID);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** No feedback service is reachable: nothing is sent. */
    public boolean updateUserInfo() {
        return false;
    }
}
