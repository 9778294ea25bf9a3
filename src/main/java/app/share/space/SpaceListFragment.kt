/*
 * Hosts the space list screen. It embeds a SpaceListFragment2 child in the rv_space_list
 * container, wires the scan, create and guide buttons, and relays action mode start and finish
 * events to child fragments that implement ActionModeCallback. The create button opens a pop-up
 * menu whose items lead to a name dialog, the child's join guide dialog, or the guide web page. A
 * name entered in the dialog goes to SpaceListViewModel, and a created space is opened and
 * followed by a photo picker for sharing. The presenter built in onCreate is registered in
 * onViewCreated, and spaceListVm is set in onActivityCreated, so both rely on that lifecycle
 * order.
 */
package app.share.space

import android.net.Uri
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.ViewModelProvider
import app.album.StatusViewModel
import app.album.ui.JsonPolymorphic.EmptyTypeB as DefaultPickMode
import app.space.SpaceContext
import app.events.Monitor
import app.home.ResourceIds
import app.space.ui.InviteToSpacePresenter
import app.space.ui.SpaceListViewModel
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import app.util2.CommonUtils.showDialogSafe
import app.util3.Logger2
import cn.lorriren.presentation.base.BaseActivity
import cn.lorriren.presentation.share.viewmodel.InviteSpaceViewModel
import cn.lorriren.presentation.ui.widgets.actionMode.ActionModeCallback
import cn.lorriren.standard.ui.widget.QuickPopMenu
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import presentation.menu.checkable.CheckableMenuHelper
import tc.lorriren.R

