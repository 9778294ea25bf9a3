/*
 * Turns named usage calls into one recording step with no logic of its own. Each public static
 * method passes a literal kind string and its untouched argument array to a single private helper,
 * which makes the one outward call. Nothing is stored between calls, and no setup or call order is
 * needed. The kind is a hand-typed literal rather than derived from the method, so renaming a
 * method keeps the old recorded kind, and a new method needs its own matching literal.
 */
package lorriren;

/**
 * The older screens' usage events. No statistics service is in the build (a plain stand-in): each event goes to
 * {@link lorriren.util.analytics.Analytics#event} under the name of the call, with its values.
 */
public final class Analytics2 {
    /**
     * Private and empty, so no instance can be made and every member is reached statically.
     */
    private Analytics2() {
    }

    /**
     * Only a holder of category text constants, closed to instances like the outer class.
     */
    public static final class Category {
        /**
         * Passing Category.PEOPLE among the values puts the plain text "people" into them; nothing
         * here checks or transforms it.
         */
        public static final String PEOPLE = "people";

        private Category() {
        }
    }

    /**
     * The single exit point: every public method funnels here, so changing where or how events are
     * recorded means editing only this method. values is the varargs array the caller built, so a
     * call with no arguments gives an empty array, and it is passed on without copying or
     * checking.
     */
    private static void record(String kind, Object[] values) {
        // Example: logClick("share", 3) arrives with kind "logClick" and values {"share", 3}. A
        // caller passing a single null as the whole array has null forwarded here unchanged.
        lorriren.util.analytics.Analytics.event(kind, values);
    }

    public static void clickSuggestedTitle(Object... values) {
        record("clickSuggestedTitle", values);
    }

    /**
     * editorEvent and logEditorEvent further down are separate kinds, so grouping on one will not
     * see events sent through the other.
     */
    public static void editorEvent(Object... values) {
        record("editorEvent", values);
    }

    /**
     * enterPage, onPageStart, pageStart and trackPageEnter each record under their own kind, so
     * the method chosen decides the name the event is filed under. The same holds for leavePage,
     * exitPage, onPageEnd, pageEnd and trackPageLeave.
     */
    public static void enterPage(Object... values) {
        record("enterPage", values);
    }

    public static void leavePage(Object... values) {
        record("leavePage", values);
    }

    public static void entryEvent(Object... values) {
        record("entryEvent", values);
    }

    /**
     * The kind here is the fixed literal "event", not a name the caller chooses; any name the
     * caller wants recorded must travel among the values.
     */
    public static void event(Object... values) {
        record("event", values);
    }

    public static void exitPage(Object... values) {
        record("exitPage", values);
    }

    public static void libraryAction(Object... values) {
        record("libraryAction", values);
    }

    /**
     * log, logEvent, trackEvent and event are four distinct kinds despite their similar names.
     */
    public static void log(Object... values) {
        record("log", values);
    }

    public static void logAction(Object... values) {
        record("logAction", values);
    }

    public static void logAddMedia(Object... values) {
        record("logAddMedia", values);
    }

    public static void logAddPeople(Object... values) {
        record("logAddPeople", values);
    }

    public static void logAuthEvent(Object... values) {
        record("logAuthEvent", values);
    }

    /**
     * logCardEvent and logMediaCardEvent record under different kinds.
     */
    public static void logCardEvent(Object... values) {
        record("logCardEvent", values);
    }

    public static void logClick(Object... values) {
        record("logClick", values);
    }

    public static void logCounter(Object... values) {
        record("logCounter", values);
    }

    /**
     * Neither logEvent nor its WithData, WithLabel, WithSource and WithValue variants adds
     * anything to the values. The suffix exists only in the kind string, so the caller alone
     * decides what the values hold.
     */
    public static void logEvent(Object... values) {
        record("logEvent", values);
    }

    public static void suggestionEvent(Object... values) {
        record("suggestionEvent", values);
    }

    public static void logEventWithData(Object... values) {
        record("logEventWithData", values);
    }

    public static void logEventWithLabel(Object... values) {
        record("logEventWithLabel", values);
    }

    public static void logEventWithSource(Object... values) {
        record("logEventWithSource", values);
    }

    /**
     * logEventWithValue and trackEventWithValue are filed separately even though both forward
     * values the same way.
     */
    public static void logEventWithValue(Object... values) {
        record("logEventWithValue", values);
    }

    public static void logFailure(Object... values) {
        record("logFailure", values);
    }

