/*
 * Shows a space's people in a three-column grid and lets the user select people to hide or merge.
 * The adapter is given the viewEvents subject, and every event on it goes to handleViewEvent. The
 * person list comes from the view model, while a separate combined stream picks the empty-view
 * message. Selection mode starts from the options menu or a long press and runs inside an action
 * mode. It ends through exitEditMode or the action-mode finish listener, and hide and merge both
 * launch coroutines and leave selection mode without waiting for them.
 */
package app.people.ui

import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.lorriren.presentation.ui.widgets.actionMode.PrimaryActionCallBack
import cn.lorriren.standard.ui.widget.dialog.StandardDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3
import io.reactivex.subjects.PublishSubject

import app.analytics2.ServiceReporter
import app.pelnelia.CvProgressInfo
import app.domain.people.PeopleQuery
import app.domain.people.Person
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.Menu2
import app.res2.StringResources
import app.res2.ViewIds
import app.router.Router
import app.space.di.ServiceLocator
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import app.util2.ToastUtils
import app.util3.Logger2
import app.coroutine.CoroutineHelper
import app.util.executor.ExecutorHolder

import kotlin.jvm.internal.Ref

class PeoplesFragment : AbsFragment() {
    lateinit var viewModel: PeopleViewModel
    lateinit var adapter: PeopleListAdapter

    /**
     * Handed to the adapter when it is created; the fragment subscribes to it, and each ViewEvent
     * goes to handleViewEvent.
     */
    val viewEvents = PublishSubject.create<ViewEvent>()!!

