/*
 * Opens every page of the app for callers that only hold a Context or a SpaceContextWrapperApi, as
 * the single SpaceNavigator implementation. Each opener builds an explicit Intent or a Router
 * path, adds its extras, and then hands it to one of a few launch paths. Wrapper-based calls go
 * through openIntentInSpace or openIntentForResultInSpace. Context-based calls go through
 * startIntentInSpace, with either SpaceContext.current() or a fixed MY space, and a few call
 * startActivity directly. Objects too large or too live for extras, such as callbacks and asset
 * lists, are put in TransferCache before the launch, under a key the page can find.
 * Secret-password callbacks travel back over a Messenger instead.
 */
package app.misc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.os.Messenger
import app.album.ui.AssetListCallback
import app.album.ui.JsonPolymorphic
import app.cache2.TransferCache
import app.router.Router
import app.space.ui2.SpaceContextWrapperApi
import app.space.ui2.SpaceNavigator
import app.space.SpaceContext
import app.home.WebUrl
import account.passport.impl.AccountServiceImpl
import account.entity.CarrierProtocol
import account.entity.UserProfileManager
import app.util3.Logger2
import app.events.Monitor
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.inspirecreativity.ui.image.EffectImageMoreActivity
import cn.lorriren.inspirecreativity.ui.image.EffectImagePreviewActivity
import cn.lorriren.appcommon.debugpage.BackupDashboardActivity
import cn.lorriren.appcommon.debugpage.BenchmarkPannelActivity
import cn.lorriren.appcommon.debugpage.DbPannelActivity
import cn.lorriren.appcommon.debugpage.LibraPanelActivity
import cn.lorriren.appcommon.debugpage.MemoryPannelActivity
import cn.lorriren.appcommon.debugpage.MomentPanelActivity
import cn.lorriren.appcommon.debugpage.PackagePanelActivity
import cn.lorriren.appcommon.debugpage.PeopleListActivity
import cn.lorriren.appcommon.debugpage.SearchDemoActivity
import cn.lorriren.appcommon.debugpage.SortByScorePannelActivity
import cn.lorriren.appcommon.debugpage.StableIdPannelActivity
import cn.lorriren.appcommon.debugpage.SyncDemoActivity
import cn.lorriren.lite.MainActivity
import cn.lorriren.lite.deeplink.DeepLinkActivity
import cn.lorriren.lite.ep5.ui.brineto.midatra.MidaTraActivity
import cn.lorriren.lite.ep5.ui.brineto.entry.BrineToEntryActivity
import cn.lorriren.lite.ep5.ui.brineto.similarclean.SimilarCleanActivity
import cn.lorriren.lite.ep5.ui.dorneren.DorneRenActivity
import cn.lorriren.lite.ep5.ui.dorneren.deleteconfirm.DorneRenDeleteConfirmActivity
import cn.lorriren.lite.ep5.ui.moment.Ep5MomentActivity
import cn.lorriren.lite.ep5.ui.my.Ep5IntelligentCreationActivity
import cn.lorriren.lite.ep5.ui.my.Ep5MyToolsImageActivity
import cn.lorriren.lite.ep5.ui.my.Ep5MyToolsVideoActivity
import cn.lorriren.lite.feedback.FeedbackActivity
import cn.lorriren.lite.feedback.MessageImActivity
import cn.lorriren.lite.ui.TagPhotosActivity
import cn.lorriren.lite.ui.TransmissionMgrActivity
import cn.lorriren.lite.ui.auth.AuthActivity
import cn.lorriren.lite.ui.auth.BindMobileActivity
import cn.lorriren.lite.ui.auth.QrCodeLoginCheckActivity
import cn.lorriren.lite.ui.auth.RealNameVerifyActivity
import cn.lorriren.lite.ui.auth.ResetPswActivity
import cn.lorriren.lite.ui.auth.VerifyMobileActivity
import cn.lorriren.lite.ui.auth.solmelio.SolmeLioActivity
import cn.lorriren.lite.ui.backup.BackupSettingsActivity
import cn.lorriren.lite.ui.debug.DebugEntryActivity
import cn.lorriren.lite.ui.directory.DirectoryListActivity
import cn.lorriren.lite.ui.homepage.HomePageNoBackupActivity
import cn.lorriren.lite.ui.homepage.OneKeyBackUpActivity
import cn.lorriren.lite.ui.moment.MomentAssetsActivity
import cn.lorriren.lite.ui.moment.MonthMomentsActivity
import cn.lorriren.lite.ui.alrario.AlraRioActivity
import cn.lorriren.lite.ui.alrario.AlraRioPlayActivity
import cn.lorriren.lite.ui.photomovie.MovieTemplateBrowserActivity
import cn.lorriren.lite.ui.photomovie.SynoRioDemoActivity
import cn.lorriren.lite.ui.profile.AccountManageActivity
import cn.lorriren.lite.ui.profile.CancellationAccountActivity
import cn.lorriren.lite.ui.profile.CancellationConfirmActivity
import cn.lorriren.lite.ui.profile.DailyCheckInActivity
import cn.lorriren.lite.ui.profile.LoginDevicesActivity
import cn.lorriren.lite.ui.profile.MyProfileActivity
import cn.lorriren.lite.ui.profile.OtherSettingsActivity
import cn.lorriren.lite.ui.profile.PermissionManageActivity
import cn.lorriren.lite.ui.search.SearchActivity
import cn.lorriren.lite.ui.search.SearchResultDetailActivity
import cn.lorriren.lite.ui.search.SpecifyAssetsPhotosActivity
import cn.lorriren.lite.ui.secure.ForgetPasswordActivity
import cn.lorriren.lite.ui.share.InviteToShareSpaceActivity
import cn.lorriren.lite.ui.share.ScanQRCodeActivity
import cn.lorriren.lite.ui.share.ShareAndInviteActivity
import cn.lorriren.lite.ui.space.FeedDetailActivity
import cn.lorriren.lite.ui.space.IntelligentAddPeopleActivity
import cn.lorriren.lite.ui.space.PostFeedActivity
import cn.lorriren.lite.ui.space.SharedSpaceActivity
import cn.lorriren.lite.ui.space.SpaceMemberListActivity
import cn.lorriren.lite.ui.space.SpaceMsgListActivity
import cn.lorriren.lite.ui.space.SpaceSettingActivity
import cn.lorriren.lite.ui.sync.SyncStateActivity
import cn.lorriren.lite.ui.usage.SpaceUsageActivity
import cn.lorriren.lite.ui.vip.VipActivity
import cn.lorriren.lite.ui.vip.VipAutoRenewalActivity
import cn.lorriren.lite.ui.vip.VipPaymentHistoryActivity
import cn.lorriren.lite.ui.whitelist.PhotoLibWhiteListSettingActivity
import cn.lorriren.missionui.MissionCenterActivity
import cn.lorriren.network.entity.NStory
import cn.lorriren.presentation.ui.NoSessionWebActivity
import cn.lorriren.presentation.ui.WebActivity
import cn.lorriren.presentation.ui.category.CategoryListActivity
import cn.lorriren.presentation.ui.location.LocationListActivity
import cn.lorriren.presentation.ui.people.HidePeoplesActivity
import cn.lorriren.presentation.ui.people.PeoplesActivity
import cn.lorriren.presentation.ui.pick.PickActivity
import cn.lorriren.presentation.ui.pick.SecurePickActivity
import cn.lorriren.user.domain.entity.Profile
import app.privacy.api.UpcHolder
import java.util.Random

