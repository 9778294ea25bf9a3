/*
 * Picks a bottom-menu resource id from the current space type and, for mosaic screens, also from
 * the mosaic context. getMenuForMosaic hands most contexts to the two library helpers and gives
 * album-like and no-backup contexts their own space-type tables.
 */
package app.decoration

import app.asset.query.MosaicContext
import app.asset.query.SectionType
import app.space.SpaceContext
import tc.lorriren.R

object MenuUtils {

    /**
     * Share and privacy spaces get their own menus; every other space type, including MY and TEST,
     * gets the plain photo library menu.
     */
    @JvmStatic
    fun getLibraryMenu(spaceContext: SpaceContext): Int {
        return when (spaceContext.spaceType) {
            SpaceContext.SpaceType.SHARE -> R.menu.menu_bottom_share_photo_lib
            SpaceContext.SpaceType.PRIVACY -> R.menu.menu_secure_photo_lib
            else -> R.menu.menu_bottom_photo_lib
        }
    }

    /**
     * Gives the same resource as getLibraryMenu for every space type.
     */
    @JvmStatic
    fun getDefaultLibraryMenu(spaceContext: SpaceContext): Int {
        return when (spaceContext.spaceType) {
            SpaceContext.SpaceType.SHARE -> R.menu.menu_bottom_share_photo_lib
            SpaceContext.SpaceType.PRIVACY -> R.menu.menu_secure_photo_lib
            else -> {
                R.menu.menu_bottom_photo_lib
            }
        }
    }

    @JvmStatic
    fun getMenuForMosaic(spaceContext: SpaceContext, mosaicCtx: MosaicContext): Int {
        // Branches are tested top to bottom and the first match wins; any context not listed goes
        // to getLibraryMenu.
        return when {
            mosaicCtx == MosaicContext.lib -> getLibraryMenu(spaceContext)
            mosaicCtx == SectionType.recycler -> R.menu.fragment_recycler_bottom_menu
            // Hidden, favorite and album share one table. For example, an album in a PRIVACY space
            // gives menu_secure_album, and one in a TEST space takes the else branch to
            // menu_bottom_photo_lib.
            mosaicCtx == SectionType.hidden || mosaicCtx == SectionType.favorite
                || mosaicCtx == SectionType.album -> when (spaceContext.spaceType) {
                SpaceContext.SpaceType.MY -> R.menu.fragment_album_bottom_menu
                SpaceContext.SpaceType.SHARE -> R.menu.menu_bottom_share_photo_album
                SpaceContext.SpaceType.PRIVACY -> R.menu.menu_secure_album
                else -> R.menu.menu_bottom_photo_lib
            }
            mosaicCtx == MosaicContext.backup -> getLibraryMenu(spaceContext)
            mosaicCtx == SectionType.directory -> getDefaultLibraryMenu(spaceContext)
            mosaicCtx == SectionType.moment -> getLibraryMenu(spaceContext)
            mosaicCtx == SectionType.momentEvaluate -> getLibraryMenu(spaceContext)
            // No-backup handles only MY and TEST spaces; SHARE, PRIVACY or any other type reaches
            // the throw.
            mosaicCtx == SectionType.noBackup -> when (spaceContext.spaceType) {
                SpaceContext.SpaceType.MY -> R.menu.menu_bottom_photo_no_backup
                SpaceContext.SpaceType.TEST -> R.menu.menu_bottom_photo_lib
                else -> {
                    // The exception message includes the whole space context.
                    throw IllegalStateException("no_backup has no space context : $spaceContext")
                }
            }
            mosaicCtx == SectionType.people -> getDefaultLibraryMenu(spaceContext)
            mosaicCtx == MosaicContext.pick -> getLibraryMenu(spaceContext)
            mosaicCtx == SectionType.tag -> getDefaultLibraryMenu(spaceContext)
            else -> getLibraryMenu(spaceContext)
        }
    }
}
