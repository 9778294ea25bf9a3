/*
 * A static hub that passes app usage events on to a shared list of analytics sinks. Loading the
 * class creates an UmengAnalytic and an AppSeeAnalytic and calls onCreate on both, but it puts
 * only the first in the list; the AppSee sink joins the list only after
 * enableAppseeStatistic(true). Most event methods walk the list in insertion order and call the
 * matching AbsAnalytic method, so a new event needs a method there and a forwarding loop here.
 * Page callbacks drop empty names, and flush runs onDestroy on whatever sinks are currently
 * registered.
 */
package lorriren.util.analytics;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.appsee.Appsee;

import lorriren.model.data.Media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnalyticKit {
    /**
     * Fixed keys for media kinds. Nothing in this class reads them; they exist only for callers.
     */
    public static final String MEDIA_LOCATION = "MediaLocation";
    public static final String MEDIA_TIME = "MediaTime";
    public static final String MEDIA_ENTITY = "MediaEntity";
    public static final String MEDIA_PEOPLE = "MediaPeople";

    /**
     * Fixed page names. PAGE_SEARCH_RESULT has the value "Explorer", so that page shows up in
     * analytics under that word and not under its constant name.
     */
    public static final String PAGE_LIB = "Lib";
    public static final String PAGE_STREAM = "Stream";
    public static final String PAGE_SEARCH_RESULT = "Explorer";
    public static final String PAGE_MINE = "Mine";
    public static final String PAGE_LIB_PREVIEW = "LibPreview";
    public static final String PAGE_STREAM_LIST = "StreamList";
    public static final String PAGE_STREAM_PREVIEW = "StreamPreview";
    public static final String PAGE_SECRET_STREAM = "SecretStream";
    public static final String PAGE_SECRET_MEDIA = "SecretMedia";
    public static final String PAGE_RECYCLE = "Recycle";

    /**
     * The one piece of mutable state, shared by every caller. The list is synchronized, so a
     * single add, remove or contains call is atomic, and its starting capacity of 2 fits the only
     * two sinks this class ever creates. UmengAnalytic always sits at index 0. AppSeeAnalytic
     * appears at most once, after it, because enableAppseeStatistic checks contains before it
     * adds. An exception thrown by one sink during a loop propagates out and skips every sink
     * after it.
     */
    private static List<AbsAnalytic> analytics = Collections.synchronizedList(new ArrayList<AbsAnalytic>(2));

    /**
     * This reference is kept outside the list so the same instance can be added and removed again
     * on each toggle. Its onCreate has already run even while it is not in the list.
     */
    private static AppSeeAnalytic appSeeAnalytic;

    static {
        // This block runs once, on first use of the class, before any static method body executes.
        // Every sink therefore exists, and has had onCreate called, before the first event is
        // forwarded.
        UmengAnalytic umengAnalytic = new UmengAnalytic();
        umengAnalytic.onCreate();
        analytics.add(umengAnalytic);

        // AppSeeAnalytic is created and initialised here but left out of the list, so by default
        // it receives no events.
        appSeeAnalytic = new AppSeeAnalytic();
        appSeeAnalytic.onCreate();
    }

    /**
     * This method only starts Appsee session recording, using the key passed to Appsee.start. It
     * does not touch the analytics list; event forwarding to the AppSee sink is controlled
     * separately by enableAppseeStatistic. Passing false returns at once and leaves any running
     * recording as it is.
     */
    public static void enableAppSeeRecord(boolean enable) {
        if (enable) {
            Appsee.start("APPSEE_API_KEY_PLACEHOLDER");
        }
    }

    /**
     * This method adds the AppSee sink to the list or removes it. The contains guard keeps the
     * sink from being listed twice, which would make every event reach it twice. Toggling only
     * changes which sinks later events reach; onCreate and onDestroy are not called here.
     */
    public static void enableAppseeStatistic(boolean enable) {
        if (enable) {
            if (!analytics.contains(appSeeAnalytic)) {
                analytics.add(appSeeAnalytic);
            }
        } else {
            // Removal is skipped when the sink is absent, so calling this with false several times
            // in a row does no harm.
            if (analytics.contains(appSeeAnalytic)) {
                analytics.remove(appSeeAnalytic);
            }
        }
    }

    /**
     * This calls onDestroy on each sink registered at that moment but does not clear the list, so
     * later events still reach the same sinks. A sink that was removed by
     * enableAppseeStatistic(false) before the call does not get onDestroy. For example, with
     * AppSee disabled, flush reaches only the Umeng sink.
     */
    public static void flush() {
        for (AbsAnalytic analytic : analytics) {
            analytic.onDestroy();
        }
    }

    public static void onPageStart(@NonNull String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            for (AbsAnalytic analytic : analytics) {
                analytic.onPageStart(pageName);
            }
        }
    }

    /**
     * This uses the same filter as onPageStart, so a name that was skipped at start is also
     * skipped at end. The start and end calls stay balanced for any name that was forwarded.
     */
    public static void onPageEnd(@NonNull String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            for (AbsAnalytic analytic : analytics) {
                analytic.onPageEnd(pageName);
            }
        }
    }
    
    /**
     * This is forwarded with no arguments. appEnter and appExit form a pair, and both reach
     * whatever sinks are listed at the time of each call.
     */
    public static void appEnter() {
        for (AbsAnalytic analytic : analytics) {
            analytic.appEnter();
        }
    }

    public static void appExit() {
        for (AbsAnalytic analytic : analytics) {
            analytic.appExit();
        }
    }

    /**
     * The account flow events below (register, login, mobile bind, code and mobile register) each
     * pass straight through with no arguments or filtering.
     */
    public static void registerEnter() {
        for (AbsAnalytic analytic : analytics) {
            analytic.registerEnter();
        }
    }

    public static void wechatLogin() {
        for (AbsAnalytic analytic : analytics) {
            analytic.wechatLogin();
        }
    }

    public static void mobileBindEnter() {
        for (AbsAnalytic analytic : analytics) {
            analytic.mobileBindEnter();
        }
    }

    public static void mobileBindSubmit() {
        for (AbsAnalytic analytic : analytics) {
            analytic.mobileBindSubmit();
        }
    }

    public static void codeEnter() {
        for (AbsAnalytic analytic : analytics) {
            analytic.codeEnter();
        }
    }

    public static void codeSuccess() {
        for (AbsAnalytic analytic : analytics) {
            analytic.codeSuccess();
        }
    }

    public static void mobileRegisterEnter() {
        for (AbsAnalytic analytic : analytics) {
            analytic.mobileRegisterEnter();
        }
    }

    public static void mobileRegisterSubmit() {
        for (AbsAnalytic analytic : analytics) {
            analytic.mobileRegisterSubmit();
        }
    }

    /**
     * Only source reaches the sinks. The media argument is accepted but not passed on, so a sink
     * cannot tell which item was previewed.
     */
    public static void enterLibPreview(String source, Media media) {
        for (AbsAnalytic analytic : analytics) {
            analytic.enterLibPreview(source);
        }
    }

    /**
     * The share events pass source and from on unchanged. This class gives from no meaning; any
     * mapping of its values belongs to callers and sinks.
     */
    public static void shareToWeiChat(String source, int from) {
        for (AbsAnalytic analytic : analytics) {
            analytic.shareToWeiChat(source, from);
        }
    }

    public static void shareToQQ(String source, int from) {
        for (AbsAnalytic analytic : analytics) {
            analytic.shareToQQ(source, from);
        }
    }

    public static void shareToWeibo(String source, int from) {
        for (AbsAnalytic analytic : analytics) {
            analytic.shareToWeibo(source, from);
        }
    }

    public static void shareToPyq(String source, int from) {
        for (AbsAnalytic analytic : analytics) {
            analytic.shareToPyq(source, from);
        }
    }

    /**
     * Stream and media actions follow the same pattern, passing the (source, from) pair through
     * without checking either value.
     */
    public static void createStream(String source, int from) {
        for (AbsAnalytic analytic : analytics) {
            analytic.createStream(source, from);
        }
    }

    public static void addMediaToStream(String source, int from) {
        for (AbsAnalytic analytic : analytics) {
            analytic.addMediaToStream(source, from);
        }
    }

    public static void deleteMedia(String source, int from) {
        for (AbsAnalytic analytic : analytics) {
            analytic.deleteMedia(source, from);
        }
    }
    
    /**
     * Unlike its neighbours, downloadMedia takes only source, so there is no from value to
     * forward.
     */
    public static void downloadMedia(String source) {
        for (AbsAnalytic analytic : analytics) {
            analytic.downloadMedia(source);
        }
    }

    public static void secretMedia(String source, int from) {
        for (AbsAnalytic analytic : analytics) {
            analytic.secretMedia(source, from);
        }
    }

    public static void enterStreamPreview() {
        for (AbsAnalytic analytic : analytics) {
            analytic.enterStreamPreview();
        }
    }

    /**
     * The stream share events pass avatarName as given; null or empty values are not filtered,
     * unlike page names.
     */
    public static void shareStreamToWeichat(String avatarName) {
        for (AbsAnalytic analytic : analytics) {
            analytic.shareStreamToWeichat(avatarName);
        }
    }

    public static void shareStreamToQQ(String avatarName) {
        for (AbsAnalytic analytic : analytics) {
            analytic.shareStreamToQQ(avatarName);
        }
    }

    public static void shareStreamToContact(String avatarName) {
        for (AbsAnalytic analytic : analytics) {
            analytic.shareStreamToContact(avatarName);
        }
    }

    /**
     * streamAdd forwards only the from value. The stream actions after it (rename, pin, secret,
     * delete, shortcut) take no arguments.
     */
    public static void streamAdd(int from) {
        for (AbsAnalytic analytic : analytics) {
            analytic.streamAdd(from);
        }
    }

    public static void streamRename() {
        for (AbsAnalytic analytic : analytics) {
            analytic.streamRename();
        }
    }

    public static void streamPin() {
        for (AbsAnalytic analytic : analytics) {
            analytic.streamPin();
        }
    }

    public static void streamSecret() {
        for (AbsAnalytic analytic : analytics) {
            analytic.streamSecret();
        }
    }

    public static void streamDelete() {
        for (AbsAnalytic analytic : analytics) {
            analytic.streamDelete();
        }
    }

    public static void streamShortcut() {
        for (AbsAnalytic analytic : analytics) {
            analytic.streamShortcut();
        }
    }

    /**
     * These entry events for screens (search result, settings, invitation, achievement, recycle,
     * clean) are pure pass-throughs with no arguments.
     */
    public static void enterSearchResult() {
        for (AbsAnalytic analytic : analytics) {
            analytic.enterSearchResult();
        }
    }

    public static void enterMySetting() {
        for (AbsAnalytic analytic : analytics) {
            analytic.enterMySetting();
        }
    }

    public static void enterInvitation() {
        for (AbsAnalytic analytic : analytics) {
            analytic.enterInvitation();
        }
    }

    public static void enterAchievement() {
        for (AbsAnalytic analytic : analytics) {
            analytic.enterAchievement();
        }
    }

    public static void enterRecycle() {
        for (AbsAnalytic analytic : analytics) {
            analytic.enterRecycle();
        }
    }

    public static void cleanRecycle() {
        for (AbsAnalytic analytic : analytics) {
            analytic.cleanRecycle();
        }
    }

    public static void recoveryRecycle() {
        for (AbsAnalytic analytic : analytics) {
            analytic.recoveryRecycle();
        }
    }

    public static void enterClean() {
        for (AbsAnalytic analytic : analytics) {
            analytic.enterClean();
        }
    }

    public static void clickClean() {
        for (AbsAnalytic analytic : analytics) {
            analytic.clickClean();
        }
    }

    public static void samePhotoEnter() {
        for (AbsAnalytic analytic : analytics) {
            analytic.samePhotoEnter();
        }
    }

    /**
     * The byte count is an int, so the largest value it can carry is 2,147,483,647. showDialog is
     * forwarded alongside it unchanged.
     */
    public static void samePhotoCleanAll(int bytes, boolean showDialog) {
        for (AbsAnalytic analytic : analytics) {
            analytic.samePhotoCleanAll(bytes, showDialog);
        }
    }

    public static void samePhotoCleanSection(int bytes, boolean showDialog) {
        for (AbsAnalytic analytic : analytics) {
            analytic.samePhotoCleanSection(bytes, showDialog);
        }
    }

    /**
     * The body is empty, so calling this reaches no sink and records nothing.
     */
    public static void samePhotoSelect() {
    }

    /**
     * enterSetPassword forwards source; the secret media and stream entry events after it take no
     * arguments.
     */
    public static void enterSetPassword(String source) {
        for (AbsAnalytic analytic : analytics) {
            analytic.enterSetPassword(source);
        }
    }

    public static void enterSecretMedia() {
        for (AbsAnalytic analytic : analytics) {
            analytic.enterSecretMedia();
        }
    }

    public static void enterSecretStream() {
        for (AbsAnalytic analytic : analytics) {
            analytic.enterSecretStream();
        }
    }

    public static void enterFriend() {
        for (AbsAnalytic analytic : analytics) {
            analytic.enterFriend();
        }
    }

    public static void enterRecommendFriend() {
        for (AbsAnalytic analytic : analytics) {
            analytic.enterRecommendFriend();
        }
    }

    public static void enterSetting() {
        for (AbsAnalytic analytic : analytics) {
            analytic.enterSetting();
        }
    }

    public static void enterFeedback() {
        for (AbsAnalytic analytic : analytics) {
            analytic.enterFeedback();
        }
    }
    /**
     * The people card events (show, share, delete, click) are separate calls, so a sink counts
     * each action on its own.
     */
    public static void peopleCardShow() {
        for (AbsAnalytic analytic : analytics) {
            analytic.peopleCardShow();
        }
    }

    public static void peopleCardShare() {
        for (AbsAnalytic analytic : analytics) {
            analytic.peopleCardShare();
        }
    }

    public static void peopleCardDelete() {
        for (AbsAnalytic analytic : analytics) {
            analytic.peopleCardDelete();
        }
    }

    public static void peopleCardClick() {
        for (AbsAnalytic analytic : analytics) {
            analytic.peopleCardClick();
        }
    }

    /**
     * These stream share events take no arguments. They are separate from shareStreamToWeichat and
     * shareStreamToQQ, which pass an avatarName, so a sink receives them as different events.
     */
    public static void shareStreamWechat() {
        for (AbsAnalytic analytic : analytics) {
            analytic.shareStreamWechat();
        }
    }
    public static void shareStreamQQ() {
        for (AbsAnalytic analytic : analytics) {
            analytic.shareStreamQQ();
        }
    }
    public static void shareStreamContactFinish() {
        for (AbsAnalytic analytic : analytics) {
            analytic.shareStreamContactFinish();
        }
    }
    public static void shareStreamBack() {
        for (AbsAnalytic analytic : analytics) {
            analytic.shareStreamBack();
        }
    }

    /**
     * Story creation, choosing and editing events are each forwarded once per call, in list order.
     * Nothing pairs an enter with a later save.
     */
    public static void storyCreate() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyCreate();
        }
    }

    public static void storyCreateChoose() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyCreateChoose();
        }
    }

    public static void storyNoCreateLocal() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyNoCreateLocal();
        }
    }

    public static void storyChooseEnter() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyChooseEnter();
        }
    }

    public static void storyChooseNext() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyChooseNext();
        }
    }

    public static void storyEditEnter() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyEditEnter();
        }
    }

    public static void storyEditSave() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyEditSave();
        }
    }

    public static void storyEditPhoto() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyEditPhoto();
        }
    }

    public static void storyEditPhotoChange() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyEditPhotoChange();
        }
    }

    public static void storyEditBgm() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyEditBgm();
        }
    }

    public static void storyEditBgmChange() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyEditBgmChange();
        }
    }

    public static void storyEditTitle() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyEditTitle();
        }
    }

    public static void storyEditTemplate() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyEditTemplate();
        }
    }

    public static void storyShareWechat() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyShareWechat();
        }
    }

    public static void storyShareMoments() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyShareMoments();
        }
    }

    public static void storyShareQQ() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyShareQQ();
        }
    }

    public static void storyShareWeibo() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyShareWeibo();
        }
    }

    public static void storyDetailEnter() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyDetailEnter();
        }
    }

    public static void storyDetailEdit() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyDetailEdit();
        }
    }

    public static void storyDetailShare() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyDetailShare();
        }
    }

    public static void storyDetailDelete() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyDetailDelete();
        }
    }

    /**
     * The load start and end events are independent calls. Any timing between them is left to the
     * sinks, since this class stores no timestamps.
     */
    public static void storyPreviewLoadStart() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyPreviewLoadStart();
        }
    }

    public static void storyPreviewLoadEnd() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyPreviewLoadEnd();
        }
    }

    public static void storyPlayLoadStart() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyPlayLoadStart();
        }
    }

    public static void storyPlayLoadEnd() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyPlayLoadEnd();
        }
    }

    /**
     * The error events carry no error details; a sink learns only that a preview or playback
     * failure happened.
     */
    public static void storyPreviewError() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyPreviewError();
        }
    }

    public static void storyPlayError() {
        for (AbsAnalytic analytic : analytics) {
            analytic.storyPlayError();
        }
    }

    /**
     * editDetailEnter and editStreamDetailEnter are separate calls with no arguments, so each is
     * counted as its own event.
     */
    public static void editDetailEnter() {
        for (AbsAnalytic analytic : analytics) {
            analytic.editDetailEnter();
        }
    }
    
    public static void editStreamDetailEnter() {
        for (AbsAnalytic analytic : analytics) {
            analytic.editStreamDetailEnter();
        }
    }

    /**
     * The suggestion events that follow are pass-throughs with no arguments, each mapping one to
     * one onto an AbsAnalytic method.
     */
    public static void suggestionEnter() {
        for (AbsAnalytic analytic : analytics) {
            analytic.suggestionEnter();
        }
    }

    public static void suggestionRecycleEnter() {
        for (AbsAnalytic analytic : analytics) {
            analytic.suggestionRecycleEnter();
        }
    }

    public static void suggestionReleaseButtonEnter() {
        for (AbsAnalytic analytic : analytics) {
            analytic.suggestionReleaseButtonEnter();
        }
    }

    public static void suggestionReleaseEnter() {
        for (AbsAnalytic analytic : analytics) {
            analytic.suggestionReleaseEnter();
        }
    }

    public static void suggestionReleaseClick() {
        for (AbsAnalytic analytic : analytics) {
            analytic.suggestionReleaseClick();
        }
    }

    public static void suggestionSamePhotoEnter() {
        for (AbsAnalytic analytic : analytics) {
            analytic.suggestionSamePhotoEnter();
        }
    }

    public static void suggestionSamePhotoEmpty() {
        for (AbsAnalytic analytic : analytics) {
            analytic.suggestionSamePhotoEmpty();
        }
    }

    /**
     * The secret key guide events (show, set, set success) are forwarded as separate calls. This
     * class does not check that they arrive in that order.
     */
    public static void suggestionSecretKeyGuideShow() {
        for (AbsAnalytic analytic : analytics) {
            analytic.suggestionSecretKeyGuideShow();
        }
    }

    public static void suggestionSecretKeyGuideSet() {
        for (AbsAnalytic analytic : analytics) {
            analytic.suggestionSecretKeyGuideSet();
        }
    }

    public static void suggestionSecretKeyGuideSetSuccess() {
        for (AbsAnalytic analytic : analytics) {
            analytic.suggestionSecretKeyGuideSetSuccess();
        }
    }

    public static void suggestionSecretPhotoEnter() {
        for (AbsAnalytic analytic : analytics) {
            analytic.suggestionSecretPhotoEnter();
        }
    }

    public static void suggestionCreateStream() {
        for (AbsAnalytic analytic : analytics) {
            analytic.suggestionCreateStream();
        }
    }

    public static void suggestionCreateStory() {
        for (AbsAnalytic analytic : analytics) {
            analytic.suggestionCreateStory();
        }
    }

    /**
     * This overload takes no arguments, and Java chooses it by argument list. It reaches the
     * sink's no-argument samePhotoCleanAll, not the (bytes, showDialog) version above it, so the
     * two forms are different events to a sink.
     */
    public static void samePhotoCleanAll() {
        for (AbsAnalytic analytic : analytics) {
            analytic.samePhotoCleanAll();
        }
    }

    /**
     * Like the overload above, this calls the sink's no-argument samePhotoCleanSection and carries
     * no byte count.
     */
    public static void samePhotoCleanSection() {
        for (AbsAnalytic analytic : analytics) {
            analytic.samePhotoCleanSection();
        }
    }

    /**
     * secretPhotoAdd and secretPhotoAddSuccess are independent calls. A failed add that never
     * reaches the success call leaves only the first event recorded.
     */
    public static void secretPhotoAdd() {
        for (AbsAnalytic analytic : analytics) {
            analytic.secretPhotoAdd();
        }
    }

    public static void secretPhotoAddSuccess() {
        for (AbsAnalytic analytic : analytics) {
            analytic.secretPhotoAddSuccess();
        }
    }

}