/**
 * The object keeps no per-call state beyond the log tag, so whatever a launched page needs must
 * travel in its Intent, in TransferCache or through a Messenger.
 */
@Suppress("unused")
object Navigator : SpaceNavigator {

    /**
     * Tag for the Logger2 and Monitor entries that openSecretPassword writes when it refuses to
     * navigate.
     */
    private const val LogTag: String = "Navigator"

    override fun openThirdSdkPage(context: Context) {
        // The URL comes straight from the template with no formatting. openWebUrl then shows it in
        // WebActivity under the MY space, with reload-on-resume off.
        val uri = Uri.parse(WebUrl.THIRD_SDK_TEMPLATE.url)
        openWebUrl(context, uri)
    }

    override fun openDailyCheckIn(spaceContextWrapper: SpaceContextWrapperApi) {
        // Goes through openActivityInSpace, which builds the Intent from the wrapper's context and
        // takes the space from the wrapper, not from SpaceContext.current().
        openActivityInSpace(spaceContextWrapper, DailyCheckInActivity::class.java)
    }

    override fun openCategoryList(spaceContextWrapper: SpaceContextWrapperApi) {
        openActivityInSpace(spaceContextWrapper, CategoryListActivity::class.java)
    }

    override fun openVideoPhotos(spaceContextWrapper: SpaceContextWrapperApi) {
        // Passes null as the space, unlike openSecure, which passes SpaceContext.current(). The
        // boolean extra must be written in also, onto the router's intent, before open() runs, or
        // the page never sees it.
        Router.navigate(spaceContextWrapper, "//photos/video", null).also { it.intent.putExtra("video", true) }.open()
    }

    override fun openSyncState(spaceContextWrapper: SpaceContextWrapperApi) {
        openActivityInSpace(spaceContextWrapper, SyncStateActivity::class.java)
    }

    override fun openEffectImageMore(spaceContextWrapper: SpaceContextWrapperApi) {
        // Same effect as openActivityInSpace; the Intent is just built inline.
        openIntentInSpace(spaceContextWrapper, Intent(spaceContextWrapper.context, EffectImageMoreActivity::class.java))
    }

    override fun openScreenshotPhotos(spaceContextWrapper: SpaceContextWrapperApi) {
        // Same "//photos" route family as the video opener, told apart only by the path and a true
        // "screen_shot" flag.
        Router.navigate(spaceContextWrapper, "//photos/screenshot", null).also { it.intent.putExtra("screen_shot", true) }.open()
    }

    override fun openMessageIm(spaceContextWrapper: SpaceContextWrapperApi) {
        openActivityInSpace(spaceContextWrapper, MessageImActivity::class.java)
    }

    override fun openMomentPanel(spaceContextWrapper: SpaceContextWrapperApi) {
        openActivityInSpace(spaceContextWrapper, MomentPanelActivity::class.java)
    }

    override fun openRecyclerPhotos(spaceContextWrapper: SpaceContextWrapperApi) {
        // The recycler view of the photos route, marked by a true "recycler" extra.
        Router.navigate(spaceContextWrapper, "//photos/recycler", null).also { it.intent.putExtra("recycler", true) }.open()
    }

    override fun openMyToolsImage(spaceContextWrapper: SpaceContextWrapperApi) {
        openIntentInSpace(spaceContextWrapper, Intent(spaceContextWrapper.context, Ep5MyToolsImageActivity::class.java))
    }

    override fun openOthersCleanScreenshot(spaceContextWrapper: SpaceContextWrapperApi) {
        // Reuses the "screen_shot" extra key on a different route, "//othersclean/screenshot".
        Router.navigate(spaceContextWrapper, "//othersclean/screenshot", null).also { it.intent.putExtra("screen_shot", true) }.open()
    }

    override fun openSecure(spaceContextWrapper: SpaceContextWrapperApi) {
        // The only Router call in this object that passes a space, and it takes whatever
        // SpaceContext.current() returns at call time.
        Router.navigate(spaceContextWrapper, "//secure", SpaceContext.current()).open()
    }

    override fun openSharedSpace(spaceContextWrapper: SpaceContextWrapperApi) {
        openActivityInSpace(spaceContextWrapper, SharedSpaceActivity::class.java)
    }

    /**
     * Pages opened from a bare Context take whatever SpaceContext.current() returns at call
     * time. Wrapper-based openers take their space from the wrapper instead.
     */
    fun openActivity(context: Context, cls: Class<*>) {
        val intent = Intent(context, cls)
        // SpaceContext.current() can be null, and startIntentInSpace takes a nullable space, so a
        // page opened while no space is current gets none.
        this.startIntentInSpace(context, intent, SpaceContext.current())
    }

    override fun openSecurePick(
        spaceContext: SpaceContext,
        context: Context,
        pickMode: JsonPolymorphic,
        maxCount: Int,
        minCount: Int,
        assetListCallback: AssetListCallback?,
        singleMode: Boolean
    ) {
        // One random long serves as both the "source_from" extra and the TransferCache key, so the
        // pick page can read the extra and look up the callback under the same number.
        val sourceFrom = Random().nextLong()
        Intent(
            context,
            SecurePickActivity::class.java
        ).also {
            it.putExtra("max_count", maxCount)
            it.putExtra("min_count", minCount)
            it.putExtra("source_from", sourceFrom)
            // The pick mode is serialized with toJson and sent as a string extra, not as a
            // parcelable.
            it.putExtra("pick_mode", pickMode.toJson())
            it.putExtra("single_mode", singleMode)
            it.putExtra("space_context", spaceContext)
        }.run {
            // The callback must be in the cache before startActivity, so it is there when the page
            // reads "source_from". A null callback is still stored under the key.
            TransferCache.getInstance().put2(sourceFrom, assetListCallback)
            // Starts directly on the context and skips the space helpers. The space reaches the
            // page only through the "space_context" extra.
            context.startActivity(this)
        }
    }

    override fun openPick(
        spaceContext: SpaceContext,
        context: Context,
        pickMode: JsonPolymorphic,
        maxCount: Int,
        minCount: Int,
        assetListCallback: AssetListCallback?,
        singleMode: Boolean
    ) {
        // Differs from openPickWithCallback only in the first of the three trailing flags: false
        // here, true there. No source tag is given.
        PickActivity.startPick(
            spaceContext,
            context,
            null,
            null,
            pickMode,
            maxCount,
            minCount,
            assetListCallback,
            false,
            false,
            singleMode
        )
    }

