/*
 * Forwards each analytics hook of AbsAnalytic to Appsee as a single named custom event, so Appsee
 * receives flat strings rather than structured properties. Every sending method makes one static
 * Appsee.addEvent call. The name is fixed, except in the page hooks, where it is the page name
 * plus a suffix. None of the id, position, trigger, count, action or flag arguments reach Appsee.
 * The class holds no fields, so calls need no set-up and may come in any order. The story, people
 * card, suggestion and lifecycle hooks have empty bodies and record nothing through this backend.
 */
package lorriren.util.analytics;

import androidx.annotation.NonNull;

import com.appsee.Appsee;

public class AppSeeAnalytic extends AbsAnalytic {

    @Override
    public void onPageStart(@NonNull String pageName) {
        // The page name is joined with a suffix into one event name, so a page named "Home" is
        // logged as "Home Start"; string concatenation would give "null Start" if a null slipped
        // past the @NonNull marking.
        Appsee.addEvent(pageName + " Start");
    }

    @Override
    public void onPageEnd(@NonNull String pageName) {
        // Pairs with onPageStart, so "Home" becomes "Home End"; the two events only line up by
        // name when both calls receive the same pageName string.
        Appsee.addEvent(pageName + " End");
    }

    @Override
    public void appEnter() {
        Appsee.addEvent("App Active");
    }

    @Override
    public void appExit() {
        Appsee.addEvent("App Stay");
    }

    @Override
    public void registerEnter() {
        // Names from here on are a section word followed by an action, such as "Splash" plus
        // "Register Enter" giving "Splash Register Enter". This is the same pair the Umeng backend
        // sends as event id and label, flattened into one string because addEvent takes a name
        // only.
        Appsee.addEvent("Splash Register Enter");
    }

    @Override
    public void wechatLogin() {
        Appsee.addEvent("Splash Wechat Login");
    }

    @Override
    public void mobileBindEnter() {
        Appsee.addEvent("Splash Mobile Bind Enter");
    }

    @Override
    public void mobileBindSubmit() {
        Appsee.addEvent("Splash Mobile Bind Submit");
    }

    @Override
    public void codeEnter() {
        Appsee.addEvent("Splash Code Enter");
    }

    @Override
    public void codeSuccess() {
        Appsee.addEvent("Splash Code Success");
    }

    @Override
    public void mobileRegisterEnter() {
        Appsee.addEvent("Splash Mobile Register Enter");
    }

    @Override
    public void mobileRegisterSubmit() {
        Appsee.addEvent("Splash Mobile Register Submit");
    }

    @Override
    public void enterLibPreview(String mediaId) {
        // Only the fixed name is sent and mediaId is dropped, so every media detail view produces
        // an identical event whatever item was opened.
        Appsee.addEvent("Media Detail Enter");
    }

    @Override
    public void shareToWeiChat(String mediaId, int position) {
        // The position argument is ignored along with mediaId, as the trigger arguments are in the
        // other media share and edit hooks below.
        Appsee.addEvent("Media Share Wechat");
    }

    @Override
    public void shareToPyq(String mediaId, int trigger) {
        Appsee.addEvent("Media Share Moments");
    }

    @Override
    public void shareToQQ(String mediaId, int trigger) {
        Appsee.addEvent("Media Share QQ");
    }

    @Override
    public void shareToWeibo(String mediaId, int trigger) {
        Appsee.addEvent("Media Share Weibo");
    }

    @Override
    public void createStream(String mediaId, int trigger) {
        Appsee.addEvent("Media Create Stream");
    }

    @Override
    public void addMediaToStream(String mediaId, int trigger) {
        Appsee.addEvent("Media Add Stream");
    }

    @Override
    public void deleteMedia(String mediaId, int trigger) {
        Appsee.addEvent("Media Delete");
    }

    @Override
    public void downloadMedia(String mediaId) {
        Appsee.addEvent("Media Download");
    }

    @Override
    public void secretMedia(String mediaId, int trigger) {
        Appsee.addEvent("Media Secret");
    }

    @Override
    public void enterStreamPreview() {
        Appsee.addEvent("Stream Detail Enter");
    }

    @Override
    public void shareStreamToWeichat(String streamId) {
        Appsee.addEvent("Stream Share Wechat");
    }

    @Override
    public void shareStreamToQQ(String streamId) {
        Appsee.addEvent("Stream Share QQ");
    }

    @Override
    public void shareStreamToContact(String streamId) {
        Appsee.addEvent("Stream Share Contact");
    }

    @Override
    public void streamAdd(int num) {
        // The num argument is not included, so adding several items in one call logs one "Stream
        // Add" event, the same as adding one.
        Appsee.addEvent("Stream Add");
    }

    @Override
    public void streamRename() {
        Appsee.addEvent("Stream Change");
    }

    @Override
    public void streamPin() {
        Appsee.addEvent("Stream Top");
    }

    @Override
    public void streamSecret() {
        Appsee.addEvent("Stream Secret");
    }

    @Override
    public void streamDelete() {
        Appsee.addEvent("Stream Delete");
    }

    @Override
    public void streamShortcut() {
        Appsee.addEvent("Stream Shortcut");
    }

    @Override
    public void enterSearchResult() {
        Appsee.addEvent("Explore Enter");
    }

    @Override
    public void enterMySetting() {
        Appsee.addEvent("Mine Profile Enter");
    }

    @Override
    public void enterInvitation() {
        Appsee.addEvent("Mine Invitation Enter");
    }

    @Override
    public void enterAchievement() {
        Appsee.addEvent("Mine Mission Enter");
    }

    @Override
    public void enterRecycle() {
        Appsee.addEvent("Mine Recycle Enter");
    }

