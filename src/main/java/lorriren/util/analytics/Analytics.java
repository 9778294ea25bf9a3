/*
 * Turns each usage event into one info line of the Android log under the tag "Analytics". Every
 * public helper except event passes its own method name and its arguments, in parameter order, to
 * event. Event joins them with single spaces. No state is kept between calls, so they may come in
 * any order. Overloads that share a name, such as track and logEvent, write the same first word
 * and differ only in how many values follow it.
 */
package lorriren.util.analytics;

import android.util.Log;

/**
 * The older screens' usage events. Each method records one event named after it with the values
 * it is given; {@link #event} writes it to the log, as no analytics service is part of the app.
 */
public final class Analytics {

    /**
     * The tag every line carries; a log filter on this tag shows only these events, so renaming it
     * changes what such a filter finds.
     */
    private static final String TAG = "Analytics";

    /**
     * Never instantiated; every member is static.
     */
    private Analytics() {
    }

    /** Records an event: its name, then its values in order (pairs of key and value where given). */
    public static void event(String name, Object... values) {
        // The line starts with the name alone, so a call with no values logs just that word, for
        // example "clickCleaner".
        StringBuilder sb = new StringBuilder(name);
        // Each value goes through StringBuilder.append(Object), so it shows as its toString() text
        // and a null value shows as "null"; for example ("trackDelete", "album", 3) gives
        // "trackDelete album 3".
        for (Object value : values) {
            sb.append(' ').append(value);
        }
        // Values are not quoted, so a value whose text holds a space reads in the line like two
        // values.
        Log.i(TAG, sb.toString());
    }

    /**
     * Here and in the other methods without parameters, the line holds only the event name.
     */
    public static void autoOptimizeCanceledUploadOff() {
        event("autoOptimizeCanceledUploadOff");
    }

    public static void autoOptimizeCanceledUploadOn() {
        event("autoOptimizeCanceledUploadOn");
    }

    public static void autoOptimizeClicked() {
        event("autoOptimizeClicked");
    }

    public static void autoOptimizeConfirmedUploadOff() {
        event("autoOptimizeConfirmedUploadOff");
    }

    public static void autoOptimizeConfirmedUploadOn() {
        event("autoOptimizeConfirmedUploadOn");
    }

    public static void autoSlimOffCanceled() {
        event("autoSlimOffCanceled");
    }

    public static void autoSlimOffConfirmed() {
        event("autoSlimOffConfirmed");
    }

    public static void autoSlimSwitchOff() {
        event("autoSlimSwitchOff");
    }

    public static void autoSlimSwitchOn() {
        event("autoSlimSwitchOn");
    }

    public static void clickAddSpace() {
        event("clickAddSpace");
    }

    public static void clickCleaner() {
        event("clickCleaner");
    }

    public static void clickInviteBack() {
        event("clickInviteBack");
    }

    public static void clickInviteDone() {
        event("clickInviteDone");
    }

    public static void clickOptimizer() {
        event("clickOptimizer");
    }

    public static void clickRecycler() {
        event("clickRecycler");
    }

    public static void clickSecretAdd() {
        event("clickSecretAdd");
    }

    public static void clickSecretSettings() {
        event("clickSecretSettings");
    }

    /**
     * The ids are written as whatever their toString() returns; for example, a java.util.List of 1
     * and 2 gives "encryptMedia [1, 2]".
     */
    public static void encryptMedia(Object ids) {
        event("encryptMedia", ids);
    }

    public static void encryptStart() {
        event("encryptStart");
    }

    public static void encryptSuccess() {
        event("encryptSuccess");
    }

    public static void enterEditor() {
        event("enterEditor");
    }

    public static void guestDirDelete() {
        event("guestDirDelete");
    }

    public static void guestDirEnterSelection() {
        event("guestDirEnterSelection");
    }

    public static void guestDirMore() {
        event("guestDirMore");
    }

    public static void guestDirMoveToSecret() {
        event("guestDirMoveToSecret");
    }

    public static void guestDirSecretLoginPrompt() {
        event("guestDirSecretLoginPrompt");
    }

    public static void guestDirShare() {
        event("guestDirShare");
    }

    public static void guestNewStoryClick() {
        event("guestNewStoryClick");
    }

    /**
     * A null label is still logged, as "inviteFriends null".
     */
    public static void inviteFriends(String label) {
        event("inviteFriends", label);
    }

    public static void joinDialogShow() {
        event("joinDialogShow");
    }

    public static void joinDialogShowScene(String scene) {
        event("joinDialogShowScene", scene);
    }

    public static void joinLoginClick(String scene) {
        event("joinLoginClick", scene);
    }

    public static void joinRegisterClick(String scene) {
        event("joinRegisterClick", scene);
    }

    public static void joinWeixinClick(String scene) {
        event("joinWeixinClick", scene);
    }

    public static void logAddClick(String label) {
        event("logAddClick", label);
    }

