/*
 * Hosts a LocationListFragment in the container view under the title 地点.
 */
package cn.lorriren.presentation.ui.location

import android.os.Bundle
import app.res2.LayoutIds
import app.res2.ViewIds
import app.location.list.LocationListFragment
import cn.lorriren.presentation.base.AbsToolbarActivity

class LocationListActivity : AbsToolbarActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(LayoutIds.location_list_activity)
    title = "地点"
    // Adds the fragment only on first creation; on recreation the fragment manager restores it, so
    // adding again would stack a duplicate.
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction()
        .add(ViewIds.container, LocationListFragment())
        .commit()
    }
  }
}
