/*
 * Maps a mosaic context and a space to the grid adapter and the preview fragment that show it.
 * createAdapter chooses by context alone and wraps a context-specific delegate in one of four
 * adapter types. createLoader first lets a share or privacy space override the context, then
 * chooses a fragment by context, with PreviewFragment.newInstance as the fallback. In both methods
 * the branches are tested in order, so the first matching condition wins.
 */
package app.moment.ui3

import android.app.Activity
import android.os.Bundle
import app.album.list.AlbumPreviewFragment
import app.feed.preview.FeedPreviewFragment
import app.privacy.PrivacyPreviewFragment
import app.moment.holder.EmptyBackupFragment
import app.moment.holder.NoBottomMenuFragment
import app.moment.holder.PreviewBackupFragment
import app.moment.holder.TagPhotosPreviewFragment
import app.trash.TrashRecyclerFragment
import app.space.SpaceContext
import app.asset.query.AutoBackupAdapter
import app.asset.query.AutoBackupDelegate
import app.asset.query.BackupDelegate
import app.asset.query.CoverAdapter
import app.asset.query.GridMosaicFactory
import app.asset.query.MediaAdapter
import app.asset.query.MosaicAdapter
import app.asset.query.PeopleHeaderDelegate
import app.asset.query.SectionAdapter
import app.asset.query.SectionAdapterFactory
import app.asset.query.MosaicContext
import app.asset.query.SectionType
import app.album.ui.AssetPickFragment
import ui.pick.grid.PickDelegate
import ui.pick.grid.PickPreviewAdapter
import app.preview.detail.PreviewFragment

object SpaceFragmentFactory : SectionAdapterFactory {
    override fun createAdapter(
        acs: Activity, context: MosaicContext, spaceContext: SpaceContext
    ): MosaicAdapter {
        // A context missing from every branch, such as SectionType.localNew or
        // SectionType.gallery, gets a plain SectionAdapter; to move a context to another adapter,
        // remove it from its current branch, because an earlier match shadows a later one.
        return when {
            // This is the only branch whose adapter, RecommendMomentAdapter, is wrapped in
            // RecommendMomentPopup.
            context == MosaicContext.lib || context == SectionType.shareSpace || context == SectionType.video || context == SectionType.gif || context == SectionType.screenshot || context == SectionType.location || context == SectionType.cloudDirectory ->
                RecommendMomentPopup(
                    acs, RecommendMomentAdapter(spaceContext, context)
                )
            // SectionType.tag, for example, gets BackupDelegate here, and createLoader sends the
            // same context to PreviewBackupFragment.
            context == MosaicContext.backup || context == SectionType.download || context == SectionType.noBackup || context == SectionType.tag || context == SectionType.hidden || context == SectionType.favorite || context == SectionType.entity || context == SectionType.moment ->
                MediaAdapter(acs, BackupDelegate(spaceContext, context))
            context == SectionType.directory ->
                MediaAdapter(acs, AutoBackupDelegate(spaceContext, context))
            context == SectionType.people ->
                MediaAdapter(acs, PeopleHeaderDelegate(spaceContext, context))
            context == SectionType.album ->
                MediaAdapter(acs, AutoBackupAdapter(spaceContext, context))
            // createLoader splits these five: othersClean, midaTra and similarClean open
            // TagPhotosPreviewFragment, pick opens AssetPickFragment, and dorneRen opens
            // NoBottomMenuFragment.
            context == SectionType.othersClean || context == SectionType.midaTra || context == SectionType.similarClean || context == SectionType.dorneRen || context == MosaicContext.pick ->
                PickPreviewAdapter(acs, PickDelegate(spaceContext, context))
            context == SectionType.momentEvaluate -> MosaicAdapter(
                acs, CoverAdapter(spaceContext, context)
            )
            context == SectionType.recycler -> MosaicAdapter(
                acs, GridMosaicFactory(spaceContext, context)
            )
            else -> MosaicAdapter(acs, SectionAdapter(spaceContext, context))
        }
    }

    override fun createLoader(
        context: MosaicContext, spaceContext: SpaceContext
    ): PreviewFragment {
        // Space type is checked before any context, so a SHARE space always gets
        // FeedPreviewFragment and a PRIVACY space always gets PrivacyPreviewFragment, whatever the
        // context; other space types fall through to the context checks.
        when (spaceContext.type) {
            SpaceContext.SpaceType.SHARE -> {
                return FeedPreviewFragment.FACTORY.create(context, spaceContext, null)
            }
            SpaceContext.SpaceType.PRIVACY -> {
                val fragment = PrivacyPreviewFragment()
                fragment.mosaicCtx = context
                return fragment
            }
            else -> {}
        }
        when {
            // The arguments Bundle stays empty; only mosaicCtx carries the context, and
            // spaceContext is not passed.
            context == SectionType.othersClean || context == SectionType.midaTra || context == SectionType.similarClean -> {
                val args = Bundle()
                val fragment = TagPhotosPreviewFragment()
                fragment.arguments = args
                fragment.mosaicCtx = context
                return fragment
            }
            context == MosaicContext.pick -> {
                val args = Bundle()
                val fragment = AssetPickFragment()
                fragment.arguments = args
                fragment.mosaicCtx = context
                return fragment
            }
            // Created through newInstance with both values instead of having mosaicCtx set here.
            context == SectionType.hidden || context == SectionType.favorite || context == SectionType.album -> {
                val fragment: AlbumPreviewFragment = AlbumPreviewFragment.newInstance(context, spaceContext)
                return fragment
            }
            context == SectionType.recycler -> {
                val args = Bundle()
                val fragment = TrashRecyclerFragment()
                fragment.arguments = args
                fragment.mosaicCtx = context
                return fragment
            }
            // This branch and the PreviewBackupFragment branch are the only ones that serialize
            // spaceContext into a Bundle themselves, under the key space_context.
            context == SectionType.noBackup -> {
                val fragment: EmptyBackupFragment = EmptyBackupFragment();
                val args = Bundle()
                args.putSerializable("space_context", spaceContext)
                fragment.mosaicCtx = context
                fragment.arguments = args
                return fragment
            }
            // None of these contexts appears in an earlier branch, so order does not shadow them;
            // localNew and gallery also land here, although createAdapter gives them a plain
            // SectionAdapter.
            context == MosaicContext.lib || context == SectionType.shareSpace || context == SectionType.video || context == SectionType.gif || context == SectionType.screenshot || context == SectionType.location || context == SectionType.cloudDirectory || context == SectionType.tag || context == SectionType.entity || context == MosaicContext.backup || context == SectionType.download || context == SectionType.moment || context == SectionType.directory || context == SectionType.people || context == SectionType.localNew || context == SectionType.gallery ->
                run {
                    val fragment: PreviewBackupFragment =
                        PreviewBackupFragment();
                    val args = Bundle()
                    args.putSerializable("space_context", spaceContext)
                    fragment.mosaicCtx = context
                    fragment.arguments = args
                    return fragment
                }
            context == SectionType.dorneRen -> {
                val args = Bundle()
                val fragment = NoBottomMenuFragment()
                fragment.arguments = args
                fragment.mosaicCtx = context
                return fragment
            }
            else -> {
                // Contexts not named above, such as momentEvaluate, fall back to this.
                return PreviewFragment.newInstance(context, spaceContext)
            }
        }
    }
}
