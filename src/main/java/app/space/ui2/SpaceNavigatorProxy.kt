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
    /**
     * This object holds one process-wide slot, so whichever delegate was assigned last receives
     * every forwarded call. Setting it to null turns every forwarding method into a no-op. Each
     * call reads this property once, when the call is made, so swapping the delegate affects only
     * later calls. Every method returns Unit, so a caller cannot tell whether its call was
     * dropped.
     */
    var delegate: SpaceNavigator? = null

    override fun enterSpaceHome(context: Context) {
        delegate?.enterSpaceHome(context)
    }

    override fun openSpaceDetail(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openSpaceDetail(spaceContextWrapper)
    }

    override fun openSpaceManage(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openSpaceManage(spaceContextWrapper)
    }

    override fun openSpaceSettingsPage(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openSpaceSettingsPage(spaceContextWrapper)
    }

    override fun openSpaceSelectAssets(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openSpaceSelectAssets(spaceContextWrapper)
    }

    override fun openSpaceMembers(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openSpaceMembers(spaceContextWrapper)
    }

    override fun openSpaceMore(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openSpaceMore(spaceContextWrapper)
    }

    override fun openSpaceUsage(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.openSpaceUsage(spaceContextWrapper)
    }

    override fun openPhotosPath(spaceContextWrapper: SpaceContextWrapperApi, path: String?) {
        delegate?.openPhotosPath(spaceContextWrapper, path)
    }

    override fun openCloudPath(spaceContextWrapper: SpaceContextWrapperApi, cloudPath: String?) {
        delegate?.openCloudPath(spaceContextWrapper, cloudPath)
    }

    override fun saveSpace(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.saveSpace(spaceContextWrapper)
    }

    override fun updateSpace(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.updateSpace(spaceContextWrapper)
    }

    override fun deleteSpace(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.deleteSpace(spaceContextWrapper)
    }

    override fun openSettings(spaceContextWrapper: SpaceContextWrapperApi, spaceId: Long) {
        delegate?.openSettings(spaceContextWrapper, spaceId)
    }

    override fun invite(spaceContextWrapper: SpaceContextWrapperApi, from: String) {
        delegate?.invite(spaceContextWrapper, from)
    }

    override fun exportSpace(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.exportSpace(spaceContextWrapper)
    }

    override fun syncSpace(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.syncSpace(spaceContextWrapper)
    }

    override fun reportSpaceClick(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.reportSpaceClick(spaceContextWrapper)
    }

    override fun reportSpaceView(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.reportSpaceView(spaceContextWrapper)
    }

    /**
     * This overload does not go through delegate. It runs the default body declared in
     * SpaceNavigator, so it still acts while delegate is null, and any override of this method on
     * the delegate is bypassed.
     */
    override fun startActivityWithSpace(context: Context, intent: Intent, spaceContext: SpaceContext) {
        super.startActivityWithSpace(context, intent, spaceContext)
    }

    override fun openPlatformSpace(
        context: Context,
        is_sspace: Boolean,
        platform: CarrierProtocol,
        fromPage: String,
        fromMethod: String
    ) {
        // fromPage and fromMethod are both Strings passed by position, so swapping them would
        // still compile. The order must match the SpaceNavigator declaration.
        delegate?.openPlatformSpace(context, is_sspace, platform, fromPage, fromMethod)
    }

    override fun enterSpaceEdit(context: Context) {
        delegate?.enterSpaceEdit(context)
    }

    override fun openSpaceWithSource(spaceContextWrapper: SpaceContextWrapperApi, source: String) {
        delegate?.openSpaceWithSource(spaceContextWrapper, source)
    }

    override fun openSpaceSettings(context: Context) {
        delegate?.openSpaceSettings(context)
    }

    override fun openUserPolicy(context: Context) {
        delegate?.openUserPolicy(context)
    }

    override fun openPrivacyPolicy(context: Context) {
        delegate?.openPrivacyPolicy(context)
    }

    override fun openSpaceCreate(context: Context) {
        delegate?.openSpaceCreate(context)
    }

    override fun openSpaceJoin(context: Context) {
        delegate?.openSpaceJoin(context)
    }

    override fun openSpaceInvite(context: Context) {
        delegate?.openSpaceInvite(context)
    }

    override fun openSpaceMember(context: Context) {
        delegate?.openSpaceMember(context)
    }

    override fun openSpaceAlbum(context: Context) {
        delegate?.openSpaceAlbum(context)
    }

    override fun openSpaceGallery(context: Context) {
        delegate?.openSpaceGallery(context)
    }

    override fun openSpaceTimeline(context: Context) {
        delegate?.openSpaceTimeline(context)
    }

    override fun openSpaceMap(context: Context) {
        delegate?.openSpaceMap(context)
    }

    override fun openSpaceSearch(context: Context) {
        delegate?.openSpaceSearch(context)
    }

    override fun openSpaceFavorite(context: Context) {
        delegate?.openSpaceFavorite(context)
    }

    override fun openSpaceRecent(context: Context) {
        delegate?.openSpaceRecent(context)
    }

    override fun openSpaceTrash(context: Context) {
        delegate?.openSpaceTrash(context)
    }

    override fun openSpaceUpgrade(context: Context) {
        delegate?.openSpaceUpgrade(context)
    }

    override fun openSpaceHome(context: Context) {
        delegate?.openSpaceHome(context)
    }

    override fun openSpaceHelp(context: Context) {
        delegate?.openSpaceHelp(context)
    }

    override fun reportSpaceExpose(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.reportSpaceExpose(spaceContextWrapper)
    }

    override fun openSpaceNotice(context: Context) {
        delegate?.openSpaceNotice(context)
    }

    override fun openSpaceLink(context: Context) {
        delegate?.openSpaceLink(context)
    }

    override fun saveSpacePage(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.saveSpacePage(spaceContextWrapper)
    }

    override fun clearSpace(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.clearSpace(spaceContextWrapper)
    }

    override fun openSpaceOverview(context: Context) {
        delegate?.openSpaceOverview(context)
    }

    override fun resetSpace(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.resetSpace(spaceContextWrapper)
    }

    override fun startSpaceIntent(
        spaceContextWrapper: SpaceContextWrapperApi,
        intent: Intent
    ) {
        // This does not go through delegate. It runs the default body from SpaceNavigator, so it
        // works with no delegate set, and a delegate's own override of startSpaceIntent is never
        // reached from here.
        super.startSpaceIntent(spaceContextWrapper, intent)
    }

    override fun openSpacePage(context: Context, source: String) {
        delegate?.openSpacePage(context, source)
    }

    override fun checkSpace(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.checkSpace(spaceContextWrapper)
    }

    override fun openSpaceWelcome(context: Context) {
        delegate?.openSpaceWelcome(context)
    }

    /**
     * A null tab reaches the delegate as null. This proxy applies no default value.
     */
    override fun openSpaceWithTab(spaceContextWrapper: SpaceContextWrapperApi, tab: String?) {
        delegate?.openSpaceWithTab(spaceContextWrapper, tab)
    }

    override fun openSpaceWithSubTab(spaceContextWrapper: SpaceContextWrapperApi, subTab: String?) {
        delegate?.openSpaceWithSubTab(spaceContextWrapper, subTab)
    }

    override fun openSpaceWithFilter(spaceContextWrapper: SpaceContextWrapperApi, source: String) {
        delegate?.openSpaceWithFilter(spaceContextWrapper, source)
    }

    override fun uploadSpace(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.uploadSpace(spaceContextWrapper)
    }

    override fun downloadSpace(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.downloadSpace(spaceContextWrapper)
    }

    override fun previewSpace(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.previewSpace(spaceContextWrapper)
    }

    override fun hideSpaceTip(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.hideSpaceTip(spaceContextWrapper)
    }

    override fun finishSpace(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.finishSpace(spaceContextWrapper)
    }

    override fun backToSpace(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.backToSpace(spaceContextWrapper)
    }

    override fun showSpaceEmpty(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.showSpaceEmpty(spaceContextWrapper)
    }

    override fun showSpaceError(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.showSpaceError(spaceContextWrapper)
    }

    override fun showSpaceLoading(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.showSpaceLoading(spaceContextWrapper)
    }

    override fun onSpaceEnter(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.onSpaceEnter(spaceContextWrapper)
    }

    override fun onSpaceLaunch(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.onSpaceLaunch(spaceContextWrapper)
    }

    override fun onSpaceBack(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.onSpaceBack(spaceContextWrapper)
    }

    override fun onSpaceCancel(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.onSpaceCancel(spaceContextWrapper)
    }

    override fun showSpaceBanner(context: Context) {
        delegate?.showSpaceBanner(context)
    }

    override fun onSpaceRefresh(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.onSpaceRefresh(spaceContextWrapper)
    }

    override fun onSpaceSelect(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.onSpaceSelect(spaceContextWrapper)
    }

    override fun hideSpaceBanner(context: Context) {
        delegate?.hideSpaceBanner(context)
    }

    override fun showSpaceDialog(context: Context) {
        delegate?.showSpaceDialog(context)
    }

    override fun onSpaceOpen(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.onSpaceOpen(spaceContextWrapper)
    }

    override fun startActivityWithSpace(
        context: Context,
        intent: Intent,
        spaceContext: SpaceContext,
        requestCode: Int
    ) {
        // Like the three-argument overload, this one skips delegate and runs the SpaceNavigator
        // default body. The requestCode goes to that body unchanged.
        super.startActivityWithSpace(context, intent, spaceContext, requestCode)
    }

    override fun hideSpaceDialog(context: Context) {
        delegate?.hideSpaceDialog(context)
    }

    override fun pickAssetsInSpace(
        spaceContext: SpaceContext,
        context: Context,
        pickMode: JsonPolymorphic,
        i: Int,
        mediaType: Int,
        assetListCallback: AssetListCallback?,
        enableLayoutLimit: Boolean
    ) {
        // The arguments are passed through in declaration order without checks. The values of i
        // and mediaType are whatever the caller supplied, and a null assetListCallback stays null.
        delegate?.pickAssetsInSpace(spaceContext, context, pickMode, i, mediaType, assetListCallback, enableLayoutLimit)
    }

    override fun openSpaceWithCount(spaceContextWrapper: SpaceContextWrapperApi, count: Int) {
        delegate?.openSpaceWithCount(spaceContextWrapper, count)
    }

    override fun onSpaceClose(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.onSpaceClose(spaceContextWrapper)
    }

    override fun onSpacePause(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.onSpacePause(spaceContextWrapper)
    }

    override fun onSpaceStop(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.onSpaceStop(spaceContextWrapper)
    }

    override fun startSpaceIntentForResult(
        spaceContextWrapper: SpaceContextWrapperApi,
        intent: Intent,
        requestCode: Int
    ) {
        // This does not go through delegate. The SpaceNavigator default body handles it, so it is
        // unaffected by delegate being null or replaced.
        super.startSpaceIntentForResult(spaceContextWrapper, intent, requestCode)
    }

    override fun onSpaceDestroy(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.onSpaceDestroy(spaceContextWrapper)
    }

    override fun openSpaceById(spaceContextWrapper: SpaceContextWrapperApi, spaceId: Long) {
        delegate?.openSpaceById(spaceContextWrapper, spaceId)
    }

    override fun onSpaceCreate(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.onSpaceCreate(spaceContextWrapper)
    }

    /**
     * A null uri is forwarded as is. Any handling of null belongs to the delegate.
     */
    override fun openSpaceUri(context: Context, uri: Uri?) {
        delegate?.openSpaceUri(context, uri)
    }

    /**
     * A null function is forwarded as given. While no delegate is set, the function is never
     * invoked.
     */
    override fun runInSpace(context: Context, function: (() -> Unit)?) {
        delegate?.runInSpace(context, function)
    }

    override fun setSpaceIndex(context: SpaceContextWrapperApi, selectedIndex: Int) {
        delegate?.setSpaceIndex(context, selectedIndex)
    }

    override fun openSpaceUrl(url: String) {
        delegate?.openSpaceUrl(url)
    }

    override fun pickAssetsWithMode(
        spaceContext: SpaceContext,
        context: Context,
        pickMode: JsonPolymorphic,
        i: Int,
        mediaType: Int,
        assetListCallback: AssetListCallback?,
        enableLayoutLimit: Boolean
    ) {
        delegate?.pickAssetsWithMode(spaceContext, context, pickMode, i, mediaType, assetListCallback, enableLayoutLimit)
    }

    override fun openSpaceWithUrl(spaceContextWrapper: SpaceContextWrapperApi, url: String) {
        delegate?.openSpaceWithUrl(spaceContextWrapper, url)
    }

    override fun showSpaceToast(context: Context) {
        delegate?.showSpaceToast(context)
    }

    override fun openSpaceWithIndex(spaceContextWrapper: SpaceContextWrapperApi, index: Int) {
        delegate?.openSpaceWithIndex(spaceContextWrapper, index)
    }

    override fun onSpaceResult(context: Context, requestCode: Int, resultCode: Int) {
        delegate?.onSpaceResult(context, requestCode, resultCode)
    }

    override fun openSpaceWithSize(spaceContextWrapper: SpaceContextWrapperApi, size: Long) {
        delegate?.openSpaceWithSize(spaceContextWrapper, size)
    }

    override fun openSpaceWithFlag(context: Context, flag: Boolean) {
        delegate?.openSpaceWithFlag(context, flag)
    }

    override fun openSpaceWithSort(spaceContextWrapper: SpaceContextWrapperApi, source: String) {
        delegate?.openSpaceWithSort(spaceContextWrapper, source)
    }

    override fun openPlatformPage(
        context: Context,
        is_sspace: Boolean,
        platform: CarrierProtocol,
        fromPage: String,
        fromMethod: String
    ) {
        // This has the same parameter list as openPlatformSpace but forwards to openPlatformPage.
        // Both arguments must keep their own targets.
        delegate?.openPlatformPage(context, is_sspace, platform, fromPage, fromMethod)
    }

    override fun openSpaceWithFlags(
        context: Context,
        is_sspace: Boolean,
        haveFlag: Boolean,
        fromPage: String,
        fromMethod: String
    ) {
        // Here the third argument is a Boolean flag, not a CarrierProtocol as in
        // openPlatformSpace. fromPage and fromMethod follow in the same order.
        delegate?.openSpaceWithFlags(context, is_sspace, haveFlag, fromPage, fromMethod)
    }

    override fun searchInSpace(spaceContextWrapper: SpaceContextWrapperApi, textToSearch: String, mode: Int) {
        delegate?.searchInSpace(spaceContextWrapper, textToSearch, mode)
    }

    override fun openSpaceWithIds(
        spaceContextWrapper: SpaceContextWrapperApi,
        title: String,
        assetIds: List<String>,
        enabled: Boolean
    ) {
        delegate?.openSpaceWithIds(spaceContextWrapper, title, assetIds, enabled)
    }

    override fun setSpaceCount(spaceContextWrapper: SpaceContextWrapperApi, count: Int) {
        delegate?.setSpaceCount(spaceContextWrapper, count)
    }

    override fun startSpaceActivity(
        context: Context,
        intent: Intent
    ) {
        delegate?.startSpaceActivity(context, intent)
    }

    override fun shareStoryToSpace(context: Context, uri: Uri?, story: NStory) {
        delegate?.shareStoryToSpace(context, uri, story)
    }

    override fun openSpaceWithCsrfToken(context: Context, token: String, csrfToken: String, csrfTs: String) {
        // All three values are Strings passed by position, so their order must stay token,
        // csrfToken, csrfTs. Nothing is stored here.
        delegate?.openSpaceWithCsrfToken(context, token, csrfToken, csrfTs)
    }

    override fun applySpaceEffect(
        spaceContextWrapper: SpaceContextWrapperApi,
        effectId: String, effectName: String, assetId: String
    ) {
        delegate?.applySpaceEffect(spaceContextWrapper, effectId, effectName, assetId)
    }

    override fun onSpaceStart(spaceContextWrapper: SpaceContextWrapperApi) {
        delegate?.onSpaceStart(spaceContextWrapper)
    }

    override fun selectSpaceAssetAt(spaceContextWrapper: SpaceContextWrapperApi, index: Long, selectedIndex: Int?) {
        delegate?.selectSpaceAssetAt(spaceContextWrapper, index, selectedIndex)
    }

    override fun runWithSpace(context: Context, function: (() -> Unit)?) {
        delegate?.runWithSpace(context, function)
    }

    override fun openSpaceWithCode(context: Context, code: String?) {
        delegate?.openSpaceWithCode(context, code)
    }

    override fun reportSpaceElementClick(
        context: Context,
        from: String, position: Int, count: Int, elementType: String, elementId: String, elementName: String, reason: String
    ) {
        // Four String parameters sit in this list, plus two Ints for position and count.
        // Reordering any of them still compiles, so they are listed one per line to keep the order
        // visible against the signature.
        delegate?.reportSpaceElementClick(
            context,
            from,
            position,
            count,
            elementType,
            elementId,
            elementName,
            reason
        )
    }

    override fun openSpaceWithTicket(context: Context, valueTicket: String, cancelTicket: String) {
        delegate?.openSpaceWithTicket(context, valueTicket, cancelTicket)
    }

    override fun reportSpacePageView(
        spaceContextWrapper: SpaceContextWrapperApi,
        pageType: String, enabled: Boolean, fromPage: String?, fromMethod: String?, fromModule: String?
    ) {
        // fromPage, fromMethod and fromModule are all nullable Strings in a row. Nulls are
        // forwarded unchanged, and swapped arguments would not be caught at compile time.
        delegate?.reportSpacePageView(spaceContextWrapper, pageType, enabled, fromPage, fromMethod, fromModule)
    }

    override fun reportSpaceEvent(
        spaceContextWrapper: SpaceContextWrapperApi,
        page: String, eventName: String?, eventDesc: String?, fromPage: String?, method: String?
    ) {
        // eventName, eventDesc, fromPage and method are all nullable Strings passed by position.
        // Their order must match SpaceNavigator.
        delegate?.reportSpaceEvent(spaceContextWrapper, page, eventName, eventDesc, fromPage, method)
    }

    override fun openSpaceWithMode(spaceContextWrapper: SpaceContextWrapperApi, mode: String?) {
        delegate?.openSpaceWithMode(spaceContextWrapper, mode)
    }

    override fun setSpaceTabIndex(spaceContextWrapper: SpaceContextWrapperApi, tab: String?, index: Int?) {
        delegate?.setSpaceTabIndex(spaceContextWrapper, tab, index)
    }

    override fun moveAssetsBetweenSpaces(
        context: Context,
        fromSpaceContext: SpaceContext,
        toSpaceContext: SpaceContext,
        assetEntries: List<AssetEntry>,
        fromPage: String,
        sourceType: Int, targetType: Int
    ) {
        // The from and to space contexts share a type, and so do sourceType and targetType.
        // Swapping either pair still compiles, so the order here must stay aligned with the
        // signature.
        delegate?.moveAssetsBetweenSpaces(context, fromSpaceContext, toSpaceContext, assetEntries, fromPage, sourceType, targetType)
    }

    override fun openSpaceWithRequest(context: Context, requestCode: Int) {
        delegate?.openSpaceWithRequest(context, requestCode)
    }

    override fun openSpaceWithFullParams(
        context: Context,
        toPage: String, fromPage: String, fromMethod: String, fromModule: String?, fromChannelId: String?, code: CarrierProtocol?, signCode: String?, from: String?, isSspace: Boolean, haveFlag: Int, isFromRemote: Boolean, showGuide: Boolean
    ) {
        // This is the longest positional list in the proxy. Several String and String? parameters
        // are adjacent, as are the Booleans isFromRemote and showGuide. Every argument has to stay
        // in exactly the declared order.
        delegate?.openSpaceWithFullParams(context, toPage, fromPage, fromMethod, fromModule, fromChannelId, code, signCode, from, isSspace, haveFlag, isFromRemote, showGuide)
    }

    override fun pickAssetsWithTitle(
        spaceContext: SpaceContext,
        context: Context,
        pickMode: JsonPolymorphic,
        i: Int,
        mediaType: Int,
        assetListCallback: AssetListCallback?,
        title: String?,
        enableLayoutLimit: Boolean
    ) {
        delegate?.pickAssetsWithTitle(spaceContext, context, pickMode, i, mediaType, assetListCallback, title, enableLayoutLimit)
    }

    override fun pickAssetsWithOptions(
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
        // This has the same leading arguments as pickAssetsWithTitle, followed by showOriginal.
        // Nullable title and assetListCallback pass through unchanged.
        delegate?.pickAssetsWithOptions(spaceContext, context, pickMode, i, mediaType, assetListCallback, title, enableLayoutLimit, showOriginal)
    }

    override fun pickAssetsForResult(
        spaceContext: SpaceContext,
        context: Context,
        pickMode: JsonPolymorphic,
        i: Int,
        mediaType: Int,
        assetListCallback: AssetListCallback?,
        enableLayoutLimit: Boolean
    ) {
        delegate?.pickAssetsForResult(spaceContext, context, pickMode, i, mediaType, assetListCallback, enableLayoutLimit)
    }

    override fun openSpaceWithAssets(
        spaceContextWrapper: SpaceContextWrapperApi,
        assetList: List<AssetEntry>?
    ) {
        // A null assetList is forwarded as null and is not replaced with an empty list.
        delegate?.openSpaceWithAssets(spaceContextWrapper, assetList)
    }

    override fun addAssets(
        spaceContextWrapper: SpaceContextWrapperApi,
        assetList: List<AssetEntry>?,
        from: String?,
        extra: String?
    ) {
        // A null assetList, from or extra reaches the delegate unchanged.
        delegate?.addAssets(spaceContextWrapper, assetList, from, extra)
    }

    override fun selectSpaceById(spaceContextWrapper: SpaceContextWrapperApi, spaceId: Long) {
        delegate?.selectSpaceById(spaceContextWrapper, spaceId)
    }

    override fun openCancellationPolicy(context: Context) {
        delegate?.openCancellationPolicy(context)
    }

    override fun openCancellationConfirm(context: Context, valueTicket: String, cancelTicket: String) {
        delegate?.openCancellationConfirm(context, valueTicket, cancelTicket)
    }
}
