/*
 * A single process-wide SpaceNavigator whose only state is the mutable delegate field. Navigation
 * requests enter through the SpaceNavigator methods, and all but four of them pass through a safe
 * call to whatever delegate is installed at that moment, with the arguments handed over unchanged
 * and in declared order. The four intent-launching methods, startIntentInSpace, openIntentInSpace,
 * startIntentForResultInSpace and openIntentForResultInSpace, call super instead, so they run
 * SpaceNavigator's default bodies and never read delegate. Every other call needs delegate to be
 * assigned first; a call made earlier is lost rather than queued. Nothing returns a value, so a
 * caller cannot tell a dropped call from a handled one.
 */
package app.space.ui2

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.album.ui.AssetListCallback
import app.album.ui.JsonPolymorphic
import account.entity.CarrierProtocol
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.network.entity.NStory

/**
 * Forwards every navigation call to [delegate]; calls are dropped while no delegate is set.
 */
object SpaceNavigatorProxy : SpaceNavigator {
    var delegate: SpaceNavigator? = null

    override fun openThirdSdkPage(context: Context) {
        // The forwarding methods below all follow this pattern. The safe call reads delegate once,
        // so a concurrent reassignment cannot split one call across two delegates. When delegate
        // is null, the arguments are neither used nor passed anywhere.
        delegate?.openThirdSdkPage(context)
    }

    override fun openSharedSpace(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openSharedSpace(spaceContextWrapper)
    }

    override fun openCategoryList(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openCategoryList(spaceContextWrapper)
    }

    override fun openVideoPhotos(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openVideoPhotos(spaceContextWrapper)
    }

    override fun openEffectImageMore(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openEffectImageMore(spaceContextWrapper)
    }

    override fun openScreenshotPhotos(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openScreenshotPhotos(spaceContextWrapper)
    }

    override fun openMomentPanel(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openMomentPanel(spaceContextWrapper)
    }

    override fun openSpaceUsage(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openSpaceUsage(spaceContextWrapper)
    }

    override fun openPhotosPath(spaceContextWrapper: SpaceContextWrapperApi, path: String?) {
        // path is nullable and is passed on as is, and cloudPath in the next method is handled the
        // same way. The proxy does no defaulting or validation, so the delegate alone decides what
        // a null path means.
        delegate?.openPhotosPath(spaceContextWrapper, path)
    }

    override fun openCloudPath(spaceContextWrapper: SpaceContextWrapperApi, cloudPath: String?) {
        delegate?.openCloudPath(spaceContextWrapper, cloudPath)
    }

    override fun openDorneRen(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openDorneRen(spaceContextWrapper)
    }

    override fun openRecyclerPhotos(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openRecyclerPhotos(spaceContextWrapper)
    }

    override fun openOthersCleanScreenshot(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openOthersCleanScreenshot(spaceContextWrapper)
    }

    override fun openSpaceSetting(spaceContextWrapper: SpaceContextWrapperApi, spaceId: Long) {
        delegate?.openSpaceSetting(spaceContextWrapper, spaceId)
    }

    override fun openShareAndInvite(spaceContextWrapper: SpaceContextWrapperApi, from: String) {
        delegate?.openShareAndInvite(spaceContextWrapper, from)
    }

    override fun openSecure(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openSecure(spaceContextWrapper)
    }

    override fun openHomePageNoBackup(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openHomePageNoBackup(spaceContextWrapper)
    }

    override fun openAlraRio(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openAlraRio(spaceContextWrapper)
    }

    override fun openScanQrCode(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openScanQrCode(spaceContextWrapper)
    }

    override fun startIntentInSpace(context: Context, intent: Intent, spaceContext: SpaceContext?) {
        // Unlike its neighbours, this calls the SpaceNavigator default implementation through
        // super rather than delegate. It therefore runs even while delegate is null, and a
        // delegate's own override of startIntentInSpace is not reached through the proxy. The
        // nullable spaceContext is handed to super unchanged.
        super.startIntentInSpace(context, intent, spaceContext)
    }