    override fun openSearch(spaceContextWrapper: SpaceContextWrapperApi, source: String) {
        Intent(spaceContextWrapper.context, SearchActivity::class.java).let {
            // The caller's source string is passed along unchanged as the "source" extra.
            it.putExtra("source", source)
            openIntentInSpace(spaceContextWrapper, it)
        }
    }

    override fun openPackagePanel(context: Context) {
        // Context-based openers like this one use openActivity, so the page lands in whatever
        // space is current.
        openActivity(context, PackagePanelActivity::class.java)
    }

    override fun openTransmissionMgr(context: Context) {
        // Through startIntent, which is the same path as openActivity: SpaceContext.current() at
        // call time.
        Intent(context, TransmissionMgrActivity::class.java).run {
            startIntent(context, this)
        }
    }

    override fun openFeedback(context: Context) {
        Intent(context, FeedbackActivity::class.java).also {
            // The flag is always sent as false from here.
            it.putExtra("has_new_message", false)
        }.run {
            this@Navigator.startIntent(context, this)
        }
    }

    override fun openCancellationPolicy(context: Context) {
        // Opened through openWebUrl, so it shows in WebActivity under the MY space.
        openWebUrl(context, Uri.parse(WebUrl.CANCELLATION_POLICY_TEMPLATE.url))
    }

    override fun openSynoRioDemo(context: Context) {
        openActivity(context, SynoRioDemoActivity::class.java)
    }

    override fun openMemoryPanel(context: Context) {
        openActivity(context, MemoryPannelActivity::class.java)
    }

    override fun openAuthorityPage(context: Context) {
        val uri = Uri.parse(WebUrl.AUTHORITY_TEMPLATE.url)
        openWebUrl(context, uri)
    }

    override fun openMyProfile(context: Context) {
        openActivity(context, MyProfileActivity::class.java)
    }

    override fun openBackupDashboard(context: Context) {
        openActivity(context, BackupDashboardActivity::class.java)
    }

    override fun openHomePageNoBackup(spaceContextWrapper: SpaceContextWrapperApi) {
        openActivityInSpace(spaceContextWrapper, HomePageNoBackupActivity::class.java)
    }

    override fun openUserPolicy(context: Context) {
        val uri = Uri.parse(WebUrl.USER_POLICY_TEMPLATE.url)
        // noSession = true selects NoSessionWebActivity and the MY space. This differs from
        // openWebUrl, which always uses WebActivity.
        openWebPage(context, uri, reloadOnResume = false, noSession = true)
    }

    override fun openDbPanel(context: Context) {
        openActivity(context, DbPannelActivity::class.java)
    }

    override fun openBusinessLicense(context: Context) {
        openWebUrl(context, Uri.parse(WebUrl.BUSINESS_LICENSE_TEMPLATE.url))
    }

    override fun openPermissionManage(context: Context) {
        openActivity(context, PermissionManageActivity::class.java)
    }

    override fun openLibraPanel(context: Context) {
        openActivity(context, LibraPanelActivity::class.java)
    }

    override fun openSortByScorePanel(context: Context) {
        openActivity(context, SortByScorePannelActivity::class.java)
    }

    override fun openBackupSettings(spaceContextWrapper: SpaceContextWrapperApi) {
        openActivityInSpace(spaceContextWrapper, BackupSettingsActivity::class.java)
    }

    override fun openPrivacyPolicy(context: Context) {
        val uri = Uri.parse(WebUrl.PRIVACY_POLICY_TEMPLATE.url)
        // Same as openUserPolicy: a sessionless web page in the MY space, with reload-on-resume
        // off.
        openWebPage(context, uri, reloadOnResume = false, noSession = true)
    }

    override fun openAboutPage(context: Context) {
        // java.lang.String.format puts the version text into the template's placeholder. If the
        // template had no placeholder, the extra argument would simply be ignored.
        val url = java.lang.String.format(
            WebUrl.ABOUT_URL_TEMPLATE.url,
            "5.8.0"
        )
        openWebUrl(context, Uri.parse(url))
    }

    override fun openDebugEntry(spaceContextWrapper: SpaceContextWrapperApi) {
        openActivityInSpace(spaceContextWrapper, DebugEntryActivity::class.java)
    }

    override fun openLoginDevices(spaceContextWrapper: SpaceContextWrapperApi) {
        openActivityInSpace(spaceContextWrapper, LoginDevicesActivity::class.java)
    }

    override fun openSearchDemo(context: Context) {
        openActivity(context, SearchDemoActivity::class.java)
    }

    override fun openMidaTra(spaceContextWrapper: SpaceContextWrapperApi) {
        openActivityInSpace(spaceContextWrapper, MidaTraActivity::class.java)
    }

    override fun openPhotosPath(spaceContextWrapper: SpaceContextWrapperApi, path: String?) {
        // Shares the "//photos/path" route with openCloudPath; the two differ only in the extra
        // key, "path" or "cloudPath". A null path is stored as a null extra.
        Router.navigate(spaceContextWrapper, "//photos/path", null).also { it.intent.putExtra("path", path) }.open()
    }

    override fun openAlraRio(spaceContextWrapper: SpaceContextWrapperApi) {
        openActivityInSpace(spaceContextWrapper, AlraRioActivity::class.java)
    }

    override fun openInviteToShareSpace(spaceContextWrapper: SpaceContextWrapperApi) {
        openActivityInSpace(spaceContextWrapper, InviteToShareSpaceActivity::class.java)
    }

    override fun openGifPhotos(spaceContextWrapper: SpaceContextWrapperApi) {
        Router.navigate(spaceContextWrapper, "//photos/gif", null).also { it.intent.putExtra("gif", true) }.open()
    }

    override fun openDorneRen(spaceContextWrapper: SpaceContextWrapperApi) {
        openActivityInSpace(spaceContextWrapper, DorneRenActivity::class.java)
    }

    override fun openVipAutoRenewal(context: Context) {
        openActivity(context, VipAutoRenewalActivity::class.java)
    }

    override fun openSecureSetting(spaceContextWrapper: SpaceContextWrapperApi) {
        // Sub-route of "//secure" with a null space and no extras.
        Router.navigate(spaceContextWrapper, "//secure/setting", null).open()
    }

    override fun openOtherSettings(spaceContextWrapper: SpaceContextWrapperApi) {
        openActivityInSpace(spaceContextWrapper, OtherSettingsActivity::class.java)
    }

    override fun openMyToolsVideo(spaceContextWrapper: SpaceContextWrapperApi) {
        openIntentInSpace(spaceContextWrapper, Intent(spaceContextWrapper.context, Ep5MyToolsVideoActivity::class.java))
    }

