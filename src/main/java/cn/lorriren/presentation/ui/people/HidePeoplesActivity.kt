/*
 * Hosts a HiddenPeopleFragment in the container view under the title 已隐藏的人物, reusing the
 * peoples_activity layout.
 */
package cn.lorriren.presentation.ui.people

import android.os.Bundle
import app.res2.LayoutIds
import app.res2.ViewIds
import app.people.ui.HiddenPeopleFragment
import cn.lorriren.presentation.base.AbsToolbarActivity

class HidePeoplesActivity : AbsToolbarActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(LayoutIds.peoples_activity)
    // Skipped on recreation because the fragment manager restores the existing fragment.
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction().add(ViewIds.container, HiddenPeopleFragment()).commit()
    }
    title = "已隐藏的人物"
  }
}