    override fun openOneKeyLogin(
        context: Context,
        is_sspace: Boolean,
        platform: CarrierProtocol,
        fromPage: String,
        fromMethod: String
    ) {
        // is_sspace and platform sit between the Context and the two from-strings. fromPage and
        // fromMethod are both String, so swapping them would still compile, and they must stay in
        // declared order. openLoginHistory further down takes the same five parameters in the same
        // order.
        delegate?.openOneKeyLogin(context, is_sspace, platform, fromPage, fromMethod)
    }

    override fun openAuthorityPage(context: Context) {
        delegate?.openAuthorityPage(context)
    }

    override fun openSearch(spaceContextWrapper: SpaceContextWrapperApi, source: String) {
        delegate?.openSearch(spaceContextWrapper, source)
    }

    override fun openBusinessLicense(context: Context) {
        delegate?.openBusinessLicense(context)
    }

    override fun openUserPolicy(context: Context) {
        delegate?.openUserPolicy(context)
    }

    override fun openPrivacyPolicy(context: Context) {
        delegate?.openPrivacyPolicy(context)
    }

    override fun openPermissionManage(context: Context) {
        delegate?.openPermissionManage(context)
    }

    override fun openAboutPage(context: Context) {
        delegate?.openAboutPage(context)
    }

    override fun openBackupDashboard(context: Context) {
        delegate?.openBackupDashboard(context)
    }

    override fun openMyProfile(context: Context) {
        delegate?.openMyProfile(context)
    }

    override fun openVipAutoRenewal(context: Context) {
        delegate?.openVipAutoRenewal(context)
    }

    override fun openMemoryPanel(context: Context) {
        delegate?.openMemoryPanel(context)
    }

    override fun openSortByScorePanel(context: Context) {
        delegate?.openSortByScorePanel(context)
    }

    override fun openLibraPanel(context: Context) {
        delegate?.openLibraPanel(context)
    }

    override fun openBindMobile(context: Context) {
        delegate?.openBindMobile(context)
    }

    override fun openSyncDemo(context: Context) {
        delegate?.openSyncDemo(context)
    }

    override fun openDbPanel(context: Context) {
        delegate?.openDbPanel(context)
    }

    override fun openVipPaymentHistory(context: Context) {
        delegate?.openVipPaymentHistory(context)
    }

    override fun openAccountManage(context: Context) {
        delegate?.openAccountManage(context)
    }

    override fun openSearchDemo(context: Context) {
        delegate?.openSearchDemo(context)
    }

    override fun openBackupSettings(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openBackupSettings(spaceContextWrapper)
    }

    override fun openBenchmarkPanel(context: Context) {
        delegate?.openBenchmarkPanel(context)
    }

    override fun openDebugEntry(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openDebugEntry(spaceContextWrapper)
    }

    override fun openLoginDevices(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openLoginDevices(spaceContextWrapper)
    }

    override fun openMarket(context: Context) {
        delegate?.openMarket(context)
    }

    override fun openMidaTra(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openMidaTra(spaceContextWrapper)
    }

    override fun openIntentInSpace(
        spaceContextWrapper: SpaceContextWrapperApi,
        intent: Intent
    ) {
        // Like startIntentInSpace, this runs the interface's default body through super,
        // independent of delegate. This wrapper-based variant and the Context-based one above are
        // separate overrides, so editing one leaves the other as it was.
        super.openIntentInSpace(spaceContextWrapper, intent)
    }

    override fun openRealNameVerify(context: Context, source: String) {
        delegate?.openRealNameVerify(context, source)
    }

    override fun openIntelligentCreation(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openIntelligentCreation(spaceContextWrapper)
    }

    override fun openStableIdPanel(context: Context) {
        delegate?.openStableIdPanel(context)
    }

    override fun openMonthMoments(spaceContextWrapper: SpaceContextWrapperApi, tab: String?) {
        delegate?.openMonthMoments(spaceContextWrapper, tab)
    }

    override fun openOneKeyBackUp(spaceContextWrapper: SpaceContextWrapperApi, source: String) {
        delegate?.openOneKeyBackUp(spaceContextWrapper, source)
    }