    lateinit var homePageMonitor: ServiceReporter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, spaceStore).get(PeopleViewModel::class.java)
        adapter = PeopleListAdapter(viewEvents, spaceContext.isLoggedIn(), spaceContext)
        homePageMonitor = ServiceReporter(spaceContext)

        emptyViewHelper.setImage2(DrawableIds.ic_no_data)
        // The message starts blank and is filled in by the combined stream below once that stream
        // emits.
        emptyViewHelper.setMessage2("")

        val nonHiddenPeopleStream =
            ServiceLocator.getSpaceComponent(spaceContext).getPeoples().getPeoples(PeopleQuery(spaceContext))
        // Same query with markState set to 2; only whether this list is empty is used below.
        val allHiddenPeopleStream =
            ServiceLocator.getSpaceComponent(spaceContext).getPeoples().getPeoples(PeopleQuery(spaceContext).apply { markState = 2 })
        val cvTaskRunning = ServiceLocator.getSpaceComponent(spaceContext).cvProgressInfoProvider().observeProgress()

        // combineLatest waits until each of the three streams has emitted once, then re-evaluates
        // on any change. An empty first list with a non-empty second list wins over a running
        // recognition task, so empty, one, running yields the hidden message. distinctUntilChanged
        // skips repeats of the same text, showMessage runs on the main thread, and the rest moves
        // to the executor, where errors are only printed.
        val disposable: Disposable =
            Observable.combineLatest(
                nonHiddenPeopleStream,
                allHiddenPeopleStream,
                cvTaskRunning,
                Function3 { peoples: List<Person>, allHiddenPeoples: List<Person>, cvProgress: CvProgressInfo ->
                    if (peoples.isEmpty() && !allHiddenPeoples.isEmpty()) {
                        "人物已隐藏"
                    } else if (cvProgress.running) {
                        "正在识别中"
                    } else {
                        "人物为空"
                    }
                })
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer { msg: String -> showMessage(msg) })
                .observeOn(ExecutorHolder.getExecutor())
                .subscribe(
                    Consumer<String> { },
                    Consumer<Throwable> { throwable: Throwable ->
                        throwable.printStackTrace()
                    })
        disposables.add(disposable)
        // Observed with viewLifecycleOwner, so updates stop once the fragment's view is destroyed.
        viewModel.loadPeople(spaceContext).observe(viewLifecycleOwner, Observer { people: List<Person> ->
            updatePeopleList(people)
        })
        disposables.add(viewEvents.subscribe(Consumer { e: ViewEvent -> handleViewEvent(e) }))
        val layoutManager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(ViewIds.recycler_view)
            .layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(ViewIds.recycler_view).adapter = adapter

        // When the action mode reports finishing, this listener resets the adapter and hides the
        // edit buttons.
        actionModeCallBack.onActionModeFinishListener = ActionModeFinishListener(this)
        requireView().findViewById<Button>(ViewIds.edit_mode_btn_merge)
            .setOnClickListener{ v -> mergeSelectedPeople(v) }
        requireView().findViewById<Button>(ViewIds.edit_mode_btn_hide)
            .setOnClickListener{ v -> hideSelectedPeople(v) }


        // Without this, onCreateOptionsMenu is not called.
        setHasOptionsMenu(true)
    }

    /**
     * The items have no ids, so onOptionsItemSelected matches them by title. They exist only while
     * logged in.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (spaceContext.isLoggedIn()) {
            menu.add(getString(StringResources.people_merge_or_hide))
            menu.add(getString(StringResources.people_hide_people))
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.title == getString(StringResources.people_merge_or_hide)) {
            enterSelectionMode(null)
            true
        } else if (item.title == getString(StringResources.people_hide_people)) {
            // If delegate is null, the tap is still consumed but nothing opens.
            SpaceNavigatorProxy.delegate?.openHidePeoples(this)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Only PEOPLE_CLICK works while logged out; the other three events are ignored unless
     * spaceContext.isLoggedIn().
     */
    private fun handleViewEvent(viewEvent: ViewEvent) {
        when (viewEvent.eventCode) {
            PeoplesFragment.EventCode.PEOPLE_CLICK -> {
                homePageMonitor.reportEvent("clickOnePeople", "in")
                val route = Router.build(this, "//photos/people", null)
                route.intent.putExtra("peopleId", viewEvent.people.id())
                route.open()
            }
            PeoplesFragment.EventCode.LABEL_CLICK -> if (spaceContext.isLoggedIn()) {
                // Only API level 26 exactly (Android 8.0) takes the separate path; 8.1 and every
                // other version use the default one.
                val path =
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) "//people/mark/android8" else "//people/mark"
                val route = Router.build(
                    this, path, null
                )
                route.intent.putExtra("peopleId", viewEvent.people.id())
                route.open(1013)
            }
            PeoplesFragment.EventCode.LONG_CLICK -> if (spaceContext.isLoggedIn()) {
                enterSelectionMode(viewEvent.people)
            }
            PeoplesFragment.EventCode.SELECT -> if (spaceContext.isLoggedIn()) {
                updateSelectionUi()
            }
        }
    }

    /**
     * firstSelectedPeople is null when entered from the menu, which gives an empty selection, or
     * the long-pressed person, who starts selected. notifyDataSetChanged redraws every cell in
     * editing state before the action mode opens.
     */
    fun enterSelectionMode(firstSelectedPeople: Person?) {
        homePageMonitor.reportEvent("selectionPeople", "1")
        adapter.editing = true

        firstSelectedPeople?.let {
            adapter.selectedPeoples.add(it)
        }

        adapter.notifyDataSetChanged()

        actionModeCallBack.startActionMode(
            requireActivity(),
            requireView().findViewById(ViewIds.recycler_view),
            Menu2.menu_people_select,
            "选择人物"
        )

        updateSelectionUi()
        requireView().findViewById<LinearLayout>(ViewIds.edit_mode_btns)
            .visibility = View.VISIBLE
    }

    /**
     * This is initialized at construction, so it exists before onActivityCreated assigns its
     * finish listener.
     */
    val actionModeCallBack = PrimaryActionCallBack<List<Person>>()

    /**
     * Unlike the finish listener, this also closes the action mode itself; hide and merge call it
     * once their work is launched.
     */
    fun exitEditMode() {
        adapter.exitEditMode()
        updateSelectionUi()

        actionModeCallBack.finishActionMode()

        requireView().findViewById<LinearLayout>(ViewIds.edit_mode_btns).visibility = View.INVISIBLE
    }

    /**
     * With twelve people the title shows the count 12 in parentheses. An empty list drops the
     * count and shows the empty view with the message the combined stream chose.
     */
    private fun updatePeopleList(people: List<Person>) {
        adapter.setData(people)
        if (people.isNotEmpty()) {
            requireActivity().title = "人物 (${people.size})"
            emptyViewHelper.hideNow()
        } else {
            requireActivity().title = "人物"
            emptyViewHelper.setVisible(false)
            emptyViewHelper.showNow()
        }
    }

    /**
     * Each selected person gets its own launched hidePeople call, which reports its own failure.
     * Selection mode ends at once, before any of them finishes.
     */
    private fun hideSelectedPeople(view: View?) {
        homePageMonitor.reportEvent("hidePeople", "1")
        val selectedPeoples = adapter.selectedPeoples
        Logger2.debug("PeoplesFragment", "hidePeople:$selectedPeoples")
        for (people in selectedPeoples) {
            CoroutineHelper.launch {
                hidePeople(people)
            }
        }
        exitEditMode()
    }

    /**
     * Needs at least one selected person, because iterator().next() requires an element.
     * updateSelectionUi enables the merge button only at two or more.
     */
    private fun mergeSelectedPeople(view: View?) {
        homePageMonitor.reportEvent("mergePeople")
        val selectedPeoples = adapter.selectedPeoples
        Logger2.debug("PeoplesFragment", "mergePeople:$selectedPeoples")
        var targetPeople: Person = selectedPeoples.iterator().next()
        // A hidden person beats a visible one, and between two of the same state the higher
        // sortIndex wins. For example, A visible with index 5, B hidden with index 1 and C hidden
        // with index 3 give B over A, then C over B.
        for (people in selectedPeoples) if (!targetPeople.isHidden && people.isHidden) {
            targetPeople = people
        } else if (targetPeople.isHidden && !people.isHidden) {
            // keep the current target
        } else if (targetPeople.sortIndex < people.sortIndex) {
            targetPeople = people
        }
        // Every selected person except the target, excluded by equality, is merged into it.
        val fromPeoples: MutableList<Person> = ArrayList()
        for (p in selectedPeoples) {
            if (p != targetPeople) {
                fromPeoples.add(p)
            }
        }
        Logger2.debug(
            "PeoplesFragment",
            "fromPeoples:$fromPeoples, targetPeople$targetPeople"
        )

        // The user cannot dismiss the loading dialog. It is passed to mergePeopleTask along with
        // the sources and the target wrapped in a Ref.ObjectRef.
        val dialog = StandardDialog.Builder(requireContext())
            .setLoading()
            .setCancelable(false)
            .create()
        dialog.show()
        CoroutineHelper.launch {
            mergePeopleTask(fromPeoples, Ref.ObjectRef<Person>().apply { element = targetPeople }, dialog)
        }
        // Selection mode ends right after the launch, without waiting. The coroutine uses the
        // fromPeoples list and target captured above.
        exitEditMode()
    }

    override fun getContentLayoutId(): Int {
        return LayoutIds.peoples_fragment
    }

    /**
     * For members, a prompt to share photos is appended to whichever empty message was chosen.
     */
    private fun showMessage(msg: String) {
        var msg = msg
        if (spaceContext.isMember()) {
            msg = "$msg，多多分享照片吧～"
        }
        emptyViewHelper.setMessage2(msg)
    }

    /**
     * mode is null when no action mode is running, so the title is not set then. Hide needs one
     * selected person and merge needs two, so one selection enables hide only.
     */
    fun updateSelectionUi() {
        val cnt = adapter.selectedPeoples.size
        if (cnt > 0) {
            actionModeCallBack.mode?.title = "已选中${cnt}个人物"
        } else {
            actionModeCallBack.mode?.title = "选择人物"
        }
        requireView().findViewById<Button>(ViewIds.edit_mode_btn_hide).isEnabled = cnt > 0
        requireView().findViewById<Button>(ViewIds.edit_mode_btn_merge).isEnabled = cnt >= 2
    }

    enum class EventCode {
        PEOPLE_CLICK, LABEL_CLICK, LONG_CLICK, SELECT
    }

    /**
     * Pairs an event kind with its person; SELECT events only trigger a refresh of the selection
     * UI.
     */
    data class ViewEvent(val eventCode: EventCode, val people: Person)
}
