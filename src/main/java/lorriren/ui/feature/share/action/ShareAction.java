package lorriren.ui.feature.share.action;

import lorriren.presentation.share.ShareOutcome;
import lorriren.util.analytics.Analytics2;

/** Tells the usage log which share target was picked for the item, with the share's options. */
public class ShareAction {
    private final Object item;
    private final ShareOptions options;

    public ShareAction(Object item, ShareOptions options) {
        this.item = item;
        this.options = options;
    }

    public void trackTarget(ShareOutcome outcome) {
        track(String.valueOf(outcome.target));
    }

    public void trackMore() {
        track("more");
    }

    private void track(String target) {
        String source = options.schema == null ? null : options.schema.source;
        Analytics2.logEvent("share", options.source, target, options.count, options.movie, source, item);
    }
}
