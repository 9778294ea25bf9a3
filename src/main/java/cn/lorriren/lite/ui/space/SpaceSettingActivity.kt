/*
 * Shows and edits the settings of one shared space. onCreate reads the space id from the intent
 * and gets two view models from this activity's ViewModelProvider. It then observes their LiveData
 * streams and sets up the member grid. Each currentSpace emission passes through renderSpaceState,
 * which sets which rows are visible by role and binds every click handler. Handlers either launch
 * a task on the settings view model's coroutineScope or open another page through
 * SpaceNavigatorProxy.delegate. Results come back as Boolean streams that are shown as short
 * messages. Every task reads the spaceId field when it is launched, so that field must be set
 * before any click can run.
 */
package cn.lorriren.lite.ui.space

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.home.ResourceIds
import app.core.home.space.ui.ExitSpaceCallback
import app.core.home.space.ui.ExitSpaceTask
import app.core.home.space.ui.MemberActionListener
import app.core.home.space.ui.MemberSpanSizeLookup
import app.space.ui.PageType
import app.space.ui.SpaceMemberAdapter
import app.space.ui.SpaceMemberViewModel
import app.space.ui.SpaceSettingViewModel
import app.core.home.space.ui.ToggleNotificationTask
import app.core.home.space.ui.ToggleTopTask
import app.space.ui.UpdateAddFeedPermission
import app.space.ui.UpdateCoverTask
import app.space.ui.UpdateJoinPermissionAction
import app.space.ui.UpdateNicknameTask
import module.provider.Space2 as Space
import app.album.ui.AssetListCallback
import app.album.ui.JsonPolymorphic.EmptyTypeB as DefaultPickMode
import app.space.ui2.SpaceNavigatorProxy
import app.util3.FileSizeFormatter
import app.events.Monitor
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import kotlinx.coroutines.launch
import app.util2.z_2
import tc.lorriren.R