    override fun openMyToolsVideo(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openMyToolsVideo(spaceContextWrapper)
    }

    override fun openBrineToEntry(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openBrineToEntry(spaceContextWrapper)
    }

    override fun openInviteToShareSpace(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openInviteToShareSpace(spaceContextWrapper)
    }

    override fun openGifPhotos(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openGifPhotos(spaceContextWrapper)
    }

    override fun openSecureSetting(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openSecureSetting(spaceContextWrapper)
    }

    override fun openOtherSettings(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openOtherSettings(spaceContextWrapper)
    }

    override fun openLocationList(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openLocationList(spaceContextWrapper)
    }

    override fun openDorneRenDeleteConfirm(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openDorneRenDeleteConfirm(spaceContextWrapper)
    }

    override fun openPhotoLibWhiteList(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openPhotoLibWhiteList(spaceContextWrapper)
    }

    override fun openPeopleList(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openPeopleList(spaceContextWrapper)
    }

    override fun openMissionCenter(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openMissionCenter(spaceContextWrapper)
    }

    override fun openHidePeoples(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openHidePeoples(spaceContextWrapper)
    }

    override fun openCancellationAccount(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openCancellationAccount(spaceContextWrapper)
    }

    override fun openPackagePanel(context: Context) {
        delegate?.openPackagePanel(context)
    }

    override fun openIntelligentAddPeople(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openIntelligentAddPeople(spaceContextWrapper)
    }

    override fun openMyToolsImage(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openMyToolsImage(spaceContextWrapper)
    }

    override fun openTransmissionMgr(context: Context) {
        delegate?.openTransmissionMgr(context)
    }

    override fun openPeoples(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openPeoples(spaceContextWrapper)
    }

    override fun startIntentForResultInSpace(
        context: Context,
        intent: Intent,
        spaceContext: SpaceContext?,
        requestCode: Int
    ) {
        // The for-result counterpart also goes through super, with requestCode handed over
        // unchanged. Since delegate is never consulted here, a null delegate does not stop super's
        // body from running.
        super.startIntentForResultInSpace(context, intent, spaceContext, requestCode)
    }

    override fun openSynoRioDemo(context: Context) {
        delegate?.openSynoRioDemo(context)
    }

    override fun openPick(
        spaceContext: SpaceContext,
        context: Context,
        pickMode: JsonPolymorphic,
        i: Int,
        mediaType: Int,
        assetListCallback: AssetListCallback?,
        enableLayoutLimit: Boolean
    ) {
        // i and mediaType are adjacent Ints, so transposing them compiles silently. The nullable
        // assetListCallback is passed through as is, and while delegate is null the proxy never
        // invokes it, so a caller waiting on that callback gets no signal at all.
        // openPickWithCallback and openSecurePick share this exact argument order.
        delegate?.openPick(spaceContext, context, pickMode, i, mediaType, assetListCallback, enableLayoutLimit)
    }

    override fun openSpaceMemberList(spaceContextWrapper: SpaceContextWrapperApi, count: Int) {
        delegate?.openSpaceMemberList(spaceContextWrapper, count)
    }

    override fun openMessageIm(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openMessageIm(spaceContextWrapper)
    }

    override fun openDailyCheckIn(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openDailyCheckIn(spaceContextWrapper)
    }

    override fun openSyncState(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openSyncState(spaceContextWrapper)
    }

    override fun openIntentForResultInSpace(
        spaceContextWrapper: SpaceContextWrapperApi,
        intent: Intent,
        requestCode: Int
    ) {
        // This is the last of the four super calls and, with openIntentInSpace, forms the
        // wrapper-based pair. None of the four touches delegate.
        super.openIntentForResultInSpace(spaceContextWrapper, intent, requestCode)
    }

    override fun openEp5Moment(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openEp5Moment(spaceContextWrapper)
    }

    override fun openSpaceById(spaceContextWrapper: SpaceContextWrapperApi, spaceId: Long) {
        delegate?.openSpaceById(spaceContextWrapper, spaceId)
    }