    @Override
    public void cleanRecycle() {
        Appsee.addEvent("Mine Recycle Clean");
    }

    @Override
    public void recoveryRecycle() {
        Appsee.addEvent("Mine Recycle Return");
    }

    @Override
    public void enterClean() {
        Appsee.addEvent("Mine Release Enter");
    }

    @Override
    public void clickClean() {
        Appsee.addEvent("Mine Release Click");
    }

    @Override
    public void samePhotoEnter() {
        Appsee.addEvent("Mine Same Photo Enter");
    }

    /**
     * This two-argument overload logs an event on every call, whatever trigger and isClean hold;
     * the no-argument samePhotoCleanAll further down is a separate override with an empty body, so
     * callers get different results from the two.
     */
    @Override
    public void samePhotoCleanAll(int trigger, boolean isClean) {
        Appsee.addEvent("Mine Same Photo Clean All");
    }

    @Override
    public void samePhotoCleanSection(int trigger, boolean isClean) {
        Appsee.addEvent("Mine Same Photo Clean Section");
    }

    /**
     * Selecting a same-photo item has an empty body here, so it produces no Appsee event.
     */
    @Override
    public void samePhotoSelect() {
    }

    @Override
    public void enterSetPassword(String action) {
        // The action string is dropped, so every entry to the password screen is logged under one
        // name whatever action was passed.
        Appsee.addEvent("Mine Secret Key Enter");
    }

    @Override
    public void enterSecretMedia() {
        Appsee.addEvent("Mine Secret Photo Enter");
    }

    @Override
    public void enterSecretStream() {
        Appsee.addEvent("Mine Secret Stream Enter");
    }

    @Override
    public void enterFriend() {
        Appsee.addEvent("Mine Contact Enter");
    }

    @Override
    public void enterRecommendFriend() {
        Appsee.addEvent("Mine Add Contact Enter");
    }

    @Override
    public void enterSetting() {
        Appsee.addEvent("Mine Settings Enter");
    }

    @Override
    public void enterFeedback() {
        Appsee.addEvent("Mine Report Enter");
    }

    /**
     * From here to the end, every override has an empty body, including the story load start and
     * end pairs and the onCreate and onDestroy hooks. Calls to them return at once without any
     * Appsee event, unlike the Umeng backend, which sends events for most of them.
     */
    @Override
    public void peopleCardShow() {
    }

    @Override
    public void peopleCardShare() {
    }

    @Override
    public void peopleCardDelete() {
    }

    @Override
    public void peopleCardClick() {
    }

    @Override
    public void shareStreamWechat() {
    }

    @Override
    public void shareStreamQQ() {
    }

    @Override
    public void shareStreamContactFinish() {
    }

    @Override
    public void shareStreamBack() {
    }

    @Override
    public void storyCreate() {
    }

    @Override
    public void storyCreateChoose() {
    }

    @Override
    public void storyNoCreateLocal() {
    }

    @Override
    public void storyChooseEnter() {
    }

    @Override
    public void storyChooseNext() {
    }

    @Override
    public void storyEditEnter() {
    }

    @Override
    public void storyEditSave() {
    }

    @Override
    public void storyEditPhoto() {
    }

    @Override
    public void storyEditPhotoChange() {
    }

    @Override
    public void storyEditBgm() {
    }

    @Override
    public void storyEditBgmChange() {
    }

    @Override
    public void storyEditTitle() {
    }

    @Override
    public void storyEditTemplate() {
    }

    @Override
    public void storyShareWechat() {
    }

    @Override
    public void storyShareMoments() {
    }

    @Override
    public void storyShareQQ() {
    }

    @Override
    public void storyShareWeibo() {
    }

    @Override
    public void storyDetailEnter() {
    }

    @Override
    public void storyDetailEdit() {
    }

    @Override
    public void storyDetailShare() {
    }

    @Override
    public void storyDetailDelete() {
    }

    @Override
    public void storyPreviewLoadStart() {
    }

    @Override
    public void storyPlayLoadEnd() {
    }

    @Override
    public void storyPlayLoadStart() {
    }

    @Override
    public void storyPreviewLoadEnd() {
    }

    @Override
    public void storyPlayError() {
    }

    @Override
    public void storyPreviewError() {
    }

    @Override
    public void editDetailEnter() {
    }

    @Override
    public void editStreamDetailEnter() {
    }

    /**
     * No set-up is needed because every event goes through Appsee's static API and the class keeps
     * no fields to initialise.
     */
    @Override
    protected void onCreate() {
    }

    @Override
    protected void onDestroy() {
    }

    @Override
    public void suggestionEnter() {
    }

    @Override
    public void suggestionRecycleEnter() {
    }

    @Override
    public void suggestionReleaseButtonEnter() {
    }

    @Override
    public void suggestionReleaseEnter() {
    }

    @Override
    public void suggestionReleaseClick() {
    }

    @Override
    public void suggestionSamePhotoEnter() {
    }

    @Override
    public void suggestionSamePhotoEmpty() {
    }

    @Override
    public void suggestionSecretKeyGuideShow() {
    }

    @Override
    public void suggestionSecretKeyGuideSet() {
    }

    @Override
    public void suggestionSecretKeyGuideSetSuccess() {
    }

    @Override
    public void suggestionSecretPhotoEnter() {
    }

    @Override
    public void suggestionCreateStream() {
    }

    @Override
    public void suggestionCreateStory() {
    }

    @Override
    public void samePhotoCleanAll() {
    }

    @Override
    public void samePhotoCleanSection() {
    }

    @Override
    public void secretPhotoAdd() {
    }

    @Override
    public void secretPhotoAddSuccess() {
    }

}
