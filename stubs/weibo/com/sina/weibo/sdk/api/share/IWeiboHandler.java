package com.sina.weibo.sdk.api.share;

/** Stand-in for the Weibo SDK's handler types (served by no registry). */
public interface IWeiboHandler {

    /** Told the answer to a share. */
    interface Response {
        void onResponse(BaseResponse response);
    }
}
