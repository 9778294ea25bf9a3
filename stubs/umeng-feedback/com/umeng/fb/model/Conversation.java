// Stand-in for the feedback SDK's conversation (no registry serves it, and its feedback service can't
// be reached): conversations are kept by id in this process. A sync reaches no service, so it sends
// nothing and receives no developer reply.
package com.umeng.fb.model;

import android.content.Context;

import com.umeng.fb.SyncListener;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Conversation {
    public static final String DEFAULT_ID = "default";

    private static final Map<String, Conversation> CONVERSATIONS = new ConcurrentHashMap<>();

    private final String id;

    private Conversation(String id) {
        this.id = id;
    }

    /** Makes the conversation under this id, or gives the one already made. */
    public static Conversation newInstance(Context context, String id) {
        Conversation conversation = new Conversation(id);
        Conversation old = CONVERSATIONS.putIfAbsent(id, conversation);
        return old != null ? old : conversation;
    }

    public static Conversation find(String id) {
        return CONVERSATIONS.get(id);
    }

    public String getId() {
        return id;
    }

    public void sync(SyncListener listener) {
        listener.onSendUserReply(Collections.<Reply>emptyList());
        listener.onReceiveDevReply(Collections.<Reply>emptyList());
    }
}
