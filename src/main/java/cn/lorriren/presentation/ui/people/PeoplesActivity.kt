/*
 * Shows the people list fragment and a pinned bar with progress counts from
 * cvProgressInfoProvider, and hides the bar once progress reports finished.
 */
package cn.lorriren.presentation.ui.people

import android.os.Bundle
import app.pelnelia.CvProgressInfo
import app.res2.LayoutIds
import app.res2.StringResources
import app.res2.ViewIds
import app.people.ui.PeoplesFragment
import app.util3.Logger2
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.standard.ui.widget.PinnedBar

class PeoplesActivity : AbsToolbarActivity() {

  lateinit var pinnedBar: PinnedBar
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(LayoutIds.peoples_activity)
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction().add(ViewIds.container, PeoplesFragment()).commit()
    }
    title = "人物"
    pinnedBar = obtainPinnedBar()
    // Initial text shown before the first progress event arrives.
    pinnedBar.setInfoText(StringResources.people_is_people_cving)
    // Observed on the main thread because onProgressChanged touches views; the subscription is
    // kept in compositeDisposable.
    val disposable = getSpaceComponent2().cvProgressInfoProvider().observeProgress().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
      .subscribe(::onProgressChanged)
    compositeDisposable.add(disposable)
  }

  private fun onProgressChanged(allInfo: CvProgressInfo) {
    Logger2.debug("PeoplesActivity", "allInfo $allInfo")

    val isFinish: Boolean = allInfo.finished
    val appearCnt: Int = allInfo.doneCount
    val target: Int = allInfo.totalCount

    if (isFinish) {
      pinnedBar.dismiss()
    } else {
      // Appends the counts to the base string; for example, doneCount 3 and totalCount 10 add
      // "3/10".
      val text = getString(StringResources.people_is_people_cving) + "$appearCnt/$target"
      Logger2.debug("PeoplesActivity", text)
      pinnedBar.setInfoText(text)
      pinnedBar.show()
    }
  }
}
