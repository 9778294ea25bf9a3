package lorriren;

import rx.functions.Action1;

/** Hands a share bar's chosen target to its callback and reports the share with the bar's {@link ShareConfig}. */
public class ShareHandler {
    private final Action1<ShareAction> callback;
    private final ShareConfig config;

    public ShareHandler(Action1<ShareAction> callback, ShareConfig config) {
        this.callback = callback;
        this.config = config;
    }

    public void share(ShareAction action) {
        Analytics2.logEvent("share", source(), action.type, action.channel);
        callback.call(action);
    }

    /** The bar opened the full share dialog. */
    public void onDialogShown() {
        Analytics2.logEvent("share_dialog", source());
    }

    public void onShowDialog() {
        onDialogShown();
    }

    private String source() {
        return config == null ? null : config.source;
    }
}