    override fun openBrineToEntry(spaceContextWrapper: SpaceContextWrapperApi) {
        openActivityInSpace(spaceContextWrapper, BrineToEntryActivity::class.java)
    }

    override fun openMarket(context: Context) {
        try {
            // The store URI is built from this app's own package name, so it opens the listing of
            // the running app.
            val uri = Uri.parse("market://details?id=" + context.packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                // NEW_TASK lets the launch start from a context that is not an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            // A null space is passed, because the target is an outside app and not one of this
            // app's spaces.
            startIntentInSpace(context, intent, null)
        } catch (e: Exception) {
            // Any exception thrown while launching is printed and dropped, so a device with no
            // handler for the market scheme does not crash the caller.
            e.printStackTrace()
        }
    }

    override fun openBenchmarkPanel(context: Context) {
        openActivity(context, BenchmarkPannelActivity::class.java)
    }

    override fun openBindMobile(context: Context) {
        Intent(context, BindMobileActivity::class.java).run {
            startIntent(context, this)
        }
    }

    override fun openLocationList(spaceContextWrapper: SpaceContextWrapperApi) {
        openActivityInSpace(spaceContextWrapper, LocationListActivity::class.java)
    }

    override fun openSpaceMsgList(spaceContextWrapper: SpaceContextWrapperApi, spaceId: Long) {
        openIntentInSpace(
            spaceContextWrapper,
            Intent(spaceContextWrapper.context, SpaceMsgListActivity::class.java)
        )
    }

    override fun openCloudPath(spaceContextWrapper: SpaceContextWrapperApi, cloudPath: String?) {
        // Same route as openPhotosPath, with the value under "cloudPath" instead of "path".
        Router.navigate(spaceContextWrapper, "//photos/path", null).also { it.intent.putExtra("cloudPath", cloudPath) }.open()
    }

    override fun openMissionCenter(spaceContextWrapper: SpaceContextWrapperApi) {
        openIntentInSpace(spaceContextWrapper, Intent(spaceContextWrapper.context, MissionCenterActivity::class.java))
    }

    private fun openActivityInSpace(spaceContextWrapper: SpaceContextWrapperApi, cls: Class<*>) {
        // The shared helper behind most wrapper-based openers. The Intent's context is the
        // wrapper's context, and the space comes from the wrapper.
        openIntentInSpace(spaceContextWrapper, Intent(spaceContextWrapper.context, cls))
    }

    override fun openSyncDemo(context: Context) {
        openActivity(context, SyncDemoActivity::class.java)
    }

    override fun openOneKeyBackUp(spaceContextWrapper: SpaceContextWrapperApi, source: String) {
        Intent(spaceContextWrapper.context, OneKeyBackUpActivity::class.java).also {
            it.putExtra("source", source)
            // The extra is added inside also, before openIntentInSpace runs, so the page sees
            // "source" when it starts.
            openIntentInSpace(spaceContextWrapper, it)
        }
    }

    override fun openScanQrCode(spaceContextWrapper: SpaceContextWrapperApi) {
        // Asks PermissionHelper for permission request 1. The scanner opens only from onSuccess,
        // so a denial leaves the user where they were.
        PermissionHelper.requestPermission(spaceContextWrapper.context, 1,
            object : PermissionHelper.PermissionCallback {
                override fun onSuccess() {
                    // Opened for result with request code 1031, so the scan result comes back to
                    // the caller's activity under that code.
                    openActivityInSpaceForResult(spaceContextWrapper, ScanQRCodeActivity::class.java, 1031)
                }

                override fun onDenied() {
                    // nothing to do when the permission is denied
                }
            })
    }

    override fun openHidePeoples(spaceContextWrapper: SpaceContextWrapperApi) {
        openActivityInSpace(spaceContextWrapper, HidePeoplesActivity::class.java)
    }

    override fun openDorneRenDeleteConfirm(spaceContextWrapper: SpaceContextWrapperApi) {
        openActivityInSpace(spaceContextWrapper, DorneRenDeleteConfirmActivity::class.java)
    }

    override fun openIntelligentCreation(spaceContextWrapper: SpaceContextWrapperApi) {
        openIntentInSpace(spaceContextWrapper, Intent(spaceContextWrapper.context, Ep5IntelligentCreationActivity::class.java))
    }

    override fun openCancellationAccount(spaceContextWrapper: SpaceContextWrapperApi) {
        openActivityInSpace(spaceContextWrapper, CancellationAccountActivity::class.java)
    }

    override fun openVipPaymentHistory(context: Context) {
        openActivity(context, VipPaymentHistoryActivity::class.java)
    }

    override fun openSpaceMemberList(spaceContextWrapper: SpaceContextWrapperApi, pageType: Int) {
        openIntentInSpace(
            spaceContextWrapper,
            Intent(spaceContextWrapper.context, SpaceMemberListActivity::class.java).also {
                // The caller's pageType is sent as an int under "space_member_page_type".
                it.putExtra("space_member_page_type", pageType)
            }
        )
    }

    override fun openVerifyMobile(spaceContextWrapper: SpaceContextWrapperApi, mode: Int) {
        Intent(spaceContextWrapper.context, VerifyMobileActivity::class.java).also {
            // The mode int goes under "verify_mobile", and the page is opened for result with
            // request code 1032.
            it.putExtra("verify_mobile", mode)
        }.run {
            openIntentForResultInSpace(spaceContextWrapper, this, 1032)
        }
    }

    override fun openIntelligentAddPeople(spaceContextWrapper: SpaceContextWrapperApi) {
        openIntentInSpace(spaceContextWrapper, Intent(spaceContextWrapper.context, IntelligentAddPeopleActivity::class.java))
    }

    override fun openPeoples(spaceContextWrapper: SpaceContextWrapperApi) {
        openActivityInSpace(spaceContextWrapper, PeoplesActivity::class.java)
    }

    private fun startIntentForResult(context: Context, intent: Intent, requestCode: Int) {
        // The for-result twin of startIntent. It also takes SpaceContext.current() at call time.
        this.startIntentForResultInSpace(context, intent, SpaceContext.current(), requestCode)
    }

    override fun openSpaceUsage(spaceContextWrapper: SpaceContextWrapperApi) {
        openActivityInSpace(spaceContextWrapper, SpaceUsageActivity::class.java)
    }

    override fun openPhotoLibWhiteList(spaceContextWrapper: SpaceContextWrapperApi) {
        openIntentInSpace(spaceContextWrapper, Intent(spaceContextWrapper.context, PhotoLibWhiteListSettingActivity::class.java))
    }

    override fun openEp5Moment(spaceContextWrapper: SpaceContextWrapperApi) {
        openIntentInSpace(spaceContextWrapper, Intent(spaceContextWrapper.context, Ep5MomentActivity::class.java))
    }

    private fun openActivityInSpaceForResult(spaceContextWrapper: SpaceContextWrapperApi, cls: Class<*>, requestCode: Int) {
        // Like openActivityInSpace, but passes the caller's request code through to
        // openIntentForResultInSpace.
        openIntentForResultInSpace(spaceContextWrapper, Intent(spaceContextWrapper.context, cls), requestCode)
    }

    override fun openDeepLink(spaceContextWrapper: SpaceContextWrapperApi, url: String) {
        // Bypasses the space helpers: the Intent carries no space extra and is started on the
        // wrapper's context directly.
        val intent: Intent = Intent(spaceContextWrapper.context, DeepLinkActivity::class.java)
        val uri: Uri = Uri.parse(url)
        // NEW_TASK allows a non-Activity context. CLEAR_TOP removes any activities that sit above
        // an existing DeepLinkActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The URL goes in as the Intent data, not as an extra, and "link_type" is always
        // "type_other" from this entry point.
        intent.setData(uri)
        intent.putExtra("link_type", "type_other")
        // The context is nullable. When it is null the safe call skips startActivity, so nothing
        // opens and nothing is thrown.
        spaceContextWrapper.context?.startActivity(intent)
    }

    override fun loadUrl(url: String) {
        // Opens no page. It only forwards the URL to UpcHolder.upc.load.
        UpcHolder.upc.load(url)
    }

    private fun startIntent(context: Context, intent: Intent) {
        // Private context-based launcher used by many openers. The space is resolved when it is
        // called, not when the Intent was built.
        this.startIntentInSpace(context, intent, SpaceContext.current())
    }

    override fun startIntentInSpace(context: Context, intent: Intent, spaceContext: SpaceContext?) {
        // Only forwards to the SpaceNavigator default, so every context-based launch in this
        // object ends in the interface's implementation.
        super.startIntentInSpace(context, intent, spaceContext)
    }

    override fun openOneKeyLogin(
        context: Context,
        isStartPage: Boolean,
        platform: CarrierProtocol,
        fromPage: String,
        fromMethod: String
    ) {
        // Arguments not named here take the defaults from SpaceNavigator's openAuthPage
        // declaration, because Kotlin overrides inherit default values.
        openAuthPage(
            context,
            "one_key",
            fromPage,
            fromMethod,
            platform = platform,
            isStartPage = isStartPage
        )
    }

    override fun openIntentInSpace(spaceContextWrapper: SpaceContextWrapperApi, intent: Intent) {
        // Pure forward to the interface default. All wrapper-based launches without a result pass
        // through here.
        super.openIntentInSpace(spaceContextWrapper, intent)
    }

    override fun startIntentForResultInSpace(
        context: Context,
        intent: Intent,
        spaceContext: SpaceContext?,
        requestCode: Int
    ) {
        // Pure forward to the interface default for context-based launches that expect a result.
        super.startIntentForResultInSpace(context, intent, spaceContext, requestCode)
    }

    override fun openStableIdPanel(context: Context) {
        openActivity(context, StableIdPannelActivity::class.java)
    }

    override fun openRealNameVerify(context: Context, source: String) {
        val intent = Intent(context, RealNameVerifyActivity::class.java)
        @Suppress("LocalVariableName")
        val SPACE_CONTEXT = "space_context"
        // The current space is written as an extra here, and startIntentForResult also passes
        // SpaceContext.current(), so the page gets it both ways.
        intent.putExtra(SPACE_CONTEXT, SpaceContext.current())
        intent.putExtra("enterRealName", source)
        // Request code 1011 is the code the verification result comes back under.
        startIntentForResult(context, intent, 1011)
    }

    override fun openIntentForResultInSpace(
        spaceContextWrapper: SpaceContextWrapperApi,
        intent: Intent,
        requestCode: Int
    ) {
        // Pure forward to the interface default for wrapper-based launches that expect a result.
        super.openIntentForResultInSpace(spaceContextWrapper, intent, requestCode)
    }

    override fun openWebUrl(context: Context, uri: Uri?) {
        Intent(context, WebActivity::class.java).apply {
            // The URI is set as the Intent data, and reload-on-resume is always false on this
            // path.
            data = uri
            this.putExtra("tc.lorriren.extra.RELOAD_ON_RESUME", false)
        }.run {
            // Always the MY space, whatever space the caller is in.
            startIntentInSpace(context, this, SpaceContext(SpaceContext.SpaceType.MY))
        }
    }

    override fun openSimilarClean(spaceContextWrapper: SpaceContextWrapperApi) {
        openActivityInSpace(spaceContextWrapper, SimilarCleanActivity::class.java)
    }

    override fun openSecretPassword(context: Context, callback: (() -> Unit)?) {
        val profile: Profile = UserProfileManager.getProfile()
        // An invalid profile stops here after logging. No page opens and the callback is never
        // run.
        if (profile.isInValid) {
            Logger2.errorMsg(LogTag, "current user is invalid!")
            Monitor.logMonitor(LogTag, "goto secretPassword but profile is invalid!")
            return
        }
        // A null or blank stored value sends the user to set a password on "//secure/reset", and
        // logs a group event. Any other value goes to "//secure/unlock".
        val url = if (profile.secretDigitEnc.isNullOrBlank()) {
            Monitor.logGroup32("secretSetPassword")
            "//secure/reset"
        } else {
            "//secure/unlock"
        }
        val spaceContext = SpaceContext.current()

        Router.build(context, url, null).also {
            // The space extra is added only when a space is current. With none, the page gets no
            // "space_context" extra.
            spaceContext?.let { space ->
                it.intent.putExtra("space_context", space)
            }
            val messenger =
                Messenger(Handler(MessageDispatchCallback(callback)))
            it.intent.putExtra("secret_password_callback", messenger)
            // true here makes the secure page end the secure session on exit.
            // openSecretPasswordReset sends false.
            it.intent.putExtra("end_secure_session_on_exit", true)
        }.open()
    }

    private fun openWebPage(context: Context, uri: Uri?, reloadOnResume: Boolean, noSession: Boolean) {
        // noSession chooses both the activity class and, at the launch below, the space. Both
        // callers in this object pass true.
        val intent: Intent = if (noSession) {
            Intent(context, NoSessionWebActivity::class.java)
        } else {
            Intent(context, WebActivity::class.java)
        }.apply {
            data = uri
            this.putExtra("tc.lorriren.extra.RELOAD_ON_RESUME", reloadOnResume)
        }

        // Sessionless pages always open in the MY space. Session pages use whatever space is
        // current via startIntent.
        if (noSession) {
            startIntentInSpace(
                context, intent,
                SpaceContext(SpaceContext.SpaceType.MY)
            )
        } else {
            startIntent(context, intent)
        }
    }

    override fun openPickWithCallback(
        spaceContext: SpaceContext,
        context: Context,
        pickMode: JsonPolymorphic,
        maxCount: Int,
        minCount: Int,
        assetListCallback: AssetListCallback?,
        singleMode: Boolean
    ) {
        // Differs from openPick only in the first trailing flag, which is true here.
        PickActivity.startPick(
            spaceContext,
            context,
            null,
            null,
            pickMode,
            maxCount,
            minCount,
            assetListCallback,
            true,
            false,
            singleMode
        )
    }

    override fun openAlraRioPlay(context: Context, uri: Uri?, story: NStory) {
        val intent = Intent(context, AlraRioPlayActivity::class.java).apply {
            data = uri
            // Only the story's id and title are sent, not the NStory object. The URI goes in as
            // the Intent data.
            this.putExtra("storyId", story.storyId)
            this.putExtra("storyName", story.title)
        }
        startIntent(context, intent)
    }

    override fun openAccountManage(context: Context) {
        // Opens in the space current at call time, via openActivity.
        openActivity(context, AccountManageActivity::class.java)
    }

    @JvmStatic
    fun runCallbackOnMessage(function: (() -> Unit)?, message: Message): Boolean {
        // The Message argument is never read, so any message that reaches this runs the callback.
        // A null function does nothing.
        function?.invoke()
        // Always returns true, which in Handler.Callback terms marks the message as handled.
        return true
    }

    @JvmStatic
    fun runResetCallbackOnMessage(function: (() -> Unit)?, message: Message): Boolean {
        // Same body as runCallbackOnMessage: it runs the nullable function on any message and
        // reports it handled.
        function?.invoke()
        return true
    }

    override fun openMainTab(context: Context, tabIndex: Int, extraTabIndex: Int) {
        // When the user is not logged in, nothing opens and only a monitor entry is written.
        if (AccountServiceImpl.isLogin()) {
            val intent = Intent(context, MainActivity::class.java).apply {
                // CLEAR_TOP brings an existing MainActivity forward and removes the pages above
                // it, and the two tab indices are read again from the new Intent.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("key_main_tab_index", tabIndex)
                putExtra(
                    "extra_key_tab_index",
                    extraTabIndex
                )
            }

            startIntentInSpace(context, intent, SpaceContext.current())
            // overridePendingTransition(0, 0) must come right after the start call to cancel its
            // animation. It is an Activity method, hence the type check.
            if (context is Activity) { // reduce animation
                context.overridePendingTransition(0, 0)
            }
        } else {
            Monitor.logMonitor("Navigator", "no login");
        }
    }

    override fun openDirectoryList(spaceContextWrapper: SpaceContextWrapperApi, folderType: Int) {
        val intent = Intent(spaceContextWrapper.context, DirectoryListActivity::class.java).also {
            // The int folder type is sent unchanged under "folder_type".
            it.putExtra("folder_type", folderType)
        }
        openIntentInSpace(spaceContextWrapper, intent)
    }

    override fun openSpaceSetting(spaceContextWrapper: SpaceContextWrapperApi, spaceId: Long) {
        val intent = Intent(spaceContextWrapper.context, SpaceSettingActivity::class.java).also {
            // The space id travels as an extra, while the space itself still comes from the
            // wrapper.
            it.putExtra("key_goto_space_id", spaceId)
        }
        openIntentInSpace(spaceContextWrapper, intent)
    }

    override fun openShareAndInvite(spaceContextWrapper: SpaceContextWrapperApi, source: String) {
        Intent(spaceContextWrapper.context, ShareAndInviteActivity::class.java).also {
            // The caller's source string goes under "source".
            it.putExtra("source", source)
        }.run {
            openIntentInSpace(spaceContextWrapper, this)
        }
    }

    override fun openMainDeepLink(context: Context, isDeepLink: Boolean) {
        val intent = Intent(context, MainActivity::class.java).apply {
            // Started with context.startActivity directly, with no space and no login check,
            // unlike openMainTab.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("extra_is_deeplink", isDeepLink)
        };
        context.startActivity(intent)
    }

    override fun openLoginHistory(
        context: Context,
        isStartPage: Boolean,
        platform: CarrierProtocol,
        fromPage: String,
        fromMethod: String
    ) {
        // monitorLoginEnter is set only on this auth entry; the other callers leave it at its
        // default.
        openAuthPage(
            context,
            "login_history",
            fromPage,
            fromMethod,
            platform = platform,
            isStartPage = isStartPage,
            monitorLoginEnter = true
        )
    }

    override fun openGetSms(
        context: Context,
        isStartPage: Boolean,
        defaultCheckAgreePolicy: Boolean,
        fromPage: String,
        fromMethod: String
    ) {
        // Passes last login method 6 and the caller's agree-policy default. The remaining auth
        // parameters take their interface defaults.
        openAuthPage(
            context,
            "get_sms",
            fromPage,
            fromMethod,
            lastLoginMethod = 6,
            defaultCheckAgreePolicy = defaultCheckAgreePolicy,
            isStartPage = isStartPage
        )
    }

    override fun openSearchResultDetail(spaceContextWrapper: SpaceContextWrapperApi, textToSearch: String, searchDetailType: Int) {
        openIntentInSpace(
            spaceContextWrapper, Intent(spaceContextWrapper.context, SearchResultDetailActivity::class.java).also {
                // Both the search text and the detail type go as extras to the detail page.
                it.putExtra("text_to_search", textToSearch)
                it.putExtra("search_detail_type", searchDetailType)
            }
        )
    }

    override fun openSpecifyAssets(
        spaceContextWrapper: SpaceContextWrapperApi,
        title: String,
        assetIds: List<String>,
        withFragmentKey: Boolean
    ) {
        val intent = Intent(spaceContextWrapper.context, SpecifyAssetsPhotosActivity::class.java).also {
            it.putExtra("extra_title", title)
            // The fragment extra 10006 is added only when withFragmentKey is true. Otherwise the
            // key is absent altogether.
            if (withFragmentKey) {
                it.putExtra("key_fragment_extra", 10006)
            }
        }
        // A fresh random tag links the Intent to its TransferCache entry, so the id list stays in
        // memory and is not parceled into the Intent.
        val tag = Random().nextLong()
        intent.putExtra("random_tag", tag)
        // Only load does any work, returning the caller's list as passed. transfer and onResult
        // have empty bodies.
        TransferCache.getInstance().put2(tag, object : TransferCache.Transfer<List<String>> {
            override fun load(): List<String> {
                return assetIds
            }

            override fun transfer(
                spaceContextWrapper: SpaceContextWrapperApi?,
                data: List<String>?
            ) {
            }

            override fun onResult(data: List<String>?) {
            }
        })
        // The launch comes after the cache put, so the entry already exists when the page looks up
        // "random_tag".
        openIntentInSpace(spaceContextWrapper, intent)
    }

    override fun openBackupSettingsTab(spaceContextWrapper: SpaceContextWrapperApi, requestCode: Int) {
        // The caller picks the request code, unlike most for-result openers here, which use a
        // fixed one.
        openActivityInSpaceForResult(spaceContextWrapper, BackupSettingsActivity::class.java, requestCode)
    }

    override fun openPeopleList(spaceContextWrapper: SpaceContextWrapperApi) {
        openActivityInSpace(spaceContextWrapper, PeopleListActivity::class.java)
    }

    override fun openTagPhotos(spaceContextWrapper: SpaceContextWrapperApi, peopleId: Long, flags: Int?) {
        // peopleId is a non-null Long and is always sent.
        val intent = Intent(spaceContextWrapper.context, TagPhotosActivity::class.java).also {
            it.putExtra("peopleId", peopleId)
            // addFlags ORs the caller's flags into the Intent, and only when some are given. A
            // null value leaves the flags untouched.
            flags?.let { itf ->
                it.addFlags(itf)
            }
        }
        openIntentInSpace(spaceContextWrapper, intent)
    }

    override fun openQrCodeLoginCheck(
        context: Context,
        token: String,
        csrfToken: String,
        csrfTs: String
    ) {
        // The token and the two csrf strings are passed through unchanged, and the page opens in
        // the current space.
        Intent(context, QrCodeLoginCheckActivity::class.java).also {
            it.putExtra("qr_code_token", token)
            it.putExtra("qr_code_csrf_token", csrfToken)
            it.putExtra("qr_code_csrf_ts", csrfTs)
        }.run {
            this@Navigator.startIntent(context, this)
        }
    }

    override fun openEffectImagePreview(
        spaceContextWrapper: SpaceContextWrapperApi,
        effectId: String,
        effectName: String,
        assetId: String
    ) {
        val intent = Intent(spaceContextWrapper.context, EffectImagePreviewActivity::class.java)
        intent.putExtra("asset_id", assetId)
        intent.putExtra("effect_id", effectId)
        intent.putExtra("effect_name", effectName)
        // Opened for result with request code 1012, with the asset and effect ids and the effect
        // name as extras.
        openIntentForResultInSpace(spaceContextWrapper, intent, 1012)
    }

    override fun openSecretPasswordReset(context: Context, callback: (() -> Unit)?) {
        val spaceContext = SpaceContext.current()
        // Always the reset route, with no profile check, unlike openSecretPassword.
        Router.build(context, "//secure/reset", null).also {
            spaceContext?.let { space ->
                it.intent.putExtra("space_context", space)
            }
            val messenger =
                Messenger(Handler(MessageReceiveCallback(callback)))
            it.intent.putExtra("secret_password_callback", messenger)
            // false keeps the secure session alive when this page exits.
            it.intent.putExtra("end_secure_session_on_exit", false)
        }.open()
    }

    override fun openForgetPassword(context: Context, checkCode: String?) {
        Intent(context, ForgetPasswordActivity::class.java).also {
            // A null checkCode is still put under "check_code", as a null extra.
            it.putExtra("check_code", checkCode)
        }.run {
            // Request code 1033, in the space current at call time.
            this@Navigator.startIntentForResult(context, this, 1033)
        }
    }

    override fun openVip(
        context: Context,
        fromPage: String,
        tabIndex: Int,
        selectIndex: Int,
        elementType: String,
        elementId: String,
        elementName: String
    ) {
        // All six values are sent as extras, and the page opens in the current space via
        // startIntent.
        Intent(context, VipActivity::class.java).also {
            it.putExtra("extra_key_from_page", fromPage);
            it.putExtra("extra_key_tab_index", tabIndex);
            it.putExtra("select_index", selectIndex)
            it.putExtra("element_type", elementType);
            it.putExtra("element_id", elementId);
            it.putExtra("element_name", elementName);
        }.run {
            this@Navigator.startIntent(context, this)
        }
    }

    override fun openCancellationConfirm(context: Context, valueTicket: String, cancelTicket: String) {
        Intent(context, CancellationConfirmActivity::class.java).also {
            // Both tickets are sent as they are.
            it.putExtra("value_ticket", valueTicket);
            it.putExtra("cancel_ticket", cancelTicket);
        }.run {
            startIntent(context, this)
        }
    }

    override fun openBindMobilePage(
        spaceContextWrapper: SpaceContextWrapperApi,
        pageType: String,
        isStartPage: Boolean,
        countryCode: String?,
        phoneNumber: String?,
        smsTicket: String?,
    ) {
        Intent(spaceContextWrapper.context, BindMobileActivity::class.java).also {
            it.putExtra("page_type", pageType)
            it.putExtra("is_start_page", isStartPage)
            // The phone is sent only as a pair. For example, a blank country code with a non-blank
            // number stores neither extra.
            if (!countryCode.isNullOrBlank() && !phoneNumber.isNullOrBlank()) {
                it.putExtra("country_code", countryCode)
                it.putExtra("phone_number", phoneNumber)
            }
            // The SMS ticket is sent only when it is non-blank. The result comes back under
            // request code 1008.
            if (!smsTicket.isNullOrBlank()) {
                it.putExtra("sms_ticket", smsTicket)
            }
        }.run {
            openIntentForResultInSpace(spaceContextWrapper, this, 1008)
        }
    }

    override fun openResetPassword(
        spaceContextWrapper: SpaceContextWrapperApi,
        page: String,
        countryCode: String?,
        phoneNumber: String?,
        smsTicket: String?,
        smsCode: String?
    ) {
        Intent(spaceContextWrapper.context, ResetPswActivity::class.java).also {
            it.putExtra("auth_page", page)
            // Same pairing rule as openBindMobilePage for country code and number. The result code
            // here is 1003.
            if (!countryCode.isNullOrBlank() && !phoneNumber.isNullOrBlank()) {
                it.putExtra("country_code", countryCode)
                it.putExtra("phone_number", phoneNumber)
            }
            if (!smsTicket.isNullOrBlank()) {
                it.putExtra("sms_ticket", smsTicket)
            }
            // The SMS code is added only when it is non-blank, like the ticket.
            if (!smsCode.isNullOrBlank()) {
                it.putExtra("sms_code", smsCode)
            }
        }.run {
            openIntentForResultInSpace(spaceContextWrapper, this, 1003)
        }
    }

    override fun openMonthMoments(spaceContextWrapper: SpaceContextWrapperApi, monthDate: String?) {
        val intent = Intent(spaceContextWrapper.context, MonthMomentsActivity::class.java).also {
            // A null month date is stored as a null extra.
            it.putExtra("month_date", monthDate)
        }
        openIntentInSpace(spaceContextWrapper, intent)
    }

    override fun openMomentAssets(spaceContextWrapper: SpaceContextWrapperApi, momentId: String?, flags: Int?) {
        val intent = Intent(
            spaceContextWrapper.context,
            MomentAssetsActivity::class.java
        ).also {
            it.putExtra("moment_id", momentId)
            // Caller flags are ORed in only when they are non-null, as in openTagPhotos.
            flags?.let { itf ->
                it.addFlags(itf)
            }
        }
        openIntentInSpace(spaceContextWrapper, intent)
    }

    override fun openPostFeed(
        context: Context,
        fromSpaceContext: SpaceContext,
        toSpaceContext: SpaceContext,
        assetEntries: List<AssetEntry>,
        fromPage: String,
        noBackupNum: Int,
        amount: Int
    ) {
        // An empty list stores nothing, so the cache under this key is left as it was. A non-empty
        // list is cached before the launch.
        if (assetEntries.isNotEmpty()) {
            TransferCache.getInstance()
                .put2("PostFeedActivity", object : AssetListCallback() {
                    override fun getAssetList(): List<AssetEntry>? {
                        return assetEntries
                    }
                })
        }

        val intent = Intent(context, PostFeedActivity::class.java).also {
            // The source space goes as an extra, while the page itself launches into
            // toSpaceContext below.
            it.putExtra("key_from_space", fromSpaceContext)
            it.putExtra("extra_key_from_page", fromPage)
            it.putExtra("extra_key_no_backup_num", noBackupNum)
            it.putExtra("extra_key_amount", amount)
        }
        startIntentInSpace(context, intent, toSpaceContext)
    }

    override fun openSolmeLio(context: Context, requestCode: Int) {
        // Always the MY space, with the request code chosen by the caller.
        startIntentForResultInSpace(context, Intent(context, SolmeLioActivity::class.java),
            SpaceContext(SpaceContext.SpaceType.MY), requestCode)
    }

    override fun openAuthPage(
        context: Context,
        toPage: String,
        fromPage: String,
        fromMethod: String,
        countryCode: String?,
        phoneNumber: String?,
        platform: CarrierProtocol?,
        smsCode: String?,
        smsTicket: String?,
        isStartPage: Boolean,
        lastLoginMethod: Int,
        monitorLoginEnter: Boolean,
        defaultCheckAgreePolicy: Boolean,
    ) {
        Intent(context, AuthActivity::class.java).also {
            // "auth_page" names the screen inside AuthActivity, for example "one_key",
            // "login_history" or "get_sms" from the openers above.
            it.putExtra("auth_page", toPage)

            it.putExtra("is_start_page", isStartPage)
            it.putExtra("last_login_method", lastLoginMethod)
            it.putExtra("monitor_login_enter", monitorLoginEnter)
            it.putExtra("default_check_agree_policy", defaultCheckAgreePolicy)

            it.putExtra("page_from", fromPage)
            it.putExtra("method", fromMethod)

            // The phone is sent only when both parts are non-blank, so the page never gets half a
            // number.
            if (!countryCode.isNullOrBlank() && !phoneNumber.isNullOrBlank()) {
                it.putExtra("country_code", countryCode)
                it.putExtra("phone_number", phoneNumber)
            }

            // A null platform leaves "platform_mobile" out rather than storing null.
            if (platform != null) {
                it.putExtra("platform_mobile", platform)
            }

            if (!smsCode.isNullOrBlank()) {
                it.putExtra("sms_code", smsCode)
            }

            if (!smsTicket.isNullOrBlank()) {
                it.putExtra("sms_ticket", smsTicket)
            }
        }.run {
            // Every auth entry lands in AuthActivity in the MY space, with request code 1001.
            startIntentForResultInSpace(context, this, SpaceContext(SpaceContext.SpaceType.MY), 1001)
        }
    }

    override fun openPickWithTitle(
        spaceContext: SpaceContext,
        context: Context,
        pickMode: JsonPolymorphic,
        maxCount: Int,
        minCount: Int,
        assetListCallback: AssetListCallback?,
        sourceFromTag: String?,
        singleMode: Boolean
    ) {
        // Same as openPick except that sourceFromTag is passed in the fourth position.
        PickActivity.startPick(
            spaceContext,
            context,
            null,
            sourceFromTag,
            pickMode,
            maxCount,
            minCount,
            assetListCallback,
            false,
            false,
            singleMode
        )
    }

    override fun openPickWithTitleOptions(
        spaceContext: SpaceContext,
        context: Context,
        pickMode: JsonPolymorphic,
        maxCount: Int,
        minCount: Int,
        assetListCallback: AssetListCallback?,
        sourceFromTag: String?,
        singleMode: Boolean,
        singleModeOption: Boolean
    ) {
        // Unlike the other pick openers, this passes singleMode in the tenth position and
        // singleModeOption in the eleventh, where the others pass false and singleMode.
        PickActivity.startPick(
            spaceContext,
            context,
            null,
            sourceFromTag,
            pickMode,
            maxCount,
            minCount,
            assetListCallback,
            false,
            singleMode,
            singleModeOption
        )
    }

    override fun openMovieTemplateBrowser(
        spaceContextWrapper: SpaceContextWrapperApi,
        assets: List<AssetEntry>?
    ) {
        val transferCache = TransferCache.getInstance()
        MovieTemplateBrowserActivity.getLogTag()
        // The asset list, which may be null, is cached under a fixed key before the page opens.
        // The callback hands back that same list object.
        transferCache.put2("MovieTemplateBrowserActivity", object : AssetListCallback() {
            override fun getAssetList(): List<AssetEntry>? {
                return assets
            }
        })
        openActivityInSpace(spaceContextWrapper, MovieTemplateBrowserActivity::class.java)
    }

    override fun openMovieTemplateBrowserWithId(
        spaceContextWrapper: SpaceContextWrapperApi,
        assets: List<AssetEntry>?,
        templateId: String?,
        from: String?
    ) {
        val transferCache = TransferCache.getInstance()
        MovieTemplateBrowserActivity.getLogTag()
        // Same fixed-key cache put as openMovieTemplateBrowser, so the two openers overwrite each
        // other's entry.
        transferCache.put2("MovieTemplateBrowserActivity", object : AssetListCallback() {
            override fun getAssetList(): List<AssetEntry>? {
                return assets
            }
        })
        Intent(spaceContextWrapper.context, MovieTemplateBrowserActivity::class.java).also {
            // The template id and source are sent as extras, either of which may be null.
            it.putExtra("template_id", templateId)
            it.putExtra("from", from)
        }.run {
            openIntentInSpace(spaceContextWrapper, this)
        }
    }

    override fun openFeedDetail(spaceContextWrapper: SpaceContextWrapperApi, feedId: Long) {
        Intent(spaceContextWrapper.context, FeedDetailActivity::class.java).also {
            // The feed id is sent as a Long under "feedId".
            it.putExtra("feedId", feedId)
        }.run {
            openIntentInSpace(spaceContextWrapper, this)
        }
    }

    override fun openIntent(context: Context, intent: Intent) {
        // Public entry for an Intent the caller built. It opens in the space current at call time.
        startIntent(context, intent)
    }
}
