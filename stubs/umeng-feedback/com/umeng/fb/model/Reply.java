// Stand-in for the feedback SDK's reply (no registry serves it): one message of a conversation.
package com.umeng.fb.model;

public class Reply {
    public String content;
}