    public static void logFeedEvent(Object... values) {
        record("logFeedEvent", values);
    }

    public static void logImageDetail(Object... values) {
        record("logImageDetail", values);
    }

    /**
     * logInviteTipClick and logInviteTipShow are separate kinds, so relating shows to clicks means
     * joining two kinds of record.
     */
    public static void logInviteTipClick(Object... values) {
        record("logInviteTipClick", values);
    }

    public static void logInviteTipShow(Object... values) {
        record("logInviteTipShow", values);
    }

    public static void logMediaCardEvent(Object... values) {
        record("logMediaCardEvent", values);
    }

    public static void logOcrEvent(Object... values) {
        record("logOcrEvent", values);
    }

    public static void logMomentEvent(Object... values) {
        record("logMomentEvent", values);
    }

    public static void logPinStream(Object... values) {
        record("logPinStream", values);
    }

    public static void logPostFeedEvent(Object... values) {
        record("logPostFeedEvent", values);
    }

    public static void logPushEvent(Object... values) {
        record("logPushEvent", values);
    }

    public static void logPushShare(Object... values) {
        record("logPushShare", values);
    }

    public static void logQuitStream(Object... values) {
        record("logQuitStream", values);
    }

    public static void logSaveDialog(Object... values) {
        record("logSaveDialog", values);
    }

    /**
     * logSettingsEvent, settingsEvent, trackSetting and trackSettings differ by a word or a letter
     * yet are four kinds. Calling the wrong one still compiles and silently files the event under
     * the other kind.
     */
    public static void logSettingsEvent(Object... values) {
        record("logSettingsEvent", values);
    }

    public static void logSharedAlbumAction(Object... values) {
        record("logSharedAlbumAction", values);
    }

    /**
     * logShare, logShareEvent and trackShare are three kinds, and logPushShare is a fourth.
     */
    public static void logShare(Object... values) {
        record("logShare", values);
    }

    /**
     * logImageDetail, logMultiImageDetail and logVideoDetail keep their events under three
     * separate kinds.
     */
    public static void logMultiImageDetail(Object... values) {
        record("logMultiImageDetail", values);
    }

    public static void logShareEvent(Object... values) {
        record("logShareEvent", values);
    }

    public static void logStoryDeleteClick(Object... values) {
        record("logStoryDeleteClick", values);
    }

    public static void logStoryEditLoadError(Object... values) {
        record("logStoryEditLoadError", values);
    }

    public static void logStoryEditClick(Object... values) {
        record("logStoryEditClick", values);
    }

    public static void logStoryLoadFinish(Object... values) {
        record("logStoryLoadFinish", values);
    }

    public static void logStoryLoadStart(Object... values) {
        record("logStoryLoadStart", values);
    }

    public static void logStoryPlayLoadError(Object... values) {
        record("logStoryPlayLoadError", values);
    }

    public static void logStoryPlayOpen(Object... values) {
        record("logStoryPlayOpen", values);
    }

    public static void logStoryShareClick(Object... values) {
        record("logStoryShareClick", values);
    }

    public static void logStreamOpen(Object... values) {
        record("logStreamOpen", values);
    }

    /**
     * logStreamSetting and logStreamSettingToggle are separate kinds.
     */
    public static void logStreamSetting(Object... values) {
        record("logStreamSetting", values);
    }

    public static void logStreamSettingToggle(Object... values) {
        record("logStreamSettingToggle", values);
    }

    public static void logUnpinStream(Object... values) {
        record("logUnpinStream", values);
    }

    public static void logVideoDetail(Object... values) {
        record("logVideoDetail", values);
    }

    public static void logVolumeShown(Object... values) {
        record("logVolumeShown", values);
    }

    public static void multiSelectEvent(Object... values) {
        record("multiSelectEvent", values);
    }

    public static void onCategoryEvent(Object... values) {
        record("onCategoryEvent", values);
    }

    public static void onAlbumEvent(Object... values) {
        record("onAlbumEvent", values);
    }

    public static void onEvent(Object... values) {
        record("onEvent", values);
    }

    public static void onSchemaAction(Object... values) {
        record("onSchemaAction", values);
    }

    public static void onSchemaHandled(Object... values) {
        record("onSchemaHandled", values);
    }

    public static void onVerifyCodeSent(Object... values) {
        record("onVerifyCodeSent", values);
    }

    public static void onPageStart(Object... values) {
        record("onPageStart", values);
    }

    public static void onPageEnd(Object... values) {
        record("onPageEnd", values);
    }

