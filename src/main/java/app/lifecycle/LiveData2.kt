package app.lifecycle

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * A MutableLiveData that view models update from any thread: setting a value (or update) sets it at once on
 * the main thread and posts it from others.
 */
open class LiveData2<T> : MutableLiveData<T>() {

    override fun setValue(value: T?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value)
        } else {
            postValue(value)
        }
    }

    fun update(value: T) {
        setValue(value)
    }
}
