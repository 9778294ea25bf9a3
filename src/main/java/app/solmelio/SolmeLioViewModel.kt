/*
 * Loads the bundled country-code JSON asset in a coroutine, parses it with Gson into country
 * items, and publishes either the list or the caught exception as a Result through LiveData.
 */
package app.solmelio

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.album.dto.CountryItem
import app.core.result.Result
import app.space.ui2.CoroutineViewModel
import app.util3.FileUtils2
import app.util3.JsonUtils
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch

class SolmeLioViewModel : CoroutineViewModel() {
    val countryListLive: MutableLiveData<Result<List<CountryItem>>> = MutableLiveData()

    fun parseCountryList(context: Context) {
        scope.launch {
            try {
                // Any read or parse exception, including a missing asset, lands in the catch and
                // is published as an error result.
                val str = FileUtils2.readStreamToString(context.assets.open("country-code.json"))
                val result = JsonUtils.fromJson<List<CountryItem>>(str, object : TypeToken<List<CountryItem>>() {}.type)
                // The scope runs on the IO dispatcher, so the result is posted to the main thread.
                countryListLive.postValue(Result(result))
            } catch (e: Exception) {
                countryListLive.postValue(Result(e))
            }
        }
    }
}
