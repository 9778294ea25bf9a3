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
                // Any read or JSON error lands in the catch and is posted as an error Result
                // instead of crashing.
                val str = FileUtils2.readStreamToString(context.assets.open("country-code.json"))
                val result = JsonUtils.fromJson<List<CountryItem>>(str, object : TypeToken<List<CountryItem>>() {}.type)
                // Assigning value directly requires this coroutine to run on the main thread.
                countryListLive.value = Result(result)
            } catch (e: Exception) {
                countryListLive.value = Result(e)
            }
        }
    }
}
