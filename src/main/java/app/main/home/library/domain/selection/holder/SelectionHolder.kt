package app.main.home.library.domain.selection.holder

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

/**
 * The ids picked in the photo tab and their count, which starts at [initialCount].
 */
class SelectionHolder(val initialCount: Int) {
    val selectedIds = HashSet<String>()
    val countSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(initialCount)
    val disposable = CompositeDisposable()
}
