package lorriren.presentation.share;

import lorriren.ShareAction;

/** The share target the user picked (lorriren.util.ShareHelper's targets) and how it is sent. */
public class ShareOutcome {
    public final int target;
    public final int mode;

    public ShareOutcome(int target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    /** A pick of this target, sent as a link. */
    public static ShareOutcome of(Object source, int target) {
        return new ShareOutcome(target, ShareAction.LINK);
    }
}
