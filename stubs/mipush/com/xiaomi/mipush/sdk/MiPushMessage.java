package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for the push SDK's message: the content that the app's server sent.
 */
public class MiPushMessage implements Serializable {
    private final String content;

    public MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