    public static void optimizerEvent(Object... values) {
        record("optimizerEvent", values);
    }

    public static void pageEnd(Object... values) {
        record("pageEnd", values);
    }

    public static void pageStart(Object... values) {
        record("pageStart", values);
    }

    public static void pinnedBarStatus(Object... values) {
        record("pinnedBarStatus", values);
    }

    public static void report(Object... values) {
        record("report", values);
    }

    public static void reportClick(Object... values) {
        record("reportClick", values);
    }

    public static void reportInviteSent(Object... values) {
        record("reportInviteSent", values);
    }

    public static void reportShow(Object... values) {
        record("reportShow", values);
    }

    public static void settingSwitch(Object... values) {
        record("settingSwitch", values);
    }

    public static void settingsEvent(Object... values) {
        record("settingsEvent", values);
    }

    public static void toggle(Object... values) {
        record("toggle", values);
    }

    public static void track(Object... values) {
        record("track", values);
    }

    /**
     * trackVip, trackVipEvent and trackVipTask each have their own kind.
     */
    public static void trackVipEvent(Object... values) {
        record("trackVipEvent", values);
    }

    /**
     * trackLabelWithValue shares no kind with trackLabel or logEventWithLabel.
     */
    public static void trackLabelWithValue(Object... values) {
        record("trackLabelWithValue", values);
    }

    public static void trackAction(Object... values) {
        record("trackAction", values);
    }

    public static void trackAlbum(Object... values) {
        record("trackAlbum", values);
    }

    public static void trackAlbumCounts(Object... values) {
        record("trackAlbumCounts", values);
    }

    public static void trackBackup(Object... values) {
        record("trackBackup", values);
    }

    public static void trackBackupCard(Object... values) {
        record("trackBackupCard", values);
    }

    /**
     * trackBindMobile, trackBindMobileNewUser and trackBindMobileOldUser handle values
     * identically; only the method chosen separates them in the record.
     */
    public static void trackBindMobile(Object... values) {
        record("trackBindMobile", values);
    }

    public static void trackBindMobileNewUser(Object... values) {
        record("trackBindMobileNewUser", values);
    }

    public static void trackBindMobileOldUser(Object... values) {
        record("trackBindMobileOldUser", values);
    }

    public static void trackClick(Object... values) {
        record("trackClick", values);
    }

    public static void trackConsistencyAction(Object... values) {
        record("trackConsistencyAction", values);
    }

    public static void trackCount(Object... values) {
        record("trackCount", values);
    }

    public static void trackCreateMenu(Object... values) {
        record("trackCreateMenu", values);
    }

    public static void trackDailyCheckIn(Object... values) {
        record("trackDailyCheckIn", values);
    }

    public static void trackDownload(Object... values) {
        record("trackDownload", values);
    }

    public static void trackEvent(Object... values) {
        record("trackEvent", values);
    }

    public static void trackEventWithValue(Object... values) {
        record("trackEventWithValue", values);
    }

    public static void trackExplore(Object... values) {
        record("trackExplore", values);
    }

    public static void trackFeedAction(Object... values) {
        record("trackFeedAction", values);
    }

    public static void trackFeedActionWithValue(Object... values) {
        record("trackFeedActionWithValue", values);
    }

    public static void trackInviteAction(Object... values) {
        record("trackInviteAction", values);
    }

    public static void trackInviteCodeClick(Object... values) {
        record("trackInviteCodeClick", values);
    }

    public static void trackLabel(Object... values) {
        record("trackLabel", values);
    }

    public static void trackLastAccount(Object... values) {
        record("trackLastAccount", values);
    }

    public static void trackLastAccountLogin(Object... values) {
        record("trackLastAccountLogin", values);
    }

    /**
     * trackLogin, trackLoginAction and trackLoginEvent are separate kinds, as are trackLastAccount
     * and trackLastAccountLogin.
     */
    public static void trackLogin(Object... values) {
        record("trackLogin", values);
    }

    public static void trackLoginAction(Object... values) {
        record("trackLoginAction", values);
    }

    public static void trackLoginEvent(Object... values) {
        record("trackLoginEvent", values);
    }

    public static void trackNewUser(Object... values) {
        record("trackNewUser", values);
    }

    public static void trackNotificationPermission(Object... values) {
        record("trackNotificationPermission", values);
    }

    /**
     * trackOptimizerEvent and optimizerEvent record under different kinds.
     */
    public static void trackOptimizerEvent(Object... values) {
        record("trackOptimizerEvent", values);
    }