    override fun openSimilarClean(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openSimilarClean(spaceContextWrapper)
    }

    override fun openWebUrl(context: Context, uri: Uri?) {
        // uri may be null and is forwarded without inspection.
        delegate?.openWebUrl(context, uri)
    }

    override fun openSecretPassword(context: Context, function: (() -> Unit)?) {
        // The optional function callback is only ever reached by the delegate. With no delegate
        // set, it is dropped without being called, which matters if the caller continues its flow
        // from that callback. openSecretPasswordReset further down follows the same rule.
        delegate?.openSecretPassword(context, function)
    }

    override fun openVerifyMobile(context: SpaceContextWrapperApi, selectedIndex: Int) {
        // The parameter named context is a SpaceContextWrapperApi here, not an Android Context,
        // and it is forwarded positionally under that name.
        delegate?.openVerifyMobile(context, selectedIndex)
    }

    override fun loadUrl(url: String) {
        delegate?.loadUrl(url)
    }

    override fun openPickWithCallback(
        spaceContext: SpaceContext,
        context: Context,
        pickMode: JsonPolymorphic,
        i: Int,
        mediaType: Int,
        assetListCallback: AssetListCallback?,
        enableLayoutLimit: Boolean
    ) {
        delegate?.openPickWithCallback(spaceContext, context, pickMode, i, mediaType, assetListCallback, enableLayoutLimit)
    }

    override fun openDeepLink(spaceContextWrapper: SpaceContextWrapperApi, url: String) {
        delegate?.openDeepLink(spaceContextWrapper, url)
    }

    override fun openFeedback(context: Context) {
        delegate?.openFeedback(context)
    }

    override fun openDirectoryList(spaceContextWrapper: SpaceContextWrapperApi, index: Int) {
        delegate?.openDirectoryList(spaceContextWrapper, index)
    }

    override fun openMainTab(context: Context, requestCode: Int, resultCode: Int) {
        // requestCode and resultCode are both Int and adjacent, so their order must match the
        // signature exactly. The proxy adds no check on their values.
        delegate?.openMainTab(context, requestCode, resultCode)
    }

    override fun openFeedDetail(spaceContextWrapper: SpaceContextWrapperApi, size: Long) {
        delegate?.openFeedDetail(spaceContextWrapper, size)
    }

    override fun openMainDeepLink(context: Context, flag: Boolean) {
        delegate?.openMainDeepLink(context, flag)
    }

    override fun openLoginHistory(
        context: Context,
        is_sspace: Boolean,
        platform: CarrierProtocol,
        fromPage: String,
        fromMethod: String
    ) {
        delegate?.openLoginHistory(context, is_sspace, platform, fromPage, fromMethod)
    }

    override fun openGetSms(
        context: Context,
        is_sspace: Boolean,
        haveFlag: Boolean,
        fromPage: String,
        fromMethod: String
    ) {
        // This is shaped like openLoginHistory, but the third parameter is the Boolean haveFlag
        // instead of a CarrierProtocol. It sits directly after is_sspace, another Boolean, so
        // those two could be swapped without a compile error.
        delegate?.openGetSms(context, is_sspace, haveFlag, fromPage, fromMethod)
    }

    override fun openSearchResultDetail(spaceContextWrapper: SpaceContextWrapperApi, textToSearch: String, mode: Int) {
        delegate?.openSearchResultDetail(spaceContextWrapper, textToSearch, mode)
    }

    override fun openSpecifyAssets(
        spaceContextWrapper: SpaceContextWrapperApi,
        title: String,
        assetIds: List<String>,
        enabled: Boolean
    ) {
        // assetIds is the caller's list reference, handed straight through. The proxy neither
        // copies nor filters it, so an empty list reaches the delegate as empty.
        delegate?.openSpecifyAssets(spaceContextWrapper, title, assetIds, enabled)
    }

    override fun openBackupSettingsTab(spaceContextWrapper: SpaceContextWrapperApi, count: Int) {
        delegate?.openBackupSettingsTab(spaceContextWrapper, count)
    }

