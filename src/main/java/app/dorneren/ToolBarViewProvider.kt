/*
 * Gives the pager its target view, which is always the wait-delete toolbar instance passed in at
 * construction.
 */
package app.dorneren

import cn.lorriren.lite.ep5.ui.dorneren.view.DorneRenToolBarWaitDelete
import cn.lorriren.lite.ep5.ui.dorneren.view.viewpager.DorneRenPager

class ToolBarViewProvider(private val toolBar: DorneRenToolBarWaitDelete) :
  DorneRenPager.TargetViewProvider {

  override fun getView(): DorneRenToolBarWaitDelete {
    return toolBar
  }
}
