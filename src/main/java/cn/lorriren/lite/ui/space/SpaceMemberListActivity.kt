/*
 * Lists the members of a space in one of five page modes chosen by an int intent extra, and runs
 * the matching member action when the user confirms. The mode sets the title and whether the list
 * opens in view or edit selection. It also picks the LiveData of (multi-select flag, members) that
 * feeds SpaceMemberAdapter. Edit pages open an action mode at once; on view pages the multi-select
 * flag adds a menu item that opens it. Confirming in the action mode launches a transfer, manager
 * update or removal on the view model's scope and closes the screen. Finishing the action mode
 * resets all selections.
 */
package cn.lorriren.lite.ui.space

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.ResourceIds
import app.space.ui.getManagers
import app.space.ui.NoOpBooleanHandler
import app.space.ui.PageType
import app.space.ui.RemoveMembersUseCase
import app.space.ui.SpaceMemberAdapter
import app.space.ui.SpaceMemberItem
import app.space.ui.SpaceMemberViewModel
import app.space.ui.TransferOwnerCoroutine
import app.space.ui.UpdateManagersCoroutine
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.presentation.ui.widgets.actionMode.AbsActionModeCallBack
import cn.lorriren.presentation.ui.widgets.actionMode.PrimaryActionCallBack
import kotlinx.coroutines.launch
import app.util2.CommonUtils
import tc.lorriren.R

class SpaceMemberListActivity : AbsToolbarActivity() {
    private lateinit var pageType: PageType
    private lateinit var adapter: SpaceMemberAdapter
    private lateinit var spaceMemberViewModel: SpaceMemberViewModel
    private var multiSelectEnabled: Boolean = false

