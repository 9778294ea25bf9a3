/*
 * Shows a vertical list of people that can be added, driven by a view model. onCreate gets
 * IntelligentAddPeopleVM from ViewModelProvider using spaceHolder as the factory, gives the
 * adapter a listener, and observes two LiveData streams. people replaces the adapter's rows and
 * redraws them, while subjects only replaces the adapter's id list. Values from the view model's
 * loadRequest stream are passed to loadSubjects on the main thread, and the subscription is kept
 * so onDestroy can end it.
 */
package cn.lorriren.lite.ui.space

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.home.ResourceIds
import app.core.home.space.ui.AddPeopleAdapter
import app.core.home.space.ui.AddPeopleItemListener
import app.core.home.space.ui.IntelligentAddPeopleVM
import app.base.share.model.Subject
import app.util2.CommonUtils
import app.events.Monitor
import app.util.executor.ExecutorHolder

import cn.lorriren.presentation.base.AbsToolbarActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import tc.lorriren.R

class IntelligentAddPeopleActivity : AbsToolbarActivity() {

    /**
     * Assigned in onCreate before any observer is registered, so every use after that point sees
     * an initialised value.
     */
    private lateinit var intelligentAddPeopleVM: IntelligentAddPeopleVM

    /**
     * Created with the activity, so the companion helpers always have an adapter to write into,
     * even before the RecyclerView is attached.
     */
    private var adapter = AddPeopleAdapter()

    /**
     * Null until onCreate subscribes to loadRequest, and disposed in onDestroy.
     */
    private var loadDisposable: Disposable? = null

    companion object {
        /**
         * toMutableList builds a new list, so the adapter does not share the list object held by
         * the LiveData. notifyDataSetChanged rebinds every visible row, and an empty list clears
         * them all.
         */
        private fun submitPeopleList(activity: IntelligentAddPeopleActivity, list: List<*>) {
            val adapter = activity.adapter
            val mutableList = list.toMutableList()
            CommonUtils.assertMainThread()
            adapter.people = mutableList
            adapter.notifyDataSetChanged()
        }

        /**
         * Keeps the order and any duplicates of the subjects; for example, subjects with ids 3 and
         * 7 give [3, 7]. No notify call is made, so rows already on screen are not rebound until
         * the next people update.
         */
        private fun submitPeopleIds(activity: IntelligentAddPeopleActivity, list: List<Subject>) {
            val adapter = activity.adapter
            val peopleIds = list.map { it.idLong }
            CommonUtils.assertMainThread()
            adapter.peopleIds = peopleIds
        }
    }


    override fun onCreate(bundle: Bundle?) {
        // Trace start hook; the matching end hook runs as the last step of onCreate.
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.IntelligentAddPeopleActivity", "onCreate", true)
        Monitor.logEvent("enterSmartAdd")
        super.onCreate(bundle)
        setContentView(R.layout.activity_intelligent_add_people)
        title = "智能添加人物"
        this.intelligentAddPeopleVM = ViewModelProvider(this, spaceHolder).get(IntelligentAddPeopleVM::class.java)
        this.adapter.listener = AddPeopleItemListener(this)
        // Lifecycle-bound observers deliver values only while the activity is at least started,
        // and they are removed when it is destroyed.
        this.intelligentAddPeopleVM.people.observe(this, androidx.lifecycle.Observer {
            submitPeopleList(this, it)
        })
        this.intelligentAddPeopleVM.subjects.observe(this, androidx.lifecycle.Observer {
            submitPeopleIds(this, it)
        })
        // Start loading: keep the view model's own observer attached, then handle results on the main thread
        intelligentAddPeopleVM.subjects.observeForever(intelligentAddPeopleVM.subjectsObserver)
        // subscribeOn moves the subscription work onto the shared executor, and observeOn brings
        // each value back to the main thread before loadSubjects runs.
        loadDisposable = intelligentAddPeopleVM.loadRequest.subscribeOn(ExecutorHolder.getExecutor())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    intelligentAddPeopleVM.loadSubjects(it)
                }
        findViewById<RecyclerView>(ResourceIds.rv_add_people).setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        findViewById<RecyclerView>(ResourceIds.rv_add_people).setAdapter(this.adapter)
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.IntelligentAddPeopleActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.IntelligentAddPeopleActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.IntelligentAddPeopleActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.IntelligentAddPeopleActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.IntelligentAddPeopleActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.IntelligentAddPeopleActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onDestroy() {
        // The safe call skips disposal when onCreate never reached the subscribe step.
        loadDisposable?.dispose()
        super.onDestroy()
    }
}
