package lorriren.model;

/**
 * The signed-in user's settings as the stream and guest settings screens ask for them: the
 * "session_model" bean, {@link SessionModel2}.
 */
public interface UserPrefs {

    boolean isFastCvEnabled();

    void setFastCvEnabled(boolean enabled);

    /** True until the tip on joining this baby stream has been handled. */
    boolean shouldShowBabyJoinTip(long streamId);

    void setShowBabyJoinTip(long streamId, boolean show);

    /** The tab last shown in this stream, -1 when none was saved. */
    int getStreamTab(long streamId);

    void setStreamTab(long streamId, int position);

    /** True until the invite header of this stream has been turned off. */
    boolean isInviteHeaderEnabled(long streamId);

    void setInviteHeaderEnabled(long streamId, boolean enabled);
}
