/*
 * Forwards analytics hooks to Umeng's MobclickAgent, mostly as counted events with an event id and
 * a label, plus page tracking and timed load events. Most hooks go through the private
 * mobClickAgentProxy overloads, which call MobclickAgent.onEvent with the Context stored by
 * onCreate; the page, story load, story error and edit hooks call MobclickAgent directly. That
 * shared context field makes onCreate a prerequisite, because a hook invoked before it passes a
 * null Context. The page hooks pass the page name straight to onPageStart and onPageEnd. The story
 * load hooks use onEventBegin and onEventEnd, so one load is bracketed by a begin call and an end
 * call.
 */
package lorriren.util.analytics;

import android.content.Context;
import androidx.annotation.NonNull;

import com.umeng.analytics.MobclickAgent;

import lorriren.App;

import java.util.Map;

import solid.util.L;

public class UmengAnalytic extends AbsAnalytic {

    /**
     * Tag used only for the debug lines in the two page hooks.
     */
    private static final String TAG = "UmengAnalytic";

    /**
     * Null until onCreate assigns it. Every event method passes this field on, so its value at
     * call time decides the Context Umeng receives. onDestroy leaves it set.
     */
    private Context context;

    @Override
    protected void onCreate() {
        // The context is read once here and reused by every later hook, rather than calling
        // App.getInstance() per event.
        context = App.getInstance();
    }

    /**
     * Nothing is released: context keeps its value, so hooks called after onDestroy still send
     * events with it.
     */
    @Override
    protected void onDestroy() {

    }