    override fun openIntent(
        context: Context,
        intent: Intent
    ) {
        delegate?.openIntent(context, intent)
    }

    override fun openAlraRioPlay(context: Context, uri: Uri?, story: NStory) {
        delegate?.openAlraRioPlay(context, uri, story)
    }

    override fun openQrCodeLoginCheck(context: Context, token: String, csrfToken: String, csrfTs: String) {
        // token, csrfToken and csrfTs are three adjacent Strings. Any permutation compiles, so the
        // order here must mirror the signature one for one.
        delegate?.openQrCodeLoginCheck(context, token, csrfToken, csrfTs)
    }

    override fun openEffectImagePreview(
        spaceContextWrapper: SpaceContextWrapperApi,
        effectId: String, effectName: String, assetId: String
    ) {
        // effectId, effectName and assetId are likewise three adjacent Strings passed purely by
        // position.
        delegate?.openEffectImagePreview(spaceContextWrapper, effectId, effectName, assetId)
    }

    override fun openTagPhotos(spaceContextWrapper: SpaceContextWrapperApi, index: Long, selectedIndex: Int?) {
        // index is a Long and selectedIndex a nullable Int; a null selectedIndex is forwarded as
        // null rather than replaced.
        delegate?.openTagPhotos(spaceContextWrapper, index, selectedIndex)
    }

    override fun openSecretPasswordReset(context: Context, function: (() -> Unit)?) {
        delegate?.openSecretPasswordReset(context, function)
    }

    override fun openForgetPassword(context: Context, code: String?) {
        delegate?.openForgetPassword(context, code)
    }

    override fun openVip(
        context: Context,
        fromPage: String, tabIndex: Int, selectIndex: Int, elementType: String, elementId: String, elementName: String
    ) {
        // Four String parameters sit in this list, plus two Ints for the tab and selected index.
        // Reordering any of them still compiles, so they are listed one per line to keep the order
        // visible against the signature.
        delegate?.openVip(
            context,
            fromPage,
            tabIndex,
            selectIndex,
            elementType,
            elementId,
            elementName
        )
    }

    override fun openSpaceWithTicket(context: Context, valueTicket: String, cancelTicket: String) {
        // valueTicket and cancelTicket are both String and adjacent, so a swap would compile.
        // openCancellationConfirm at the end of the object takes the same pair in the same order.
        delegate?.openSpaceWithTicket(context, valueTicket, cancelTicket)
    }

    override fun openBindMobilePage(
        spaceContextWrapper: SpaceContextWrapperApi,
        pageType: String, enabled: Boolean, fromPage: String?, fromMethod: String?, fromModule: String?
    ) {
        // fromPage, fromMethod and fromModule are adjacent nullable Strings that follow the
        // Boolean enabled. Nulls are passed through, not replaced.
        delegate?.openBindMobilePage(spaceContextWrapper, pageType, enabled, fromPage, fromMethod, fromModule)
    }

    override fun openResetPassword(
        spaceContextWrapper: SpaceContextWrapperApi,
        page: String, eventName: String?, eventDesc: String?, fromPage: String?, method: String?
    ) {
        // After page, four nullable Strings follow in a row: eventName, eventDesc, fromPage and
        // method. Only their positions keep them apart, so any reordering must happen on both
        // sides.
        delegate?.openResetPassword(spaceContextWrapper, page, eventName, eventDesc, fromPage, method)
    }

    override fun openMomentAssets(spaceContextWrapper: SpaceContextWrapperApi, tab: String?, index: Int?) {
        delegate?.openMomentAssets(spaceContextWrapper, tab, index)
    }

    override fun openPostFeed(
        context: Context,
        fromSpaceContext: SpaceContext,
        toSpaceContext: SpaceContext,
        assetEntries: List<AssetEntry>,
        fromPage: String,
        sourceType: Int, targetType: Int
    ) {
        // fromSpaceContext and toSpaceContext share a type, as do sourceType and targetType.
        // Swapping either pair compiles, so source and target must keep their declared order.
        delegate?.openPostFeed(context, fromSpaceContext, toSpaceContext, assetEntries, fromPage, sourceType, targetType)
    }

