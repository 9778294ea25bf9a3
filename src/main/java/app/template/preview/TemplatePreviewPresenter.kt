/*
 * Opens the photo picker for a movie template, logging entry with a code for single-photo
 * templates, and on a pick passes the chosen assets through TransferCache and opens the
 * "//mv/preview" route with the template's effect id. It also marks templates as favorites in its
 * coroutine scope, publishing the outcome through favoriteState.
 */
package app.template.preview

import android.content.Context
import androidx.lifecycle.MutableLiveData
import cn.lorriren.domain.core.entity.AssetEntry
import app.album.ui.AssetListCallback
import app.album.ui.JsonPolymorphic.EmptyTypeD as SynoRio
import app.router.Router
import app.cache.MovieEngineHolder
import app.events.Monitor
import app.space.SpaceContext
import app.effect.SynoRioTemplate
import app.space.ui2.CoroutineViewModel
import app.presentation.common.InitMvAction
import app.space.ui2.SpaceContextWrapper
import app.space.ui2.SpaceNavigatorProxy
import app.cache2.TransferCache
import kotlinx.coroutines.launch

class TemplatePreviewPresenter : CoroutineViewModel() {

    val favoriteState = MutableLiveData<Boolean>()

    fun openPreview(spaceContext: SpaceContext, context: Context, template: SynoRioTemplate, initedAssets: List<AssetEntry>) {
        val extraInfo = template.extraInfo
        // Code "1" is logged only when photo_max and photo_min are both 1. For example, max 1 and
        // min 1 log "1", and max 1 with min 0 or a null extraInfo log "2".
        if (extraInfo != null && extraInfo.photo_max == 1) {
            val extraInfo2 = template.extraInfo
            if (extraInfo2 != null && extraInfo2.photo_min == 1) {
                Monitor.logGroup34("enter", "1", template.effectId)
            } else {
                Monitor.logGroup34("enter", "2", template.effectId)
            }
        } else {
            Monitor.logGroup34("enter", "2", template.effectId)
        }
        val pickMode = SynoRio()
        val templateExtraInfo = template.extraInfo
        // A missing extraInfo gives limits of 0 for both counts.
        val maxCount = templateExtraInfo?.photo_max ?: 0
        val templateExtraInfo2 = template.extraInfo
        val minCount = templateExtraInfo2?.photo_min ?: 0
        // If no navigator delegate is set, the safe call does nothing: the entry is still logged,
        // but no picker opens.
        SpaceNavigatorProxy.delegate?.openPickWithCallback(
            spaceContext,
            context,
            pickMode,
            maxCount,
            minCount,
            object : AssetListCallback() {
                override fun getAssetList(): MutableList<AssetEntry> {
                    // Hands the picker the given list as its starting selection.
                    return initedAssets as MutableList<AssetEntry>
                }

                override fun allowsEmpty(): Boolean {
                    return true
                }

                override fun onResult(list: MutableList<AssetEntry>) {
                    Monitor.logGroup34("synorio", 2, template.effectId)
                    val context2 = context
                    val spaceContext = spaceContext
                    val wrapper = SpaceContextWrapper(context2, spaceContext)
                    val str = template.effectId
                    val transferCache = TransferCache.getInstance()
                    // The picked list travels through TransferCache under "MvPreview" and only the
                    // effect id goes in the intent, so the entry must be stored before
                    // route.open().
                    transferCache.put2("MvPreview", InitMvAction(list))
                    val route = Router.navigate(wrapper, "//mv/preview", null)
                    route.intent.putExtra("effect_id", str)
                    route.open()
                }
            },
            false
        )
    }

    /** Marks the template a favorite; favoriteState gets whether it was stored. */
    fun setFavorite(context: Context, templateId: String) {
        scope.launch {
            // Always passes true, so this marks a template but never clears the mark.
            MarkFavoriteTemplateJob(MovieEngineHolder.getRegistry().movieTemplateRepository, templateId, true, this@TemplatePreviewPresenter).run()
        }
    }
}
