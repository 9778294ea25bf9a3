/*
 * Loads two lists of effect packages on the view model's coroutine scope and publishes each result
 * to its own LiveData. Each getter starts a fresh load on every call and returns at once with the
 * same LiveData instance, so observers receive the data later via postValue. One list comes from
 * loading all packages, the other from the cached packages. The context parameters are not used by
 * either getter.
 */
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
     * Calling this twice launches two loads that both post to qualityTemplates, so observers may
     * see two emissions.
     */
    fun getImageQualityTemplates(context: Context): MutableLiveData<Result<List<MvEffectPackage>>> {
        scope.launch {
            try {
                val data = MovieEngineHolder.getRegistry().movieTemplateRepository
                    .loadAllEffectPackages()
                qualityTemplates.postValue(Result(data))
            } catch (ex: Exception) {
                // Failures reach observers as a Result wrapping the exception rather than being
                // thrown, so observers must handle both cases.
                qualityTemplates.postValue(Result(ex))
            }
        }
        return qualityTemplates
    }


    /**
     * The same pattern as the quality getter, but it reads the cached packages instead of loading
     * all of them.
     */
    fun getImageToolsTemplates(context: Context): MutableLiveData<Result<List<MvEffectPackage>>> {
        scope.launch {
            try {
                val data = MovieEngineHolder.getRegistry().movieTemplateRepository
                    .loadCachedEffectPackages()
                toolsTemplates.postValue(Result(data))
            } catch (ex: Exception) {
                toolsTemplates.postValue(Result(ex))
            }
        }
        return toolsTemplates
    }
}
