package app.effect.preview

import android.content.Context
import app.cache.MovieEngineHolder
import app.effect.MvEffectPackage
import app.space.ui2.CoroutineViewModel
import app.core.result.Result
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData

class EffectImageMoreViewModel : CoroutineViewModel() {
    private val toolsTemplates = MutableLiveData<Result<List<MvEffectPackage>>>()
    private val qualityTemplates = MutableLiveData<Result<List<MvEffectPackage>>>()
    /**
     * Each call starts a new load and returns the same field. Failures are wrapped in Result
     * instead of being thrown.
     */
    fun getImageQualityTemplateList(context: Context): MutableLiveData<Result<List<MvEffectPackage>>> {
        scope.launch {
            try {
                val data = MovieEngineHolder.getInstance().templateRepository
                    .loadAllEffectPackages()
                qualityTemplates.a(Result(data))
            } catch (ex: Exception) {
                qualityTemplates.a(Result(ex))
            }
        }
        return qualityTemplates
    }


    /**
     * Uses the cached packages, while the quality list loads all packages.
     */
    fun getImageToolsTemplateList(context: Context): MutableLiveData<Result<List<MvEffectPackage>>> {
        scope.launch {
            try {
                val data = MovieEngineHolder.getInstance().templateRepository
                    .loadCachedEffectPackages()
                toolsTemplates.a(Result(data))
            } catch (ex: Exception) {
                toolsTemplates.a(Result(ex))
            }
        }
        return toolsTemplates
    }
}
