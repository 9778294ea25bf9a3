package app.backup.whitelist

import v.a.a0.a
import v.a.q_2

class FolderCheckListener(private val fragment: PhotoLibWhiteListFragment) :
  WhiteListAdapter.OnSwitchClickListener {
  override fun onCheckedChanged(isChecked: Boolean, path: String) {
    val vm = fragment.viewModel
    if (isChecked) {
      vm.whiteListRepo.addPhotoLib(path)
      vm.selectedPaths.add(path)
      // The same mutable set is emitted each time, so subscribers must copy it to keep a snapshot.
      vm.selectedPathsSubject.onNext(vm.selectedPaths)
    } else {
      q_2.b(path).a { vm.whiteListRepo.removePhotoLib(it) }.b(a.c).c()
      vm.selectedPaths.remove(path)
      vm.selectedPathsSubject.onNext(vm.selectedPaths)
    }
  }
}