    public static void logBgmPickerAction(String label) {
        event("logBgmPickerAction", label);
    }

    public static void logCancelDialogAction(String label) {
        event("logCancelDialogAction", label);
    }

    /**
     * The int is boxed for the varargs and written in decimal, for example "logDelete grid 0".
     */
    public static void logDelete(String page, int countSelection) {
        event("logDelete", page, countSelection);
    }

    public static void logEvent(String label) {
        event("logEvent", label);
    }

    /**
     * Shares its event word with the one-argument logEvent, so only the count of values tells the
     * two apart.
     */
    public static void logEvent(String shareSource, String action) {
        event("logEvent", shareSource, action);
    }

    /**
     * The boolean is written as "true" or "false" after the movie info's text.
     */
    public static void logMovieDiscard(Object movieInfo, boolean flag) {
        event("logMovieDiscard", movieInfo, flag);
    }

    public static void logMovieEnter(String label) {
        event("logMovieEnter", label);
    }

    public static void logMovieEvent(String label) {
        event("logMovieEvent", label);
    }

    public static void logPageEvent(String page, String action) {
        event("logPageEvent", page, action);
    }

    public static void logSecretMedia(String label) {
        event("logSecretMedia", label);
    }

    public static void logStoryDelete() {
        event("logStoryDelete");
    }

    public static void logStoryEdit() {
        event("logStoryEdit");
    }

    public static void logStoryPlay() {
        event("logStoryPlay");
    }

    public static void logStoryShare() {
        event("logStoryShare");
    }

    public static void logSuggestedMovieSave() {
        event("logSuggestedMovieSave");
    }

    public static void logSuggestedTitleClick() {
        event("logSuggestedTitleClick");
    }

    /**
     * Logs the page text as given; a start line and an end line for the same page carry the same
     * second word.
     */
    public static void onPageEnd(String page) {
        event("onPageEnd", page);
    }

    public static void onPageStart(String page) {
        event("onPageStart", page);
    }

    public static void onSearchTabSelected() {
        event("onSearchTabSelected");
    }

    public static void onStoryBgmClicked() {
        event("onStoryBgmClicked");
    }

    public static void onStoryEditShown() {
        event("onStoryEditShown");
    }

    public static void onStoryMediaTrimmed() {
        event("onStoryMediaTrimmed");
    }

    public static void onStoryMediasClicked() {
        event("onStoryMediasClicked");
    }

    public static void onStoryPickShown() {
        event("onStoryPickShown");
    }

    public static void onStoryPicked() {
        event("onStoryPicked");
    }

    public static void onStoryPreviewFailed() {
        event("onStoryPreviewFailed");
    }

    public static void onStoryPreviewLoaded() {
        event("onStoryPreviewLoaded");
    }

    public static void onStoryPreviewStarted() {
        event("onStoryPreviewStarted");
    }

    public static void onStorySaveClicked() {
        event("onStorySaveClicked");
    }

    public static void onStoryThemeChanged() {
        event("onStoryThemeChanged");
    }

    public static void onStoryTitleClicked() {
        event("onStoryTitleClicked");
    }

    public static void previewDelete() {
        event("previewDelete");
    }

    public static void previewDownload() {
        event("previewDownload");
    }

    public static void previewEdit() {
        event("previewEdit");
    }

    public static void previewEncryption() {
        event("previewEncryption");
    }

    public static void previewInfo() {
        event("previewInfo");
    }

    public static void previewShare() {
        event("previewShare");
    }

    public static void previewShareToStream() {
        event("previewShareToStream");
    }

    public static void previewSlideshow() {
        event("previewSlideshow");
    }

    public static void previewWallpaper() {
        event("previewWallpaper");
    }

    public static void sampleStoryLoadEnd() {
        event("sampleStoryLoadEnd");
    }

    public static void sampleStoryLoadFail() {
        event("sampleStoryLoadFail");
    }

    public static void sampleStoryLoadStart() {
        event("sampleStoryLoadStart");
    }

    /**
     * Three values in parameter order; for example (42, "copy", true) gives "shareInvite 42 copy
     * true".
     */
    public static void shareInvite(Object streamId, String action, boolean flag) {
        event("shareInvite", streamId, action, flag);
    }

    public static void shareQq(String label) {
        event("shareQq", label);
    }

    /**
     * The shareTo methods all take a page and a size and differ only in their event word; for
     * example ("home", 5) gives "shareToQq home 5".
     */
    public static void shareToQq(String page, int size) {
        event("shareToQq", page, size);
    }

    public static void shareToWeibo(String page, int size) {
        event("shareToWeibo", page, size);
    }

    public static void shareToWeixinFriend(String page, int size) {
        event("shareToWeixinFriend", page, size);
    }

    public static void shareToWeixinMoments(String page, int size) {
        event("shareToWeixinMoments", page, size);
    }

    public static void shareWeixin(String label) {
        event("shareWeixin", label);
    }

