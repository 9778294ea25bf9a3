/*
 * A ViewModel bound to one space context. It collects Rx subscriptions in a CompositeDisposable
 * that is disposed on clear, and asks ServiceLocator for the space's component on every access.
 */
package app.space.ui2

import androidx.lifecycle.ViewModel
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.space.di.SpaceComponent
import io.reactivex.disposables.CompositeDisposable

open class SpaceViewModel(val spaceContext: SpaceContext) : ViewModel() {
    val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
    }

    val spaceComponent: SpaceComponent
        get() = ServiceLocator.getSpaceComponent(spaceContext)

    fun getComponent(): SpaceComponent = spaceComponent
}
