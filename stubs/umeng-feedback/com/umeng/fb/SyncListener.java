// Stand-in for the feedback SDK's sync callback (no registry serves it): what a sync sent and received.
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {
    void onSendUserReply(List<Reply> replyList);

    void onReceiveDevReply(List<Reply> replyList);
}
