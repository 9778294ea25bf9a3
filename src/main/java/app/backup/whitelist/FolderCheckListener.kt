/*
 * Reacts to a folder switch toggle by updating the stored whitelist and the view model's
 * selected-path set, then re-emitting that set.
 */
package app.backup.whitelist

import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

class FolderCheckListener(private val fragment: PhotoLibWhiteListFragment) :
  WhiteListAdapter.OnSwitchClickListener {
  override fun onCheckedChanged(isChecked: Boolean, path: String) {
    val vm = fragment.viewModel
    if (isChecked) {
      vm.whiteListRepo.addPhotoLib(path)
      vm.selectedPaths.add(path)
      vm.selectedPathsSubject.onNext(vm.selectedPaths)
    } else {
      // Removal runs on the io scheduler, but adding runs on the caller's thread.
      Single.just(path).doOnSuccess { vm.whiteListRepo.removePhotoLib(it) }.subscribeOn(Schedulers.io()).subscribe()
      vm.selectedPaths.remove(path)
      vm.selectedPathsSubject.onNext(vm.selectedPaths)
    }
  }
}
