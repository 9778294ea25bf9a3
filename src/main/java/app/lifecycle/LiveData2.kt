package app.lifecycle

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * A MutableLiveData that view models update from any thread: update sets the value at once on the
 * main thread and posts it from others.
 */
open class LiveData2<T> : MutableLiveData<T>() {

    fun update(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value)
        } else {
            postValue(value)
        }
    }
}
