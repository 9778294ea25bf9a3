/*
 * Fetches SynoRio templates from the repository of SynoRioDi.getProvider() in a background
 * coroutine and publishes them through the templates LiveData. PickPhotosCallback ties a chosen
 * template to a photo pick: when the picker returns, it hands the picked entries and that template
 * to gotoMovieTemplateBrowser. That method records a tracking event first and then opens SynoRio
 * with the template id.
 */
package cn.lorriren.lite.ui.synorio.vm

import android.arch.lifecycle.MutableLiveData
import android.content.Context
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.synorio.di.SynoRioDi
import cn.lorriren.synorio.domain.SynoRioTemplate
import app.space.ui2.CoroutineViewModel
import cn.lorriren.presentation.base.MusicAlbumHelper
import cn.lorriren.presentation.base.SpaceContextWrapperImpl
import cn.lorriren.presentation.ui.pick.PickCallback
import cn.lorriren.utils.tracker.EventTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TemplatesViewModel: CoroutineViewModel() {

    val templates = MutableLiveData<List<SynoRioTemplate>>()

    fun getAllSynoRioTemplates() {
        coroutineScope.launch {
            try {
                // get templates
                val repository = SynoRioDi.getProvider().repository
                val templates = repository.getSynoRioTemplates()
                withContext(Dispatchers.Main) {
                    // The this@ qualifier is needed because the local templates shadows the
                    // property.
                    this@TemplatesViewModel.templates.postValue(templates)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    class PickPhotosCallback(private val model: TemplatesViewModel,
                             private val context: Context,
                                  private val spaceContext: SpaceContext,
                                  private val template: SynoRioTemplate
    ) : PickCallback() {
        override fun onResult(entries: MutableList<AssetEntry>?) {
            // entries may be null and is passed on unchanged.
            gotoMovieTemplateBrowser(context, spaceContext, template, entries)
        }

        override fun isSendDataEditable(): Boolean {
            return true
        }
    }

    companion object {

        /**
         * Lets Java callers use TemplatesViewModel.gotoMovieTemplateBrowser without going through
         * Companion.
         */
        @JvmStatic
        fun gotoMovieTemplateBrowser(context: Context, spaceContext: SpaceContext, template: SynoRioTemplate, entries: List<AssetEntry>?) {
            EventTracker.trackEvent("synorio", 2)
            MusicAlbumHelper.openSynoRio(SpaceContextWrapperImpl(context, spaceContext),
                    entries, template.id, "templates_poster")
        }

    }

}