    @Override
    public void onPageStart(@NonNull String pageName) {
        // The log string is only built when the check passes; MobclickAgent.onPageStart runs
        // either way, so page tracking does not depend on it.
        if (L.enable()) {
            L.d(TAG, pageName + " start");
        }
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(@NonNull String pageName) {
        if (L.enable()) {
            L.d(TAG, pageName + " end");
        }
        // Should receive the same pageName string as the matching onPageStart, so that the two
        // calls refer to the same page.
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void appEnter() {
        // Uses the id-only overload, so "App Active" carries no label, unlike the sectioned events
        // below.
        mobClickAgentProxy(context, "App Active");
    }

    @Override
    public void appExit() {
        mobClickAgentProxy(context, "App Stay");
    }

    @Override
    public void registerEnter() {
        // The section is the event id and the action is the label: registerEnter sends id "Splash"
        // with label "Register Enter", so all splash-flow actions share one id and differ by
        // label.
        mobClickAgentProxy(context, "Splash", "Register Enter");
    }

    @Override
    public void wechatLogin() {
        mobClickAgentProxy(context, "Splash", "Wechat Login");
    }

    @Override
    public void mobileBindEnter() {
        mobClickAgentProxy(context, "Splash", "Mobile Bind Enter");
    }

    @Override
    public void mobileBindSubmit() {
        mobClickAgentProxy(context, "Splash", "Mobile Bind Submit");
    }

    @Override
    public void codeEnter() {
        mobClickAgentProxy(context, "Splash", "Code Enter");
    }

    @Override
    public void codeSuccess() {
        mobClickAgentProxy(context, "Splash", "Code Success");
    }

    @Override
    public void mobileRegisterEnter() {
        mobClickAgentProxy(context, "Splash", "Mobile Register Enter");
    }

    @Override
    public void mobileRegisterSubmit() {
        mobClickAgentProxy(context, "Splash", "Mobile Register Submit");
    }

    @Override
    public void enterLibPreview(String mediaId) {
        // mediaId is not forwarded; only the fixed id and label are sent, so all media detail
        // views count under the same label.
        mobClickAgentProxy(context, "Media", "Detail Enter");
    }

    @Override
    public void shareToWeiChat(String mediaId, int position) {
        mobClickAgentProxy(context, "Media", "Share Wechat");
    }

    @Override
    public void shareToPyq(String mediaId, int trigger) {
        mobClickAgentProxy(context, "Media", "Share Moments");
    }

    @Override
    public void shareToQQ(String mediaId, int trigger) {
        mobClickAgentProxy(context, "Media", "Share QQ");
    }

    @Override
    public void shareToWeibo(String mediaId, int trigger) {
        mobClickAgentProxy(context, "Media", "Share Weibo");
    }

    @Override
    public void createStream(String mediaId, int trigger) {
        mobClickAgentProxy(context, "Media", "Create Stream");
    }

    @Override
    public void addMediaToStream(String mediaId, int trigger) {
        mobClickAgentProxy(context, "Media", "Add Stream");
    }

    @Override
    public void deleteMedia(String mediaId, int trigger) {
        mobClickAgentProxy(context, "Media", "Delete");
    }

    @Override
    public void downloadMedia(String mediaId) {
        mobClickAgentProxy(context, "Media", "Download");
    }

    @Override
    public void secretMedia(String mediaId, int trigger) {
        mobClickAgentProxy(context, "Media", "Secret");
    }

    @Override
    public void enterStreamPreview() {
        mobClickAgentProxy(context, "Stream", "Detail Enter");
    }

    @Override
    public void shareStreamToWeichat(String streamId) {
        mobClickAgentProxy(context, "Stream", "Share Wechat");
    }

    @Override
    public void shareStreamToQQ(String streamId) {
        mobClickAgentProxy(context, "Stream", "Share QQ");
    }

    @Override
    public void shareStreamToContact(String streamId) {
        mobClickAgentProxy(context, "Stream", "Share Contact");
    }

    @Override
    public void streamAdd(int num) {
        // num is not sent, so one call counts as a single "Add" whatever number was passed.
        mobClickAgentProxy(context, "Stream", "Add");
    }

    @Override
    public void streamRename() {
        mobClickAgentProxy(context, "Stream", "Change");
    }

    @Override
    public void streamPin() {
        mobClickAgentProxy(context, "Stream", "Top");
    }

    @Override
    public void streamSecret() {
        mobClickAgentProxy(context, "Stream", "Secret");
    }

    @Override
    public void streamDelete() {
        mobClickAgentProxy(context, "Stream", "Delete");
    }

    @Override
    public void streamShortcut() {
        mobClickAgentProxy(context, "Stream", "Shortcut");
    }

    @Override
    public void enterSearchResult() {
        mobClickAgentProxy(context, "Explore", "Enter");
    }

    @Override
    public void enterMySetting() {
        mobClickAgentProxy(context, "Mine", "Profile Enter");
    }

    @Override
    public void enterInvitation() {
        mobClickAgentProxy(context, "Mine", "Invitation Enter");
    }

    @Override
    public void enterAchievement() {
        mobClickAgentProxy(context, "Mine", "Mission Enter");
    }

    @Override
    public void enterRecycle() {
        mobClickAgentProxy(context, "Mine", "Recycle Enter");
    }

    @Override
    public void cleanRecycle() {
        mobClickAgentProxy(context, "Mine", "Recycle Clean");
    }

    @Override
    public void recoveryRecycle() {
        mobClickAgentProxy(context, "Mine", "Recycle Return");
    }

    @Override
    public void enterClean() {
        mobClickAgentProxy(context, "Mine", "Release Enter");
    }

    @Override
    public void clickClean() {
        mobClickAgentProxy(context, "Mine", "Release Click");
    }

    @Override
    public void samePhotoEnter() {
        mobClickAgentProxy(context, "Mine", "Same Photo Enter");
    }

    /**
     * Ignores trigger and isClean and sends under id "Mine". The no-argument samePhotoCleanAll
     * further down sends under id "same_photo" instead, so which overload a caller uses changes
     * the recorded event.
     */
    @Override
    public void samePhotoCleanAll(int trigger, boolean isClean) {
        mobClickAgentProxy(context, "Mine", "Same Photo Clean All");
    }

    @Override
    public void samePhotoCleanSection(int trigger, boolean isClean) {
        mobClickAgentProxy(context, "Mine", "Same Photo Clean Section");
    }

    /**
     * Empty body: selecting a same-photo item sends nothing to Umeng.
     */
    @Override
    public void samePhotoSelect() {
    }

    @Override
    public void enterSetPassword(String action) {
        mobClickAgentProxy(context, "Mine", "Secret Key Enter");
    }

    @Override
    public void enterSecretMedia() {
        mobClickAgentProxy(context, "Mine", "Secret Photo Enter");
    }

    @Override
    public void enterSecretStream() {
        mobClickAgentProxy(context, "Mine", "Secret Stream Enter");
    }

    @Override
    public void enterFriend() {
        mobClickAgentProxy(context, "Mine", "Contact Enter");
    }

    @Override
    public void enterRecommendFriend() {
        mobClickAgentProxy(context, "Mine", "Add Contact Enter");
    }

    @Override
    public void enterSetting() {
        mobClickAgentProxy(context, "Mine", "Settings Enter");
    }

    @Override
    public void enterFeedback() {
        mobClickAgentProxy(context, "Mine", "Report Enter");
    }

    /**
     * Ids and labels from here on are lowercase snake_case, for example id "recommend" with label
     * "people_card_show", so they do not group with the capitalised ids above.
     */
    @Override
    public void peopleCardShow() {
        mobClickAgentProxy(context, "recommend", "people_card_show");
    }

    @Override
    public void peopleCardShare() {
        mobClickAgentProxy(context, "recommend", "people_card_share");
    }

    @Override
    public void peopleCardDelete() {
        mobClickAgentProxy(context, "recommend", "people_card_delete");
    }

    @Override
    public void peopleCardClick() {
        mobClickAgentProxy(context, "recommend", "people_card_click");
    }

    @Override
    public void shareStreamWechat() {
        mobClickAgentProxy(context, "share_stream", "wechat");
    }

    @Override
    public void shareStreamQQ() {
        mobClickAgentProxy(context, "share_stream", "qq");
    }

    @Override
    public void shareStreamContactFinish() {
        mobClickAgentProxy(context, "share_stream", "contact_finish");
    }

    @Override
    public void shareStreamBack() {
        mobClickAgentProxy(context, "share_stream", "back");
    }

    @Override
    public void storyCreate() {
        mobClickAgentProxy(context, "story_create", "create");
    }

    @Override
    public void storyCreateChoose() {
        mobClickAgentProxy(context, "story_create", "create_choose");
    }

    @Override
    public void storyNoCreateLocal() {
        mobClickAgentProxy(context, "story_create", "no_create_local");
    }

    @Override
    public void storyChooseEnter() {
        mobClickAgentProxy(context, "story_choose", "enter");
    }

    @Override
    public void storyChooseNext() {
        mobClickAgentProxy(context, "story_choose", "next");
    }

    @Override
    public void storyEditEnter() {
        mobClickAgentProxy(context, "story_edit", "enter");
    }

    @Override
    public void storyEditSave() {
        mobClickAgentProxy(context, "story_edit", "save");
    }

    @Override
    public void storyEditPhoto() {
        mobClickAgentProxy(context, "story_edit", "photo");
    }

    @Override
    public void storyEditPhotoChange() {
        mobClickAgentProxy(context, "story_edit", "photo_change");
    }

    @Override
    public void storyEditBgm() {
        mobClickAgentProxy(context, "story_edit", "bgm");
    }

    @Override
    public void storyEditBgmChange() {
        mobClickAgentProxy(context, "story_edit", "bgm_change");
    }

    @Override
    public void storyEditTitle() {
        mobClickAgentProxy(context, "story_edit", "title");
    }

    @Override
    public void storyEditTemplate() {
        mobClickAgentProxy(context, "story_edit", "template");
    }

    @Override
    public void storyShareWechat() {
        mobClickAgentProxy(context, "story_share", "wechat");
    }

    @Override
    public void storyShareMoments() {
        mobClickAgentProxy(context, "story_share", "moments");
    }

    @Override
    public void storyShareQQ() {
        mobClickAgentProxy(context, "story_share", "qq");
    }

    @Override
    public void storyShareWeibo() {
        mobClickAgentProxy(context, "story_share", "weibo");
    }

    @Override
    public void storyDetailEnter() {
        mobClickAgentProxy(context, "story_detail", "enter");
    }

    @Override
    public void storyDetailEdit() {
        mobClickAgentProxy(context, "story_detail", "edit");
    }

    @Override
    public void storyDetailShare() {
        mobClickAgentProxy(context, "story_detail", "share");
    }

    @Override
    public void storyDetailDelete() {
        mobClickAgentProxy(context, "story_detail", "delete");
    }

    @Override
    public void storyPreviewLoadStart() {
        // Opens a timed event keyed by id "story_load" and label "preview". storyPreviewLoadEnd
        // closes it with the same pair, so the start must come first and both calls must use
        // identical id and label strings for the duration to be measured.
        MobclickAgent.onEventBegin(context, "story_load", "preview");
    }

    @Override
    public void storyPreviewLoadEnd() {
        MobclickAgent.onEventEnd(context, "story_load", "preview");
    }

    @Override
    public void storyPlayLoadStart() {
        // Same pattern with label "play", closed by storyPlayLoadEnd; preview and play timings
        // stay apart because their labels differ.
        MobclickAgent.onEventBegin(context, "story_load", "play");
    }

    @Override
    public void storyPlayLoadEnd() {
        MobclickAgent.onEventEnd(context, "story_load", "play");
    }

    @Override
    public void storyPlayError() {
        // Errors are plain counted events under "story_error", sent directly rather than through
        // the proxy, with the label telling play failures from preview failures.
        MobclickAgent.onEvent(context, "story_error", "play");
    }

    @Override
    public void storyPreviewError() {
        MobclickAgent.onEvent(context, "story_error", "preview");
    }

    @Override
    public void editDetailEnter() {
        // Direct onEvent call with id "edit", giving the same call the two-string proxy overload
        // would make.
        MobclickAgent.onEvent(context, "edit", "detail_enter");
    }

    @Override
    public void editStreamDetailEnter() {
        MobclickAgent.onEvent(context, "edit", "stream_detail_enter");
    }

    /**
     * Each helper overload passes its arguments straight to the matching MobclickAgent.onEvent
     * signature. The context parameter shadows the field, and every caller passes the field in.
     */
    private void mobClickAgentProxy(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    private void mobClickAgentProxy(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    /**
     * Sends a map of string attributes with the event instead of a single label.
     */
    private void mobClickAgentProxy(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

    @Override
    public void suggestionEnter() {
        // Suggestion events share the id "suggestion" and are told apart only by label.
        mobClickAgentProxy(context, "suggestion", "enter");
    }

    @Override
    public void suggestionRecycleEnter() {
        mobClickAgentProxy(context, "suggestion", "recycle_enter");
    }

    @Override
    public void suggestionReleaseButtonEnter() {
        mobClickAgentProxy(context, "suggestion", "release_button_enter");
    }

    @Override
    public void suggestionReleaseEnter() {
        mobClickAgentProxy(context, "suggestion", "release_enter");
    }

    @Override
    public void suggestionReleaseClick() {
        mobClickAgentProxy(context, "suggestion", "release_click");
    }

    @Override
    public void suggestionSamePhotoEnter() {
        mobClickAgentProxy(context, "suggestion", "same_photo_enter");
    }

    @Override
    public void suggestionSamePhotoEmpty() {
        mobClickAgentProxy(context, "suggestion", "same_photo_empty");
    }

    @Override
    public void suggestionSecretKeyGuideShow() {
        mobClickAgentProxy(context, "suggestion", "secret_key_guide_show");
    }

    @Override
    public void suggestionSecretKeyGuideSet() {
        mobClickAgentProxy(context, "suggestion", "secret_key_guide_set");
    }

    @Override
    public void suggestionSecretKeyGuideSetSuccess() {
        mobClickAgentProxy(context, "suggestion", "secret_key_guide_set_success");
    }

    @Override
    public void suggestionSecretPhotoEnter() {
        mobClickAgentProxy(context, "suggestion", "secrete_photo_enter");
    }

    @Override
    public void suggestionCreateStream() {
        mobClickAgentProxy(context, "suggestion", "create_stream");
    }

    @Override
    public void suggestionCreateStory() {
        mobClickAgentProxy(context, "suggestion", "create_story");
    }

    @Override
    public void samePhotoCleanAll() {
        // Id "same_photo" with label "clean_all", distinct from the id "Mine" with label "Same
        // Photo Clean All" that the two-argument overload sends.
        mobClickAgentProxy(context, "same_photo", "clean_all");
    }

    @Override
    public void samePhotoCleanSection() {
        mobClickAgentProxy(context, "same_photo", "clean_section");
    }

    @Override
    public void secretPhotoAdd() {
        // Both secret photo events share id "secret_photo" and differ only in label, "add" here
        // and "add_success" below.
        mobClickAgentProxy(context, "secret_photo", "add");
    }

    @Override
    public void secretPhotoAddSuccess() {
        mobClickAgentProxy(context, "secret_photo", "add_success");
    }
}