open class SpaceListFragment : AbsFragment(),
    ActionModeCallback {

    /**
     * Set in onActivityCreated and read by the dialog's input callback, so it must not be touched
     * before then.
     */
    private lateinit var spaceListVm: SpaceListViewModel

    /**
     * Cached child list, also the target of the invite-code menu item.
     */
    private var listFragment: SpaceListFragment2? = null

    /**
     * Created in onActivityCreated and used to configure each pop-up menu before it shows.
     */
    private lateinit var menuSelectStatusHelper: CheckableMenuHelper

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_space_list
    }

    private fun onScanQrClick(view: View) {
        SpaceNavigatorProxy.delegate?.openScanQrCode(this)

    }

    /**
     * Builds a fresh pop-up menu on every click, anchored to the tapped view, and returns early if
     * the fragment has no context.
     */
    private fun onCreateSpaceClick(view: View) {
        val ctx = context ?: return

        var menu =
            QuickPopMenu.Builder(ctx)
                .menu(R.menu.fragment_space_list)
                .anchorView(view)
                .setOnMenuItemClickListener { item ->
                    onMenuItemSelected(item)
                    // The click counts as handled whatever item was chosen.
                    true
                }.build()
        var mMenu = menu.menu
        // Both flags are fixed at true, so setupMenu receives the same values on every call.
        val isSupportCreatingShareSpace = true
        val isSupportJoinInSpace = true
        menuSelectStatusHelper.setupMenu(mMenu, isSupportCreatingShareSpace, isSupportJoinInSpace)
        menu.show()
    }

    /**
     * The tap is logged before the context check, so it is recorded even when no page opens.
     */
    private fun onSpaceGuideClick(view: View) {
        Monitor.logGroup08("clickInstruction", 1)
        val ctx = context ?: return
        val uri =
            Uri.parse("https://h5.photos.example/magic/eco/runtime/release/61936b7b11a0a0032a998ce2?appType=photos")
        SpaceNavigatorProxy.delegate?.openWebUrl(ctx, uri)
    }

    /**
     * Only children that implement ActionModeCallback are notified, and other children are
     * skipped.
     */
    override fun dispatchActionModeFinished(mode: ActionMode?) {
        childFragmentManager?.fragments?.forEach {
            if (it is ActionModeCallback) {
                (it as ActionModeCallback).onActionModeFinished(mode)
            }
        }
    }

    override fun dispatchActionModeStarted(mode: ActionMode?) {
        childFragmentManager?.fragments?.forEach {
            if (it is ActionModeCallback) {
                (it as ActionModeCallback).onActionModeStarted(mode)
            }
        }
    }

    /**
     * The event received by this fragment is relayed unchanged to its children.
     */
    override fun onActionModeFinished(mode: ActionMode?) = dispatchActionModeFinished(mode)



    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to this fragment's ViewModelStore, so repeated lookups return the same instance.
        spaceListVm =
            ViewModelProvider(this)[SpaceListViewModel::class.java]
        val statusVm =
            ViewModelProvider(this)[StatusViewModel::class.java]
        val ctx = requireContext()
        menuSelectStatusHelper = CheckableMenuHelper(ctx)
        // Reuses the stored or restored child if one exists. Otherwise it creates one and stores
        // it before it is added.
        val listFm: SpaceListFragment2 =
            listFragment
                ?: (childFragmentManager.findFragmentById(R.id.rv_space_list) as? SpaceListFragment2)
                    ?.also { listFragment = it }
                ?: SpaceListFragment2()
                    .apply {
                        listFragment = this
                    }
        // A child restored by the fragment manager is already added, so adding it again is
        // skipped.
        if (!listFm.isAdded) {
            childFragmentManager
                .beginTransaction()
                .add(R.id.rv_space_list, listFm)
                .commit()
        }
        // The view exists here because onCreateView returned one. ResourceIds supplies the ids of
        // the three top-bar buttons.
        view!!
            .findViewById<ImageView>(ResourceIds.scan_qrcode)
            .setOnClickListener {
                onScanQrClick(it)
            }
        view!!
            .findViewById<ImageView>(ResourceIds.create_space)
            .setOnClickListener {
                onCreateSpaceClick(it)
            }
        view!!
            .findViewById<ImageView>(ResourceIds.space_guide_helper)
            .setOnClickListener {
                onSpaceGuideClick(it)
            }
    }

    override fun onActionModeStarted(mode: ActionMode?) = dispatchActionModeStarted(mode)

    /**
     * The entry event is logged before the superclass runs. setHasOptionsMenu lets this fragment
     * contribute to the options menu.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Monitor.logGroup08("enter")
        super.onCreate(savedInstanceState)
        Logger2.debug(
           "SpaceListFragment",
            "onCreate"
        )
        setHasOptionsMenu(true)
        // The store returned here serves as the factory for InviteSpaceViewModel.
        val spaceFactory = getSpaceStore()
        val inviteVm =
            ViewModelProvider(this,
                spaceFactory
            )[InviteSpaceViewModel::class.java]
        // The cast throws if the host activity is not a BaseActivity.
        val activity =
            activity as BaseActivity
        inviteToSpacePresenter =
            InviteToSpacePresenter(activity, inviteVm)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Asserts that the base class produced a view, which turns its nullable result into the
        // non-null type this override declares.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        Logger2.debug(
            "SpaceListFragment", "onResume"
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the presenter built in onCreate, which is already set by this point.
        inviteToSpacePresenter.registerObservers(2)
    }

    /**
     * Assigned in onCreate and first used in onViewCreated.
     */
    private lateinit var inviteToSpacePresenter: InviteToSpacePresenter

    /**
     * Space mode hides the top bar and create button and shows the guide helper and bottom tab
     * container. The other mode does the reverse.
     */
    internal open fun toggleSpaceMode(view: View, isSpaceMode: Boolean) {
        val topBar = view.findViewById<View>(R.id.top_bar)
        val createV = view.findViewById<View>(R.id.create_space)
        val spaceListHelper = view.findViewById<View>(R.id.space_guide_helper)
        val bottomTabContainer = view.findViewById<View>(R.id.function_tab)
        if (isSpaceMode) {
            topBar.visibility = View.GONE
            createV.visibility = View.GONE
            spaceListHelper.visibility = View.VISIBLE
            bottomTabContainer.visibility = View.VISIBLE
        } else if (!isSpaceMode) {
            topBar.visibility = View.VISIBLE
            createV.visibility = View.VISIBLE
            spaceListHelper.visibility = View.GONE
            bottomTabContainer.visibility = View.GONE
        }
    }

    /**
     * Chooses an action by menu item id. Ids that match no branch do nothing but are still
     * reported as handled.
     */
    private fun onMenuItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.create_space) {

            // The show event is logged before the dialog is built.
            Monitor.logGroup08("clickCreateSpace", "show", "menu")
            // The input callback creates the space from the typed text. The confirm and cancel
            // listeners only log.
            val builder =
                StandardDialog.Builder(requireContext())
                    .setTitle("新建共享群")
                    .setInput(
                        (null as CharSequence?),
                        "请输入群名称",
                        1
                    ) { dialog, s ->
                        spaceListVm.createSpace(s.toString()) { data ->
                            if (data != null) {
                                // Same flow as CreateSpaceInputFromListHandler, but it uses
                                // SpaceContextProvider and SpaceAssetsResultHandler and calls
                                // openPickWithTitle with one boolean flag instead of two.
                                val fragment2context =
                                    SpaceContextProvider(this@SpaceListFragment, data)
                                SpaceNavigatorProxy.delegate
                                    ?.openSharedSpace(fragment2context)

                                Monitor.logGroup07("enter")
                                Monitor.logGroup29("enter", "2", "")
                                val fromContext =
                                    SpaceContext.current()
                                val exchange =
                                    DefaultPickMode()
                                val resultCallback =
                                    SpaceAssetsResultHandler(this@SpaceListFragment, data)
                                SpaceNavigatorProxy.delegate
                                    ?.openPickWithTitle(
                                        fromContext,
                                        requireContext(),
                                        exchange,
                                        Int.MAX_VALUE,
                                        0,
                                        resultCallback,
                                        "选择照片共享",
                                        false
                                    )
                            }
                        }
                    }.setPositiveButton(
                        "确定",
                        CreateSpaceConfirmListener
                    )
                    .setNegativeButton(
                        "取消",
                        CreateSpaceCancelListener
                    ).create()

            showDialogSafe(builder)
        } else if (id == R.id.invite_code) {
            // Does nothing while no child list has been stored.
            listFragment?.showJoinGuideDialog()
        }
        else if (id == R.id.share_introduction) {
            // Without a context it returns true and opens nothing. Unlike the guide button, the
            // log here comes after the check, so the tap is not logged in that case.
            val ctx = context ?: return true

            Monitor.logGroup08("clickInstruction", 1)
            val uri =
                Uri.parse("https://h5.photos.example/magic/eco/runtime/release/61936b7b11a0a0032a998ce2?appType=photos")
            SpaceNavigatorProxy.delegate?.openWebUrl(ctx, uri)
        }
        // Every item is reported as handled.
        return true;
    }
}
