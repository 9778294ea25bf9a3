/*
 * A ViewModel factory that injects the space context. SpaceViewModel subclasses are built
 * reflectively through a public constructor taking one SpaceContext; other classes use the
 * inherited no-argument path.
 */
package app.space.ui2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.space.SpaceContext
import java.lang.reflect.InvocationTargetException

class SpaceViewModelFactory(val spaceContext: SpaceContext) : ViewModelProvider.NewInstanceFactory() {
    /**
     * A spaceId of 0 selects mySpace; any other value, negatives included, selects cloudSpace with
     * that id.
     */
    constructor(spaceId: Long) : this(when (spaceId) {
        0L -> SpaceContext.mySpace()
        else -> SpaceContext.cloudSpace(spaceId)
    }) {
    }

    companion object {
        @JvmStatic
        fun of(spaceContext: SpaceContext) = SpaceViewModelFactory(spaceContext)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A SpaceViewModel subclass without a public SpaceContext constructor fails here instead
        // of falling back. Each reflection failure, including an exception thrown inside the
        // constructor, is wrapped in a RuntimeException naming the class.
        val j: ViewModel = if (SpaceViewModel::class.java.isAssignableFrom(modelClass)) {
            try {
                (modelClass.getConstructor(SpaceContext::class.java).newInstance(spaceContext) as ViewModel)
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e2: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e2)
            } catch (e3: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e3)
            } catch (e4: InvocationTargetException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e4)
            }
        } else {
            super.create(modelClass)
        }
        @Suppress("UNCHECKED_CAST")
        return j as T
    }
}