    public static void trackSetting(Object... values) {
        record("trackSetting", values);
    }

    public static void trackSettings(Object... values) {
        record("trackSettings", values);
    }

    /**
     * trackSharedAlbum, trackSharedAlbumAction and logSharedAlbumAction are three kinds.
     */
    public static void trackSharedAlbum(Object... values) {
        record("trackSharedAlbum", values);
    }

    public static void trackSharedAlbumAction(Object... values) {
        record("trackSharedAlbumAction", values);
    }

    public static void trackSpace(Object... values) {
        record("trackSpace", values);
    }

    public static void trackStreamCreated(Object... values) {
        record("trackStreamCreated", values);
    }

    /**
     * trackStreamCreatedByType adds no type of its own; any type must travel among the values, and
     * trackStreamCreated is filed separately.
     */
    public static void trackStreamCreatedByType(Object... values) {
        record("trackStreamCreatedByType", values);
    }

    public static void trackStreamTypeSelected(Object... values) {
        record("trackStreamTypeSelected", values);
    }

    public static void trackUpgrade(Object... values) {
        record("trackUpgrade", values);
    }

    public static void trackVip(Object... values) {
        record("trackVip", values);
    }

    public static void trackVipTask(Object... values) {
        record("trackVipTask", values);
    }

    public static void trackWith(Object... values) {
        record("trackWith", values);
    }

    public static void trackWithUser(Object... values) {
        record("trackWithUser", values);
    }

    public static void updateEvent(Object... values) {
        record("updateEvent", values);
    }

    // The recommended story's page (lorriren.music.feature.RecommendStoryActivity).
    public static void trackStoryEnter(Object... values) {
        record("trackStoryEnter", values);
    }

    public static void trackShare(Object... values) {
        record("trackShare", values);
    }

    public static void trackPageEnter(Object... values) {
        record("trackPageEnter", values);
    }

    public static void trackPageLeave(Object... values) {
        record("trackPageLeave", values);
    }

    // The stream invite page's events.

    public static void logInviteSource(Object... values) {
        // logInviteSource and logInviteChannel are two kinds. A source and a channel reported for
        // one invite arrive as two separate records, unless a caller puts both into one call's
        // values.
        record("logInviteSource", values);
    }

    public static void logInviteChannel(Object... values) {
        record("logInviteChannel", values);
    }

    // Part c (the older picker's tag menu).
    public static void trackTagPick(Object... values) {
        // trackTagPick and trackMenuOpen record the pick and the opening as separate kinds.
        record("trackTagPick", values);
    }

    public static void trackMenuOpen(Object... values) {
        record("trackMenuOpen", values);
    }

    // The story editor (lorriren.music.feature.StoryEditActivity).
    public static void storyEditOpen(Object... values) {
        // Each story-editor call records its own kind, so open, pick, picked, theme, title,
        // medias, Bgm and save events arrive as separate records with nothing here linking them.
        // Any link must be carried in the values.
        record("storyEditOpen", values);
    }

    public static void storyEditPickMedia(Object... values) {
        record("storyEditPickMedia", values);
    }

    public static void storyEditPickedMedia(Object... values) {
        record("storyEditPickedMedia", values);
    }

    /**
     * storyEditOverLimit carries no limit of its own; any figure reported comes from the caller's
     * values.
     */
    public static void storyEditOverLimit(Object... values) {
        record("storyEditOverLimit", values);
    }

    public static void storyEditChangeTheme(Object... values) {
        record("storyEditChangeTheme", values);
    }

    public static void storyEditTitle(Object... values) {
        record("storyEditTitle", values);
    }

    public static void storyEditMedias(Object... values) {
        record("storyEditMedias", values);
    }

    public static void storyEditBgm(Object... values) {
        record("storyEditBgm", values);
    }

    public static void storyEditSave(Object... values) {
        record("storyEditSave", values);
    }

    // main screen
    public static void trackNotice(Object... values) {
        record("trackNotice", values);
    }

    // the stickers screen's events
    public static void trackSticker(Object... values) {
        record("trackSticker", values);
    }

    // the group stream settings' cover change
    public static void trackCoverChanged(Object... values) {
        record("trackCoverChanged", values);
    }

    // the story template page's visits
    public static void trackStory(Object... values) {
        record("trackStory", values);
    }

    // the editor's bling tool
    public static void logEditorEvent(Object... values) {
        // logEditorEvent is a different kind from editorEvent.
        record("logEditorEvent", values);
    }
}
