/*
 * Lists the people returned by a query with markState 2 in a three-column grid and lets the user
 * select some of them and unhide them. onActivityCreated starts the query, whose results pass
 * through the view model's live data into onDataChanged, while adapter actions arrive as
 * ViewEvents on viewEvents and are routed by onViewEvent. Selection state lives in the adapter.
 * enterSelectionMode, updateSelectionUi and onUnhideClick keep that state, the button bar and the
 * action mode title in step, and the finish listener resets them when the mode closes.
 */
package app.people.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util3.Logger2 as Logger
import app.coroutine.CoroutineHelper
import app.space.di.ServiceLocator
import app.domain.people.PeopleQuery
import app.domain.people.Person
import tc.lorriren.R
import app.people.ui.PeoplesFragment.EventCode
import app.people.ui.PeoplesFragment.ViewEvent
import app.space.ui2.AbsFragment
import app.analytics2.ServiceReporter
import app.router.Router
import cn.lorriren.presentation.ui.widgets.actionMode.PrimaryActionCallBack
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

class HiddenPeopleFragment : AbsFragment() {
    override fun getContentLayoutId(): Int = R.layout.peoples_fragment

    lateinit var mViewModel: PeopleViewModel
    lateinit var adapter: PeopleListAdapter
    lateinit var homePageMonitor: ServiceReporter
    val viewEvents: PublishSubject<ViewEvent> = PublishSubject.create<ViewEvent>()
    /**
     * HiddenPeopleActionListener reaches this fragment through the finish listener set on this
     * callback; its mode may be null, so titles are set through safe calls.
     */
    val actionCallBack: PrimaryActionCallBack<List<Person>> = PrimaryActionCallBack()
    private var querySubscription: Disposable? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mViewModel = ViewModelProvider(this, spaceStore).get(
            PeopleViewModel::class.java
        )
        adapter = PeopleListAdapter(viewEvents, true, spaceContext)
        homePageMonitor = ServiceReporter(spaceContext)
        emptyViewHelper.setImage2(R.drawable.ic_no_data)
        emptyViewHelper.setMessage2("无隐藏人物")
        val viewModel = mViewModel
        val getPeoples = ServiceLocator.getSpaceComponent(spaceContext).getPeoples()
        val query = PeopleQuery(spaceContext).apply {
            markState = 2
            pinYinAsc = 0
        }
        // The subscription is held by the view model and is removed again when the view is
        // destroyed.
        val subscription = getPeoples.getPeoples(query)
            .doOnNext { viewModel.postPeople(it) }
            .doOnError { PeopleViewModel.logError(it) }
            .subscribe()
        // Each onActivityCreated adds a new subscription, so the reference is kept to remove
        // exactly this one in onDestroyView.
        querySubscription = subscription
        viewModel.disposables7.add(
            subscription
        )
        // Observed with the view lifecycle owner, so the observer is detached when the view is
        // destroyed.
        viewModel.peopleLiveData.observe(
            viewLifecycleOwner, Observer {
                onDataChanged(it)
            })
        disposables.add(viewEvents.subscribe { onViewEvent(it) })
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        actionCallBack.onActionModeFinishListener = HiddenPeopleActionListener(this)
        requireView().findViewById<View>(R.id.edit_mode_btn_unhide).setOnClickListener { onUnhideClick(it) }
        setHasOptionsMenu(true)
    }

    override fun onDestroyView() {
        // Removes the subscription created for this view from the view model's set, so later views
        // do not leave earlier ones there.
        querySubscription?.let { mViewModel.disposables7.remove(it) }
        querySubscription = null
        super.onDestroyView()
    }

    private fun onDataChanged(peoples: List<Person>?) {
        // A null list throws here; otherwise the adapter gets the list first, and with three
        // people the title becomes the base text followed by (3).
        adapter.setData(peoples!!)
        if (peoples.isNotEmpty()) {
            requireActivity().title =
                StringBuilder("隐藏的人物 (").append(peoples.size).append(')').toString()
            emptyViewHelper.hideNow()
        } else {
            // With no people, the title drops the count and the empty view is shown.
            requireActivity().title = "隐藏的人物"
            emptyViewHelper.setVisible(false)
            emptyViewHelper.showNow()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The item has no id, so onOptionsItemSelected recognizes it by this exact title, and both
        // strings must stay identical.
        menu.add("选择")
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.title == "选择") {
            enterSelectionMode(null)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun updateSelectionUi() {
        val selectedCount = adapter.selectedPeoples.size
        // INVISIBLE keeps the button bar's space in the layout while nothing is selected; with two
        // selected, the title shows 2 between its fixed parts.
        if (selectedCount == 0) {
            requireView().findViewById<View>(R.id.hide_edit_mode_btns).visibility = View.INVISIBLE
            actionCallBack.mode?.title = "选择人物"
        } else {
            requireView().findViewById<View>(R.id.hide_edit_mode_btns).visibility = View.VISIBLE
            actionCallBack.mode?.title = "已选中" + selectedCount + "个人物"
        }
    }

    private fun onUnhideClick(view: View?) {
        homePageMonitor.reportSilently("noHidePeople", "2")
        val peoples = adapter.selectedPeoples
        Logger.debug("PeoplesFragment", "unHidePeople:$peoples")
        // The loop over the selection finishes before exitEditMode runs below, and each coroutine
        // captures its own person, one launch per person.
        for (people in peoples) {
            CoroutineHelper.launch {
                unHidePeople(people, this@HiddenPeopleFragment)
            }
        }
        adapter.exitEditMode()
        updateSelectionUi()
        // Edit mode is left and the UI refreshed before the action mode is closed.
        actionCallBack.finishActionMode()
    }

    fun enterSelectionMode(people: Person?) {
        homePageMonitor.reportSilently("selectionPeople", "2")
        // Setting editing and calling notifyDataSetChanged redraws every row in selection state; a
        // person passed from a long click is preselected.
        adapter.editing = true
        if (people != null) {
            adapter.selectedPeoples.add(people)
        }
        adapter.notifyDataSetChanged()
        actionCallBack.startActionMode(
            requireActivity(),
            requireView().findViewById(R.id.recycler_view),
            R.menu.menu_people_select,
            "选择人物"
        )
        // Runs last so the title and button bar count a preselected person.
        updateSelectionUi()
    }

    private fun onViewEvent(event: ViewEvent) {
        when (event.eventCode) {
            // LONG_CLICK starts selection with the pressed person, and SELECT only refreshes the
            // count. Both click kinds open the person route with the person's id as the peopleId
            // extra, and other codes are ignored.
            EventCode.LONG_CLICK -> enterSelectionMode(event.people)
            EventCode.SELECT -> updateSelectionUi()
            EventCode.PEOPLE_CLICK, EventCode.LABEL_CLICK -> {
                val personId = event.people.id()
                val route = Router.build(this, "//photos/people", null)
                route.intent.putExtra("peopleId", personId)
                route.open()
            }
            else -> {
            }
        }
    }
}
