package app.main.home.library.ui.photo.viewmodel

import androidx.lifecycle.MutableLiveData
import app.moment.factory.MomentManager
import app.moment.importer.MomentEntry
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.space.ui2.SpaceViewModel
import app.util3.Logger2
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The photo tab's moments row: the space's moments, published as items on [moments].
 */
class Ep5PhotoFragmentViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    val storySource: MomentManager = ServiceLocator.getSpaceComponent(spaceContext).momentMgr()

    val moments = MutableLiveData<List<MomentItem>>()

    class MomentItem(val entry: MomentEntry)

    companion object {
        private const val TAG = "Ep5PhotoFragmentVM"

        /** The moments are published on the main thread, where the row reads them. */
        @JvmStatic
        val mScheduler: Scheduler = AndroidSchedulers.mainThread()

        @JvmStatic
        fun onStoriesEmitted(stories: List<MomentEntry>) {
            Logger2.debug(TAG, "stories: ${stories.size}")
        }

        /** A snapshot of the emitted list, so later changes to the source list don't reach the row. */
        @JvmStatic
        fun mapStories(stories: List<MomentEntry>): List<MomentEntry> = ArrayList(stories)

        @JvmStatic
        fun toMomentItems(viewModel: Ep5PhotoFragmentViewModel, stories: List<MomentEntry>): List<MomentItem> =
            stories.map { MomentItem(it) }

        @JvmStatic
        fun publishMoments(viewModel: Ep5PhotoFragmentViewModel, items: List<MomentItem>) {
            viewModel.moments.value = items
        }

        @JvmStatic
        fun onSubscribed(disposable: Disposable) {
            Logger2.debug(TAG, "stories subscribed")
        }
    }
}