    override fun openSolmeLio(context: Context, requestCode: Int) {
        delegate?.openSolmeLio(context, requestCode)
    }

    override fun openAuthPage(
        context: Context,
        toPage: String, fromPage: String, fromMethod: String, countryCode: String?, phoneNumber: String?, platform: CarrierProtocol?, smsCode: String?, smsTicket: String?, isStartPage: Boolean, lastLoginMethod: Int, monitorLoginEnter: Boolean, defaultCheckAgreePolicy: Boolean
    ) {
        // This is the longest positional list in the proxy. Several String and String? parameters
        // are adjacent, as are the Booleans monitorLoginEnter and defaultCheckAgreePolicy. Every
        // argument has to stay in exactly the declared order.
        delegate?.openAuthPage(context, toPage, fromPage, fromMethod, countryCode, phoneNumber, platform, smsCode, smsTicket, isStartPage, lastLoginMethod, monitorLoginEnter, defaultCheckAgreePolicy)
    }

    override fun openPickWithTitle(
        spaceContext: SpaceContext,
        context: Context,
        pickMode: JsonPolymorphic,
        i: Int,
        mediaType: Int,
        assetListCallback: AssetListCallback?,
        title: String?,
        enableLayoutLimit: Boolean
    ) {
        // Here title is placed before enableLayoutLimit. In openPick, by contrast,
        // enableLayoutLimit follows assetListCallback directly, so the two lists are not
        // interchangeable past that point.
        delegate?.openPickWithTitle(spaceContext, context, pickMode, i, mediaType, assetListCallback, title, enableLayoutLimit)
    }

    override fun openPickWithTitleOptions(
        spaceContext: SpaceContext,
        context: Context,
        pickMode: JsonPolymorphic,
        i: Int,
        mediaType: Int,
        assetListCallback: AssetListCallback?,
        title: String?,
        enableLayoutLimit: Boolean,
        showOriginal: Boolean
    ) {
        // This extends openPickWithTitle with showOriginal as a trailing Boolean, placed right
        // after enableLayoutLimit, another Boolean.
        delegate?.openPickWithTitleOptions(spaceContext, context, pickMode, i, mediaType, assetListCallback, title, enableLayoutLimit, showOriginal)
    }

    override fun openSecurePick(
        spaceContext: SpaceContext,
        context: Context,
        pickMode: JsonPolymorphic,
        i: Int,
        mediaType: Int,
        assetListCallback: AssetListCallback?,
        enableLayoutLimit: Boolean
    ) {
        delegate?.openSecurePick(spaceContext, context, pickMode, i, mediaType, assetListCallback, enableLayoutLimit)
    }

    override fun openMovieTemplateBrowser(
        spaceContextWrapper: SpaceContextWrapperApi,
        assetList: List<AssetEntry>?
    ) {
        // assetList is nullable and passed through unchanged, so a null or empty list reaches the
        // delegate exactly as given.
        delegate?.openMovieTemplateBrowser(spaceContextWrapper, assetList)
    }

    override fun openMovieTemplateBrowserWithId(
        spaceContextWrapper: SpaceContextWrapperApi,
        assetList: List<AssetEntry>?,
        from: String?,
        extra: String?
    ) {
        // from and extra are adjacent nullable Strings that follow the list; both are forwarded
        // without defaults.
        delegate?.openMovieTemplateBrowserWithId(spaceContextWrapper, assetList, from, extra)
    }

    override fun openSpaceMsgList(spaceContextWrapper: SpaceContextWrapperApi, spaceId: Long) {
        delegate?.openSpaceMsgList(spaceContextWrapper, spaceId)
    }

    override fun openCancellationPolicy(context: Context) {
        delegate?.openCancellationPolicy(context)
    }

    override fun openCancellationConfirm(context: Context, valueTicket: String, cancelTicket: String) {
        // This keeps the same adjacent valueTicket and cancelTicket ordering as
        // openSpaceWithTicket.
        delegate?.openCancellationConfirm(context, valueTicket, cancelTicket)
    }
}
