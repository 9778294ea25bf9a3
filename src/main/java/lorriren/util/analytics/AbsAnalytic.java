/*
 * Declares, as abstract methods, the analytics calls the app can make: app enter and exit, page
 * start and end, and one method per user action across streams, media, sharing, login and
 * registration, settings, suggestions, cleaning, secret media and stories. Concrete subclasses
 * supply the actual reporting, implement the protected onCreate and onDestroy hooks, and can use
 * the protected event-name constants declared at the top. No behavior or state lives here, so
 * adding a method forces every subclass to implement it.
 */
package lorriren.util.analytics;

import androidx.annotation.NonNull;

/**
 * all analytics should define in here.
 */
public abstract class AbsAnalytic {

    /**
     * These event names go out exactly as written: EVENT_APP_ENTER holds "App Active" and
     * EVENT_APP_EXIT holds "App Stay". This first group uses title case with spaces, while the
     * story events below use lower snake case.
     */
    protected static final String EVENT_EXPLORE = "Explore";
    protected static final String EVENT_SPLASH = "Splash";
    protected static final String EVENT_APP_ENTER = "App Active";
    protected static final String EVENT_APP_EXIT = "App Stay";
    protected static final String EVENT_STREAM = "Stream";
    protected static final String EVENT_MINE = "Mine";

    protected static final String EVENT_MEDIA = "Media";

    /**
     * The story event names line up with the Edit Story, Story Detail, Story Choose and Story
     * Create method groups further down.
     */
    protected static final String EVENT_STORY_EDIT = "story_edit";

    protected static final String EVENT_STORY_DETAIL = "story_detail";

    protected static final String EVENT_STORY_CHOOSE = "story_choose";

    protected static final String EVENT_STORY_CREATE = "story_create";

    protected static final String EVENT_STORY_SHARE = "story_share";

    /**
     * Protected, so unlike the public event methods these hooks can be called only from this
     * package or from a subclass.
     */
    protected abstract void onCreate();

    protected abstract void onDestroy();

    /**
     * Public, so any caller can report app enter and exit directly, alongside the EVENT_APP_ENTER
     * and EVENT_APP_EXIT constants a subclass may use for them.
     */
    public abstract void appEnter();

    public abstract void appExit();

    /**
     * Arguments keep their snake-case names such as group_ID and wat_num and reach implementations
     * exactly as callers pass them, with no checks at this level.
     */
    public abstract void addMediaToStream(String group_ID, int wat_num);

    public abstract void cleanRecycle();

    public abstract void createStream(String stream_id, int type);

    public abstract void deleteMedia(String group_ID, int type);

    public abstract void downloadMedia(String group_ID);

    public abstract void editDetailEnter();

    public abstract void enterLibPreview(String folder_id);

    public abstract void enterRecycle();

    public abstract void enterStreamPreview();

    public abstract void enterSearchResult();

    public abstract void recoveryRecycle();

    /**
     * Each of these four share methods takes a stream id and an int count; only the target named
     * in the method differs.
     */
    public abstract void shareToWeiChat(String stream_id, int num);

    public abstract void shareToWeibo(String stream_id, int num);

    public abstract void shareToQQ(String stream_id, int num);

    public abstract void shareToPyq(String stream_id, int num);

    public abstract void shareStreamWechat();

    public abstract void shareStreamToWeichat(String stream_id);

    public abstract void shareStreamQQ();

    public abstract void shareStreamToQQ(String stream_id);

    public abstract void shareStreamToContact(String stream_id);

    public abstract void shareStreamContactFinish();

    public abstract void shareStreamBack();

    public abstract void mobileBindEnter();

    public abstract void mobileBindSubmit();

    public abstract void registerEnter();

    public abstract void mobileRegisterEnter();

    public abstract void mobileRegisterSubmit();

    public abstract void codeEnter();

    public abstract void codeSuccess();

    public abstract void peopleCardClick();

    public abstract void peopleCardShow();

    public abstract void peopleCardDelete();

    public abstract void peopleCardShare();

    public abstract void wechatLogin();

    public abstract void enterMySetting();

    public abstract void enterFeedback();

    public abstract void enterFriend();

    public abstract void enterSetPassword(String type);

    public abstract void enterSetting();

    public abstract void enterInvitation();

    public abstract void enterAchievement();

    public abstract void enterRecommendFriend();

    public abstract void secretPhotoAdd();

    public abstract void secretPhotoAddSuccess();

    public abstract void enterSecretMedia();

    public abstract void suggestionSecretKeyGuideShow();

    public abstract void suggestionSecretKeyGuideSet();

    public abstract void suggestionSecretKeyGuideSetSuccess();

    public abstract void suggestionSecretPhotoEnter();

    public abstract void suggestionEnter();

    public abstract void suggestionCreateStream();

    public abstract void suggestionCreateStory();

    public abstract void suggestionRecycleEnter();

    public abstract void suggestionSamePhotoEnter();

    public abstract void suggestionSamePhotoEmpty();

    public abstract void suggestionReleaseEnter();

    public abstract void suggestionReleaseButtonEnter();

    public abstract void suggestionReleaseClick();

    public abstract void enterClean();

    public abstract void clickClean();

    public abstract void samePhotoEnter();

    public abstract void samePhotoCleanSection();

    /**
     * Overloaded: the no-argument form and the (mode, selected) form are separate abstract
     * methods, so every subclass must implement both, and the same holds for samePhotoCleanAll.
     */
    public abstract void samePhotoCleanSection(int mode, boolean selected);

    public abstract void samePhotoCleanAll();

    public abstract void samePhotoCleanAll(int mode, boolean selected);

    public abstract void samePhotoSelect();

    public abstract void enterSecretStream();

    public abstract void streamAdd(int num);

    public abstract void editStreamDetailEnter();

    public abstract void streamShortcut();

    public abstract void streamPin();

    public abstract void streamRename();

    public abstract void streamSecret();

    public abstract void streamDelete();

    /**
     * mode is a String here, whereas the samePhotoClean overloads take an int mode.
     */
    public abstract void secretMedia(String mode, int num);

    /*
        Edit Story
     */

    public abstract void storyEditEnter();


    public abstract void storyEditTemplate();

    public abstract void storyEditBgm();

    public abstract void storyEditPhoto();

    public abstract void storyEditTitle();

    public abstract void storyEditSave();

    /**
     * Play and preview each have load start, load end and error events.
     */
    public abstract void storyPlayLoadStart();

    public abstract void storyEditBgmChange();

    public abstract void storyEditPhotoChange();

    public abstract void storyPlayLoadEnd();

    public abstract void storyPlayError();

    public abstract void storyPreviewLoadStart();

    public abstract void storyPreviewLoadEnd();

    public abstract void storyPreviewError();

    /*
    Story Detail
     */

    public abstract void storyDetailEnter();

    public abstract void storyDetailShare();

    public abstract void storyDetailEdit();

    public abstract void storyDetailDelete();

    public abstract void storyShareWechat();

    public abstract void storyShareWeibo();

    public abstract void storyShareQQ();

    public abstract void storyShareMoments();

    /*
        Story Choose
     */

    public abstract void storyChooseEnter();

    public abstract void storyChooseNext();

    public abstract void storyNoCreateLocal();

    /*
        Story Create
     */

    public abstract void storyCreate();

    public abstract void storyCreateChoose();

    public abstract void onPageStart(@NonNull String pageName);

    public abstract void onPageEnd(@NonNull String pageName);

}
