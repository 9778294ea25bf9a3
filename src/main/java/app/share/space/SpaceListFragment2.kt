package app.share.space

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.space.SpaceContext
import app.space.ui.SpaceListAdapter
import app.space.ui.SpaceListViewModel
import app.space.ui2.SpaceViewModelFactory
import app.util2.CommonUtils
import cn.lorriren.presentation.share.viewmodel.InviteSpaceViewModel
import cn.lorriren.standard.ui.widget.dialog.StandardDialog

/**
 * The list of the user's spaces that SpaceListFragment shows under its top bar: each row's
 * actions go through SpaceActionCallback, and the invite-code dialog hands the code to the host's
 * invite flow.
 */
class SpaceListFragment2 : Fragment() {

    lateinit var spaceListVm: SpaceListViewModel

    private val adapter = SpaceListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        spaceListVm = ViewModelProvider(this)[SpaceListViewModel::class.java]
        adapter.listener = SpaceActionCallback(this)
        (view as RecyclerView).adapter = adapter
        spaceListVm.spaces.observe(viewLifecycleOwner) { spaces -> adapter.submitData(spaces, true) }
    }

    /** Asks for an invite code and previews its space through the host's invite view model. */
    fun showJoinGuideDialog() {
        val inviteVm = ViewModelProvider(requireParentFragment(), SpaceViewModelFactory.of(SpaceContext.mySpace()))[
            InviteSpaceViewModel::class.java]
        val dialog = StandardDialog.Builder(requireContext())
            .setTitle("加入共享群")
            .setInput(null, "请输入邀请码", 1) { _, code ->
                inviteVm.requestSpaceInfoByInviteCode(requireContext(), code.toString().trim())
            }
            .setPositiveButton("确定")
            .setNegativeButton("取消")
            .create()
        CommonUtils.showDialogSafe(dialog)
    }
}