class SpaceSettingActivity : AbsToolbarActivity() {
    /**
     * Stays 0 until onCreate reads the intent extra, and stays 0 if the extra is missing. The
     * toggle, permission, cover, nickname, rename and exit tasks all send this field as the target
     * space.
     */
    private var spaceId: Long = 0
    private lateinit var spaceSettingViewModel: SpaceSettingViewModel
    private lateinit var spaceMemberViewModel: SpaceMemberViewModel
    private lateinit var adapter: SpaceMemberAdapter
    /**
     * Index i of this array is both the label and the value sent. showPostPermissionDialog checks
     * item permissionAddActivity, and onPostPermissionSelected sends the tapped index unchanged.
     */
    private val postPermissionOptions = arrayOf("所有成员均可发布动态", "仅允许群主及管理员发布动态", "仅允许群主发布动态")
    /**
     * Uses the same index-equals-value rule for joinApplyPermission. renderSpaceState picks the
     * row label by that value, and onInvitePermissionSelected sends the tapped index.
     */
    private val invitePermissionOptions = arrayOf("允许任何人加入", "需要管理员审核加入", "不允许任何人加入")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_space_setting)
        Monitor.logGroup12("enter")

        // This runs before any observer or handler is attached, so every later task sees the real
        // id. A missing extra gives 0.
        this.spaceId = intent.getLongExtra("key_goto_space_id", 0)
        // Both view models come from this activity as ViewModelStoreOwner with the same factory,
        // so they keep their state across configuration changes.
        spaceSettingViewModel = ViewModelProvider(this, spaceHolder)[SpaceSettingViewModel::class.java]
        spaceMemberViewModel = ViewModelProvider(this, spaceHolder)[SpaceMemberViewModel::class.java]
        setTitle("群设置")
        // The adapter must exist before the member observer below, because that observer writes
        // into it.
        adapter = SpaceMemberAdapter(-1, "")
        // A null space is skipped, so the screen keeps its last rendering. Every non-null space
        // re-runs the full render and rebinds all listeners.
        this.spaceSettingViewModel.currentSpace.observe(this) {
            it?.let {
                renderSpaceState(this, it)
            }
        }
        // The `!!` here, and in the next two observers, throws if the stream ever emits null. Only
        // non-null Booleans may be posted to these streams.
        this.spaceSettingViewModel.editable.observe(this) {
            showCoverResult(it!!)
        }
        this.spaceSettingViewModel.syncing.observe(this) {
            showSettingResult(it!!)
        }
        this.spaceSettingViewModel.joinPermissionResult.observe(this) {
            showSettingResultAgain(it!!)
        }
        // Both calls use PageType.MEMBER_LIST, so the grid shows the plain member list and not the
        // manager or transfer lists.
        this.spaceMemberViewModel.observeMembersChange(PageType.MEMBER_LIST)
        this.spaceMemberViewModel.getSpaceMembers(PageType.MEMBER_LIST).observe(this) {
            // The pair's first and second values go to the adapter together. A null pair throws
            // because of `!!`.
            adapter.setMembers(it!!.first, it.second)
        }
        this.spaceSettingViewModel.spaceName.observe(this) {
            showSpaceName(it)
        }

        // The spaceDescription stream fills the nickname row, the same TextView that
        // renderSpaceState fills from space.nickName. Whichever update arrives last is shown.
        this.spaceSettingViewModel.spaceDescription.observe(this) {
            showNickname(it)
        }
        val manager = SpaceMemberLayoutManager(this)
        val spanSizeLookup = MemberSpanSizeLookup(this)
        // With span index caching on, the span lookup does not have to recompute each item's span
        // index from the start on every layout pass.
        spanSizeLookup.isSpanIndexCacheEnabled = true
        manager.spanSizeLookup = spanSizeLookup
        this.findViewById<RecyclerView>(ResourceIds.rv_member_list).setLayoutManager(manager)
        this.findViewById<RecyclerView>(ResourceIds.rv_member_list).setAdapter(adapter)
        // The listener is set after the adapter is attached. Member clicks reach
        // MemberActionListener only from this point on.
        adapter.listener = MemberActionListener(this)
    }

    /**
     * Only states 1 (member), 2 (manager) and 3 (owner) change visibility. Any other state keeps
     * the current visibility but still binds the values and listeners below. This runs again on
     * every currentSpace emission. No branch resets everything, so a view is shown again only if
     * its branch sets VISIBLE. For example, the state 2 branch never sets space_add_people_line
     * visible after state 1 hid it.
     */
    private fun renderSpaceState(activity: SpaceSettingActivity, space: Space) {
        // Branch labels are set by the inline comments: 1 member, 2 manager, 3 owner.
        when (space.level) {
            1 -> { // member
                this.findViewById<RelativeLayout>(ResourceIds.rl_space_name).visibility = View.GONE
                this.findViewById<View>(ResourceIds.space_transfer_line).visibility = View.GONE
                this.findViewById<RelativeLayout>(ResourceIds.rl_space_transfer).visibility = View.GONE
                this.findViewById<RelativeLayout>(ResourceIds.rl_space_usage).visibility = View.GONE
                this.findViewById<View>(ResourceIds.space_usage_line).visibility = View.GONE
                this.findViewById<RelativeLayout>(ResourceIds.rl_space_invite).visibility = View.GONE
                this.findViewById<RelativeLayout>(ResourceIds.rl_space_manager).visibility = View.GONE
                this.findViewById<RelativeLayout>(ResourceIds.rl_smart_add_photo).visibility = View.GONE
                this.findViewById<View>(ResourceIds.smart_add_photo_line).visibility = View.GONE
                this.findViewById<View>(ResourceIds.space_add_people_line).visibility = View.GONE
                // State 1 sets the label and click listener on rl_space_manager even though it hid
                // that row above, so the row works as soon as a later branch shows it.
                this.findViewById<TextView>(ResourceIds.tv_space_manager).text = "管理员名单"
                this.findViewById<RelativeLayout>(ResourceIds.rl_space_manager).setOnClickListener {
                    openMemberManagerList(it)
                }
                this.findViewById<RelativeLayout>(ResourceIds.rl_post_permission).visibility = View.GONE
                this.findViewById<View>(ResourceIds.space_QRCode_line).visibility = View.GONE
                this.findViewById<View>(ResourceIds.space_usage_line).visibility = View.GONE
                this.findViewById<View>(ResourceIds.space_transfer_line).visibility = View.GONE
                this.findViewById<View>(ResourceIds.space_invite_line).visibility = View.GONE
                this.findViewById<View>(ResourceIds.post_permission_line).visibility = View.GONE
            }
            2 -> { // manager
                this.findViewById<RelativeLayout>(ResourceIds.rl_space_name).visibility = View.VISIBLE
                this.findViewById<View>(ResourceIds.space_invite_line).visibility = View.GONE
                this.findViewById<RelativeLayout>(ResourceIds.rl_space_invite).visibility = View.GONE
                this.findViewById<TextView>(ResourceIds.tv_space_manager).text = "管理员名单"
                this.findViewById<RelativeLayout>(ResourceIds.rl_smart_add_photo).visibility = View.GONE
                this.findViewById<View>(ResourceIds.smart_add_photo_line).visibility = View.GONE
                this.findViewById<View>(ResourceIds.space_transfer_line).visibility = View.GONE
                this.findViewById<RelativeLayout>(ResourceIds.rl_space_transfer).visibility = View.GONE
                this.findViewById<RelativeLayout>(ResourceIds.rl_space_usage).visibility = View.GONE
                this.findViewById<View>(ResourceIds.space_usage_line).visibility = View.GONE
                this.findViewById<RelativeLayout>(ResourceIds.rl_space_manager).visibility = View.VISIBLE
                this.findViewById<RelativeLayout>(ResourceIds.rl_space_manager).setOnClickListener {
                    openMemberManagerList(it)
                }
                this.findViewById<RelativeLayout>(ResourceIds.rl_post_permission).visibility = View.GONE
                this.findViewById<View>(ResourceIds.post_permission_line).visibility = View.GONE
            }
            3 -> { // owner
                // Unlike states 1 and 2, the owner branch shows the transfer, usage, invite and
                // post-permission rows. It also points the manager row at openSetManager instead
                // of openMemberManagerList.
                this.findViewById<RelativeLayout>(ResourceIds.rl_space_name).visibility = View.VISIBLE
                this.findViewById<TextView>(ResourceIds.tv_space_manager).text = "管理员设置"
                this.findViewById<RelativeLayout>(ResourceIds.rl_smart_add_photo).visibility = View.GONE
                this.findViewById<View>(ResourceIds.smart_add_photo_line).visibility = View.GONE
                this.findViewById<View>(ResourceIds.space_transfer_line).visibility = View.VISIBLE
                this.findViewById<RelativeLayout>(ResourceIds.rl_space_transfer).visibility = View.VISIBLE
                this.findViewById<RelativeLayout>(ResourceIds.rl_space_usage).visibility = View.VISIBLE
                this.findViewById<RelativeLayout>(ResourceIds.rl_space_invite).visibility = View.VISIBLE
                // The usage row gets its click listener only in the owner branch. For other levels
                // it keeps whatever listener it had before.
                this.findViewById<RelativeLayout>(ResourceIds.rl_space_usage).setOnClickListener {
                    openSpaceUsage(it)
                }
                this.findViewById<View>(ResourceIds.space_usage_line).visibility = View.VISIBLE
                this.findViewById<RelativeLayout>(ResourceIds.rl_space_manager).visibility = View.VISIBLE
                this.findViewById<RelativeLayout>(ResourceIds.rl_space_manager).setOnClickListener {
                    openSetManager(it)
                }
                this.findViewById<RelativeLayout>(ResourceIds.rl_post_permission).visibility = View.VISIBLE
            }
        }
        // The usage text is filled for every level, including levels whose usage row is hidden.
        this.findViewById<TextView>(ResourceIds.tv_space_usage_value).text =
            FileSizeFormatter.formatSizeString(space.usage)
        // A joinApplyPermission outside 0..2 leaves the invite label empty. For example, 2 shows
        // invitePermissionOptions[2], while 7 shows an empty label.
        this.findViewById<TextView>(ResourceIds.tv_space_invite_value).text =
            when (space.joinApplyPermission) {
                0 -> invitePermissionOptions[0]
                1 -> invitePermissionOptions[1]
                2 -> invitePermissionOptions[2]
                else -> ""
            }
        this.findViewById<TextView>(ResourceIds.tv_space_name_value).text = space.name
        this.findViewById<TextView>(ResourceIds.tv_nickname).text = space.nickName
        this.findViewById<SwitchCompat>(ResourceIds.pin_switch).isChecked = space.pin
        // The notification switch shows the opposite of mute: a muted space renders as unchecked.
        this.findViewById<SwitchCompat>(ResourceIds.notification_switch).isChecked = !space.mute
        this.findViewById<RelativeLayout>(ResourceIds.rl_space_cover).setOnClickListener {
            changeSpaceCover(it)
        }
        this.findViewById<RelativeLayout>(ResourceIds.rl_space_QRCode).setOnClickListener {
            showQRCode(it)
        }
        this.findViewById<RelativeLayout>(ResourceIds.rl_space_add_people).setOnClickListener {
            openAddPeople(it)

        }
        // These lambdas capture this emission's space. A tap after a newer emission uses the space
        // from the latest render, because each render replaces the listeners.
        this.findViewById<SwitchCompat>(ResourceIds.pin_switch).setOnClickListener {
            toggleTopSpace(space, activity, it)
        }
        this.findViewById<SwitchCompat>(ResourceIds.notification_switch).setOnClickListener {
            toggleNotification(activity, space, it)
        }
        this.findViewById<RelativeLayout>(ResourceIds.rl_space_transfer).setOnClickListener {
            openTransferOwner(it)
        }
        this.findViewById<RelativeLayout>(ResourceIds.rl_set_nickname).setOnClickListener {
            editNickname(it)
        }
        this.findViewById<RelativeLayout>(ResourceIds.rl_space_name).setOnClickListener {
            editSpaceName(it)
        }
        this.findViewById<TextView>(ResourceIds.btn_exit_space).setOnClickListener {
            exitSpace(it)
        }
        this.findViewById<RelativeLayout>(ResourceIds.rl_post_permission).setOnClickListener {
            showPostPermissionDialog(activity, space, it)
        }
        this.findViewById<RelativeLayout>(ResourceIds.rl_space_invite).setOnClickListener {
            showInvitePermissionDialog(activity, space, it)
        }
    }

    private fun toggleTopSpace(space: Space, activity: SpaceSettingActivity, it: View) {
        // The logged value describes the new state. A pinned space (pin true) logs "off", because
        // the tap asks to unpin it.
        Monitor.logGroup12("clickTop", if (space.pin) "off" else "on")
        // The request is the opposite of the rendered pin value, with an empty completion
        // callback. Nothing here sets the switch back. It only changes again when renderSpaceState
        // runs.
        spaceSettingViewModel.coroutineScope.launch(
            block = ToggleTopTask(
                spaceSettingViewModel,
                spaceId, !space.pin, {}
            )
        )
    }

    private fun toggleNotification(
    activity: SpaceSettingActivity,
    space: Space,
    it: View
    ) {
        // The rendered mute flag is passed as is. toggleTopSpace, by contrast, negates its flag
        // before sending it.
        spaceSettingViewModel.coroutineScope.launch(
            block = ToggleNotificationTask(
                spaceSettingViewModel,
                spaceId, space.mute, {}
            )
        )
    }

    /**
     * This is fed by spaceName and writes to the same TextView that renderSpaceState fills from
     * space.name, so whichever update arrives last is shown.
     */
    private fun showSpaceName(spaceName: String?) {
        this.findViewById<TextView>(ResourceIds.tv_space_name_value).text = spaceName
    }

    private fun showNickname(nickName: String?) {
        this.findViewById<TextView>(ResourceIds.tv_nickname).text = nickName;
    }

    /**
     * This is fed by the editable stream. Only the Boolean picks which of the two message texts is
     * shown.
     */
    private fun showCoverResult(result: Boolean) {
        if (result) {
            z_2.a(this, "封面设置成功")
        } else {
            z_2.a(this, "封面设置失败")
        }
    }

    /**
     * This is fed by syncing. showSettingResultAgain is fed by joinPermissionResult with the same texts, so
     * both streams look identical to the user.
     */
    private fun showSettingResult(result: Boolean) {
        if (result) {
            z_2.a(this, "设置成功")
        } else {
            z_2.a(this, "设置失败")
        }
    }

    private fun showSettingResultAgain(result: Boolean) {
        if (result) {
            z_2.a(this, "设置成功")
        } else {
            z_2.a(this, "设置失败")
        }
    }

    private fun showPostPermissionDialog(activity: SpaceSettingActivity, space: Space, it: View) {
        val builder = AlertDialog.Builder(activity)
            .setTitle("设置群成员的动态发布权限");
        // Any stored value outside 0..2 checks the first option. For example,
        // permissionAddActivity 5 opens the dialog with index 0 selected.
        val checkedItem = when (space.permissionAddActivity) {
            0 -> 0
            1 -> 1
            2 -> 2
            else -> 0
        }
        // Tapping an option applies it at once. There is no confirm button, and the only other
        // button is cancel.
        builder.setSingleChoiceItems(postPermissionOptions, checkedItem, DialogInterface.OnClickListener { di, i ->
            onPostPermissionSelected(activity, di, i)
        });
        builder.setNegativeButton("取消", DialogInterface.OnClickListener { di, i ->
            onCancelPostDialog(di, i)
        });
        val postPermissionDialog = builder.create()
        z_2.b(postPermissionDialog)

    }

    private fun showInvitePermissionDialog(activity: SpaceSettingActivity, space: Space, it: View) {
        val builder = AlertDialog.Builder(activity)
            .setTitle("设置群成员的动态发布权限");
        // Uses the same clamping as the post dialog, driven by joinApplyPermission and applied to
        // the invite option list.
        val checkedItem = when (space.joinApplyPermission) {
            0 -> 0
            1 -> 1
            2 -> 2
            else -> 0
        }
        builder.setSingleChoiceItems(
            invitePermissionOptions,
            checkedItem,
            DialogInterface.OnClickListener { di, i ->
                onInvitePermissionSelected(activity, di, i)
            });
        builder.setNegativeButton("取消", DialogInterface.OnClickListener { di, i ->
            onCancelInviteDialog(di, i)
        });
        val postPermissionDialog = builder.create()
        z_2.b(postPermissionDialog)
    }


    private fun onInvitePermissionSelected(
        activity: SpaceSettingActivity,
        di: DialogInterface?, i: Int
    ) {
        // The tapped index becomes the new join permission. For example, tapping the third option
        // sends 2. The task runs on the view model's scope, so it is not tied to the dialog.
        spaceSettingViewModel.coroutineScope.launch(
            block = UpdateJoinPermissionAction(spaceSettingViewModel, spaceId, i)
        )
        // The dialog interface may be null, so dismissal is skipped in that case.
        di?.dismiss()
    }

    private fun onPostPermissionSelected(
        activity: SpaceSettingActivity,
        di: DialogInterface?, i: Int
    ) {
        // Uses the same index-as-value rule: tapping the first option sends 0 through
        // UpdateAddFeedPermission.
        spaceSettingViewModel.coroutineScope.launch(
            block = UpdateAddFeedPermission(spaceSettingViewModel, spaceId, i)
        )
        di?.dismiss()
    }

    /**
     * These have empty bodies. An AlertDialog button closes its dialog on its own, so cancel needs
     * no code here.
     */
    private fun onCancelPostDialog(di: DialogInterface?, i: Int) {
    }

    private fun onCancelInviteDialog(di: DialogInterface?, i: Int) {
    }


    private fun changeSpaceCover(it: View) {
        Monitor.logGroup29("enter", "2", "")
        // The space context and the clicked view's context are captured before the picker opens.
        // If the delegate is null, no picker opens and nothing else happens.
        val spaceContext = this.spaceContext
        val context = it.context
        SpaceNavigatorProxy.delegate?.openPick(
            spaceContext, context, DefaultPickMode(), 1,
            0,
            object : AssetListCallback() {
                override fun onResult(assets: MutableList<AssetEntry>?) {
                    // A null result list throws because of `!!`. An empty list does nothing. Only
                    // the first picked asset becomes the cover.
                    if (assets!!.isNotEmpty()) {
                        // The id is read when the picker returns, not when the row was tapped.
                        val spaceId = this@SpaceSettingActivity.spaceId
                        val asset = assets[0]
                        spaceSettingViewModel.coroutineScope.launch {
                            UpdateCoverTask(spaceSettingViewModel, spaceId, asset).run()
                        }
                    }
                }
            }, true
        )
    }

    private fun showQRCode(it: View) {
        // As with every navigation helper below, the click does nothing when
        // SpaceNavigatorProxy.delegate is null.
        SpaceNavigatorProxy.delegate?.openShareAndInvite(this, "settingQRCode")
    }

    private fun openAddPeople(it: View) {
        SpaceNavigatorProxy.delegate?.openInviteToShareSpace(this)
    }

    private fun openTransferOwner(it: View) {
        // page code of PageType.TRANSFER_OWNER
        SpaceNavigatorProxy.delegate?.openSpaceMemberList(this, 3)
    }

    private fun openSpaceUsage(it: View) {
        SpaceNavigatorProxy.delegate?.openSpaceUsage(this)
    }

    private fun openSetManager(it: View) {
        // page code of PageType.SET_MANAGER
        SpaceNavigatorProxy.delegate?.openSpaceMemberList(this, 1)
    }

    private fun openMemberManagerList(it: View) {
        // page code of PageType.MANAGER_LIST
        SpaceNavigatorProxy.delegate?.openSpaceMemberList(this, 2);
    }


    private fun editNickname(it: View) {
        // The input starts with the text shown in the nickname row. The input lambda launches
        // UpdateNicknameTask with the entered text, and both buttons have empty bodies.
        val builder = StandardDialog.Builder(this)
            .setTitle("修改昵称").setInput(
                this.findViewById<TextView>(ResourceIds.tv_nickname).text.toString(),
                "请输入昵称", 1
            ) { dialog, sequence ->
                spaceSettingViewModel.coroutineScope.launch {
                    UpdateNicknameTask(spaceSettingViewModel, spaceId, sequence.toString()).run()
                }
            }
            .setPositiveButton("确定") { dialog, which -> }
            .setNegativeButton("取消") { dialog, which -> }
        z_2.b(builder.create())
        // This log call runs right after the dialog is passed to z_2.b.
        Monitor.logGroup12("setNickname", "show")
    }

    private fun editSpaceName(it: View) {
        // The input starts with the current name text. Unlike editNickname, this input lambda
        // calls updateSpaceName directly rather than launching a task on the scope.
        val builder = StandardDialog.Builder(this)
            .setTitle("修改共享群名称")
            .setInput(
                this.findViewById<TextView>(ResourceIds.tv_space_name_value).text.toString(),
                "请输入名称", 1, 30
            ) { dialog, sequence ->
                spaceSettingViewModel.updateSpaceName(spaceId, sequence.toString())
            }
            .setPositiveButton("确定") { dialog, which ->
                z_2.a(this, "修改成功")
            }
            .setNegativeButton("取消") { dialog, which -> }
        val dialog = builder.create()
        z_2.b(dialog)
    }

    private fun exitSpace(it: View) {
        // The exit task is launched only from the positive button. ExitSpaceCallback receives this
        // activity, and cancel does nothing.
        val builder = StandardDialog.Builder(this)
            .setTitle("是否退出共享群？")
            .setPositiveButton("确定") { dialog, which ->
                spaceSettingViewModel.coroutineScope.launch(
                    block = ExitSpaceTask(
                        spaceSettingViewModel,
                        spaceId,
                        ExitSpaceCallback(this)
                    )
                )
            }
            .setNegativeButton("取消") { dialog, which ->
            }
        z_2.b(builder.create())
    }


    /**
     * These three overrides only call through to super, so their behaviour is the same as the base
     * class.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }
}