    public static void splashJoinDialogDismiss() {
        event("splashJoinDialogDismiss");
    }

    public static void slimDisabledPageShown() {
        event("slimDisabledPageShown");
    }

    public static void slimFromNotification() {
        event("slimFromNotification");
    }

    public static void storyAddSubmit() {
        event("storyAddSubmit");
    }

    public static void switchToMosaic(Object source) {
        event("switchToMosaic", source);
    }

    public static void switchToWaterfall(Object source) {
        event("switchToWaterfall", source);
    }

    /**
     * Shares the word "track" with the two-argument overload, so "track a" and "track a b" both
     * come from this name.
     */
    public static void track(String label) {
        event("track", label);
    }

    public static void track(String page, String action) {
        event("track", page, action);
    }

    public static void trackAction(String label) {
        event("trackAction", label);
    }

    public static void trackAddMedia(String label) {
        event("trackAddMedia", label);
    }

    public static void trackAddMovie(String label) {
        event("trackAddMovie", label);
    }

    public static void trackCleanAll() {
        event("trackCleanAll");
    }

    public static void trackCleanBackground() {
        event("trackCleanBackground");
    }

    public static void trackCleanClick() {
        event("trackCleanClick");
    }

    public static void trackCleanDone() {
        event("trackCleanDone");
    }

    /**
     * The size is carried by four separate event names rather than by a value, so each logs a
     * single word.
     */
    public static void trackCleanSizeHuge() {
        event("trackCleanSizeHuge");
    }

    public static void trackCleanSizeLarge() {
        event("trackCleanSizeLarge");
    }

    public static void trackCleanSizeMedium() {
        event("trackCleanSizeMedium");
    }

    public static void trackCleanSizeSmall() {
        event("trackCleanSizeSmall");
    }

    public static void trackCleanWithBackup() {
        event("trackCleanWithBackup");
    }

    public static void trackCopyClick() {
        event("trackCopyClick");
    }

    public static void trackDelete(String page, int count) {
        event("trackDelete", page, count);
    }

    public static void trackDeleteClick() {
        event("trackDeleteClick");
    }

    public static void trackEnterSelect() {
        event("trackEnterSelect");
    }

    public static void trackEvent(String page, String action) {
        event("trackEvent", page, action);
    }

    public static void trackMoreClick() {
        event("trackMoreClick");
    }

    public static void trackMoveClick() {
        event("trackMoveClick");
    }

    public static void trackPageLoaded() {
        event("trackPageLoaded");
    }

    public static void trackPageStart() {
        event("trackPageStart");
    }

    public static void trackPageView() {
        event("trackPageView");
    }

    /**
     * The extra is any object, written by its toString(); a null extra shows as "null" at the end
     * of the line.
     */
    public static void trackPush(String page, String statKey, Object extra) {
        event("trackPush", page, statKey, extra);
    }

    public static void trackRecover() {
        event("trackRecover");
    }

    public static void trackRegisterCodeShown() {
        event("trackRegisterCodeShown");
    }

    public static void trackRegisterCodeVerified() {
        event("trackRegisterCodeVerified");
    }

    public static void trackRemove(String page, int selectedCount) {
        event("trackRemove", page, selectedCount);
    }

    /**
     * Three strings in the order page, from, statKey; a null among them shows as "null" in its
     * place.
     */
    public static void trackSchema(String page, String from, String statKey) {
        event("trackSchema", page, from, statKey);
    }

    public static void trackShareClick() {
        event("trackShareClick");
    }

    /**
     * The trackShare methods log a page and a count, like the shareTo methods, under their own
     * event words.
     */
    public static void trackShareQQ(String page, int count) {
        event("trackShareQQ", page, count);
    }

    public static void trackShareWeibo(String page, int count) {
        event("trackShareWeibo", page, count);
    }

    public static void trackShareWeixinFriend(String page, int count) {
        event("trackShareWeixinFriend", page, count);
    }

    public static void trackShareWeixinPyq(String page, int count) {
        event("trackShareWeixinPyq", page, count);
    }

    public static void trackShufflingGuide(String from) {
        event("trackShufflingGuide", from);
    }

    public static void trackSmsVerifyFailed() {
        event("trackSmsVerifyFailed");
    }

    public static void trackSmsVerifySucceeded() {
        event("trackSmsVerifySucceeded");
    }

    public static void trackStopClean() {
        event("trackStopClean");
    }

    public static void trackSuggestionClick() {
        event("trackSuggestionClick");
    }

    public static void trackWebError() {
        event("trackWebError");
    }

    public static void trackWeixinNextClick() {
        event("trackWeixinNextClick");
    }

    /**
     * Both numbers are written in decimal as given, with no unit change; for example (3, 12L)
     * gives "trackWelcomeExit 3 12".
     */
    public static void trackWelcomeExit(int switchCount, long seconds) {
        event("trackWelcomeExit", switchCount, seconds);
    }
}