    private val actionModeCallBack: PrimaryActionCallBack<List<SpaceMemberItem>> =
        PrimaryActionCallBack<List<SpaceMemberItem>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_space_member_list)

        // Values 0 to 4 map to the five modes; a missing or unknown extra falls back to
        // MEMBER_LIST.
        pageType = when (intent.getIntExtra("space_member_page_type", 0)) {
            0 -> PageType.MEMBER_LIST
            1 -> PageType.SET_MANAGER
            2 -> PageType.MANAGER_LIST
            3 -> PageType.TRANSFER_OWNER
            4 -> PageType.REMOVE_MEMBER
            else -> PageType.MEMBER_LIST
        }

        title = when (pageType) {
            PageType.MEMBER_LIST -> "群成员"
            PageType.SET_MANAGER -> "管理员设置"
            PageType.MANAGER_LIST -> "管理员名单"
            PageType.TRANSFER_OWNER -> "群主转让"
            PageType.REMOVE_MEMBER -> "删除成员"
        }

        // spaceHolder is the factory, so the view model is shared through this activity's
        // ViewModelProvider.
        spaceMemberViewModel = ViewModelProvider(this, spaceHolder)[SpaceMemberViewModel::class.java]

        val selectMode = when (pageType) {
            PageType.MEMBER_LIST, PageType.MANAGER_LIST -> SpaceMemberAdapter.SelectMode.VIEW
            else -> SpaceMemberAdapter.SelectMode.EDIT
        }

        // The transfer page passes 1 to the adapter, since only one new owner can be picked; every
        // other page passes -1.
        val maxCount = if (pageType == PageType.TRANSFER_OWNER) 1 else -1
        adapter = SpaceMemberAdapter(maxCount, title.toString())
        findViewById<RecyclerView>(ResourceIds.rv_member_list).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(ResourceIds.rv_member_list).adapter = adapter
        spaceMemberViewModel.observeMembersChange(pageType)

        // The when picks the LiveData to observe. The manager list launches its fetch and observes
        // pendingMembers; every other page observes what getSpaceMembers returns.
        when (pageType) {
            PageType.MANAGER_LIST -> {
                // getManagers is launched and not awaited, so the manager list is filled through
                // pendingMembers once the fetch completes.
                spaceMemberViewModel.scope.launch { spaceMemberViewModel.getManagers() }
                spaceMemberViewModel.pendingMembers
            }

            else -> {
                spaceMemberViewModel.getSpaceMembers(pageType)
            }
        }.observe(this, Observer {
            // Only this observer writes the flag, and onPrepareOptionsMenu reads it to decide
            // whether to add the multi-select entry.
            multiSelectEnabled = it.first
            adapter.setMembers(multiSelectEnabled, it.second)
        })

        actionModeCallBack.onActionItemClickListener = object : AbsActionModeCallBack.OnActionItemClickListener {
            override fun onActionItemClick(item: MenuItem) {
                // Only the confirm item runs a member action and closes the screen; any action
                // item ends the action mode.
                if (item.itemId == R.id.confirm) {
                    val checkedItems = adapter.getSelectedMembers()
                    when (pageType) {
                        PageType.TRANSFER_OWNER -> {
                            // Without a selection nothing is launched; otherwise only the first
                            // selected member is passed as the new owner.
                            checkedItems.takeIf { it.isNotEmpty() }?.let {
                                spaceMemberViewModel.scope.launch { TransferOwnerCoroutine(spaceMemberViewModel, it.first()) {
                                    yes -> if (yes) {
                                        CommonUtils.showToast(this@SpaceMemberListActivity, "转让成功")
                                    } else {
                                        CommonUtils.showToast(this@SpaceMemberListActivity, "转让失败")
                                    }
                                }.run() }
                            }
                        }

                        PageType.SET_MANAGER -> {
                            // All selected members go to UpdateManagersCoroutine, and the callback
                            // toasts success or failure from its boolean result.
                            spaceMemberViewModel.scope.launch { UpdateManagersCoroutine(checkedItems, spaceMemberViewModel) {
                                result -> if (result) {
                                    CommonUtils.showToast(this@SpaceMemberListActivity, "设置成功")
                                } else {
                                    CommonUtils.showToast(this@SpaceMemberListActivity, "设置失败")
                                }
                            }.run() }
                        }

                        // Removal runs with NoOpBooleanHandler, so no result is shown to the user.
                        PageType.REMOVE_MEMBER -> spaceMemberViewModel.scope.launch(
                            block = RemoveMembersUseCase(
                                checkedItems, spaceMemberViewModel, NoOpBooleanHandler
                            )
                        )

                        else -> {}
                    }
                    // finish runs right after the launch and does not wait for the coroutine's
                    // result.
                    finish()
                }
                actionModeCallBack.finishActionMode()
            }
        }

        actionModeCallBack.onActionModeFinishListener = object : AbsActionModeCallBack.OnActionModeFinishListener {
            override fun onActionModeFinish() {
                // Leaving the action mode returns the adapter to view mode and clears every
                // member's selected flag, so a later edit session starts with nothing checked.
                adapter.selectMode = SpaceMemberAdapter.SelectMode.VIEW
                adapter.notifyDataSetChanged()
                if (adapter.members.isNotEmpty()) {
                    (0 until adapter.members.size).forEach {
                        adapter.members[it].selected = false
                    }
                    adapter.notifyItemRangeChanged(0, adapter.members.size)
                }
            }
        }

        adapter.actionModeCallBack = actionModeCallBack
        // Edit pages open the action mode straight away, with the same menu and title the
        // multi-select item uses.
        if (selectMode == SpaceMemberAdapter.SelectMode.EDIT) {
            adapter.enterEditMode(-1)
            actionModeCallBack.startActionMode(
                findViewById(ResourceIds.rv_member_list),
                R.menu.menu_space_member_list,
                title.toString()
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item is matched by its title, because it is added in onPrepareOptionsMenu without an
        // id.
        if (item.title == "多选") {
            adapter.enterEditMode(-1)
            actionModeCallBack.startActionMode(
                findViewById(ResourceIds.rv_member_list),
                R.menu.menu_space_member_list,
                title.toString()
            )
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The item is only added while the latest emission enabled multi-select.
        if (multiSelectEnabled) menu?.add("多选")?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onPrepareOptionsMenu(menu)
    }
}
