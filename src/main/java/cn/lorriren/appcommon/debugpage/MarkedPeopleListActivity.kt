/*
 * Shows one person, picked by the peopleId intent extra, above a list of people marks, and sends
 * rename, hide, merge, create, unmark and remove-cluster requests to peopleMgr. Every request
 * follows one path: a dialog or menu item builds a MarkOperation, Observable.just(0) moves the
 * matching executeX call onto the shared executor, and its Result comes back on the main thread to
 * an onXResult handler. All subscriptions are held in disposables. The mark list loads once in
 * onCreate; after a request, only the header is refreshed by updateCurrentPerson.
 */
package cn.lorriren.appcommon.debugpage

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.people.usecase.GetPeoples
import app.people.usecase.PeopleMarkHolder
import app.result2.Result
import tc.lorriren.R
import app.core.common.debug.PeopleAdapter
import app.core.common.debug.PeopleListItem
import app.space.di.ServiceLocator
import app.util.executor.ExecutorHolder
import app.util3.Logger2
import app.glide.asset.AssetEntryModel

import cn.lorriren.presentation.base.AbsToolbarActivity

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar

import app.domain.people.MarkOperation
import app.domain.people.People
import app.domain.people.Person
import app.domain.people.PersonRole

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.disposables.CompositeDisposable

class MarkedPeopleListActivity : AbsToolbarActivity() {

    private var recyclerView: RecyclerView? = null
    private lateinit var adapter: PeopleAdapter
    private var coverImage: ImageView? = null
    private var currentPeopleText: TextView? = null
    private var fab: FloatingActionButton? = null
    /**
     * Compared with each tapped mark's id in onPeopleMarkClicked to choose between renaming and
     * merging.
     */
    private var peopleId: Long = 0
    private var peopleUseCase: GetPeoples? = null
    private var peopleMarkHolder: PeopleMarkHolder? = null
    /**
     * Set by updateCurrentPerson. While it is null, the menu branches that use safe calls do
     * nothing.
     */
    private var currentPerson: Person? = null
    /**
     * Backing list handed to the adapter; showPeopleList clears and refills this same instance.
     */
    private val items = ArrayList<PeopleListItem>()
    private val disposables = CompositeDisposable()
    /**
     * Only ever holds its initial value, so rename and create always send PersonRole.Unknown.
     */
    private var role :PersonRole = PersonRole.Unknown

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_marked_people_list)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        fab = findViewById<FloatingActionButton>(R.id.fab)
        fab?.setOnClickListener { onCreatePersonClicked(it) }
        // A missing extra yields 0.
        peopleId = intent.getLongExtra("peopleId", 0)

        recyclerView = findViewById<RecyclerView>(R.id.rv_marked_peoples)
        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = PeopleAdapter().also { recyclerView?.adapter = it }
        adapter.onItemClick = { i, people -> onPeopleMarkClicked(i, people) }
        coverImage = findViewById<ImageView>(R.id.iv_cover)
        currentPeopleText = findViewById<TextView>(R.id.tv_current_people)
        peopleUseCase = getSpaceComponent2().peoples
        peopleMarkHolder = getSpaceComponent2().peopleMarkRecords

        // Runs before the list loads so the header appears at once; it reads peopleUseCase, so it
        // must follow the assignments above.
        updateCurrentPerson()
        // Loads the marks on the shared executor and renders them on the main thread; doOnError
        // passes any failure to logError.
        disposables.add(Observable.just(0).observeOn(ExecutorHolder.getExecutor()).map { loadPeopleMarks(it) }.observeOn(AndroidSchedulers.mainThread()).doOnNext { showPeopleList(it) }
            .doOnError(Consumer<Throwable> { logError(it) }).subscribe())
    }

    override fun onDestroy() {
        // Disposing before super drops pending requests, so their main-thread callbacks do not run
        // against a destroyed activity.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // These titles also serve as identifiers: onOptionsItemSelected compares item.title with
        // these exact strings, so any edit must change both places.
        menu.add("隐藏此人")
        menu.add("修改人物头像")
        menu.add("移除不是此人的聚类")
        menu.add("删除peopleMark")
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.title == "隐藏此人") {
            currentPerson?.apply {
                // The dialog asks to hide the person when visible and to show them when hidden,
                // based on isHidden at the moment the menu is tapped.
                val hidePerson = !isHidden
                AlertDialog.Builder(this@MarkedPeopleListActivity).setTitle("隐藏人物")
                    .setMessage(String.format("确定要%s此人物吗？", if (hidePerson) "隐藏" else "显示"))
                    .setNegativeButton("cancel", this@MarkedPeopleListActivity::onCancelHide)
                    .setPositiveButton("ok") { dialog, which -> confirmHide(hidePerson, dialog, which) }.create()
                    .show()
            }
        } else if (item.title == "修改人物头像") {
            Snackbar.make(fab!!, "此功能还未支持", Snackbar.LENGTH_LONG).setAction("Action", null).show()

        } else if (item.title == "移除不是此人的聚类") {
            // Like the delete branch, this does nothing unless both currentPerson and its people
            // are non-null.
            currentPerson?.people?.let { people ->
                val operation = MarkOperation.RemoveCluster(people)
                disposables.add(Observable.just(0).observeOn(ExecutorHolder.getExecutor()).map { executeRemoveCluster(operation, it) }
                    .observeOn(AndroidSchedulers.mainThread()).subscribe { onRemoveClusterResult(it) })
            }
        } else if (item.title == "删除peopleMark") {
            currentPerson?.people?.let {
                val operation = MarkOperation.Unmark(it)
                disposables.add(Observable.just(0).observeOn(ExecutorHolder.getExecutor()).map { executeDeleteMark(operation, it) }
                    .observeOn(AndroidSchedulers.mainThread()).subscribe { onDeleteMarkResult(it) })
            }
        }
        // Every branch falls through to super, so the return value comes from the base class.
        return super.onOptionsItemSelected(item)
    }

    /**
     * All six executeX helpers forward to peopleMgr().execute with a different MarkOperation
     * subtype; trigger is the 0 from Observable.just and is not read.
     */
    private fun executeDeleteMark(req: MarkOperation.Unmark, trigger: Int): Result {
        return ServiceLocator.component().peopleMgr().execute(req)
    }

    private fun executeMerge(req: MarkOperation.Add, trigger: Int): Result {
        return ServiceLocator.component().peopleMgr().execute(req)
    }

    private fun executeRemoveCluster(req: MarkOperation.RemoveCluster, trigger: Int): Result {
        return ServiceLocator.component().peopleMgr().execute(req)
    }

    private fun executeCreatePerson(req: MarkOperation.Create, trigger: Int): Result {
        return ServiceLocator.component().peopleMgr().execute(req)
    }

    private fun executeRename(req: MarkOperation.Update, trigger: Int): Result {
        return ServiceLocator.component().peopleMgr().execute(req)
    }

    private fun executeHide(req: MarkOperation.Hide, trigger: Int): Result {
        return ServiceLocator.component().peopleMgr().execute(req)
    }

    private fun updateCurrentPerson() {
        // Rereads the person from the use case on every call. A loaded person must have a cover
        // asset, or coverAsset()!! throws.
        currentPerson = peopleUseCase!!.getPeople(peopleId)
        currentPerson?.apply {
            com.bumptech.glide.Glide.with(this@MarkedPeopleListActivity).load(AssetEntryModel(coverAsset()!!, 360, 360)).into(coverImage!!)
            // Each trimIndent leaves its part as one line ending in a single newline, so the
            // header has three lines: localId, name, and visible, which is the negation of
            // isHidden.
            currentPeopleText!!.setText(
                StringBuffer().append(
                    """
                    localId : ${id()}
                    
                    """.trimIndent()
                ).append(
                    """
                    name : ${name()}
                    
                    """.trimIndent()
                ).append("visible : ${!isHidden}\n\n".trimIndent()).toString()
            )
        }
    }

    private fun onPeopleMarkClicked(i: Int, peopleMark: People) {
        // Tapping the current person's own row opens a rename dialog prefilled with the current
        // name; any other row asks to add that mark to the current person.
        if (peopleMark.id == peopleId) {
            val currentName = currentPerson!!.name()
            val editText = EditText(this)
            if (TextUtils.isEmpty(currentName)) {
                editText.hint = "人物名称";
            } else {
                editText.setText(currentName)
            }
            AlertDialog.Builder(this).setTitle("标记人物").setView(editText)
                .setNegativeButton("cancel", this::onCancelMark)
                .setPositiveButton("ok") { dialog, which -> onRenameConfirmed(editText, dialog, which) }.create()
                .show()
        } else {
            // Captured now so the merge targets the person shown when the dialog opened, even if
            // updateCurrentPerson replaces currentPerson before ok is tapped.
            val person = currentPerson
            AlertDialog.Builder(this).setTitle("确定？").setMessage("他们将合并在一起")
                .setNegativeButton("cancel", this::onCancelMerge)
                .setPositiveButton("ok") { dialog, which ->
                    onMergeConfirmed(person, peopleMark, dialog, which)
                }.create().show()
        }
    }

    private fun onRenameConfirmed(editText: EditText, dialog: DialogInterface, which: Int) {
        val newName = editText.text.toString()
        // Requires currentPerson and its people to be non-null when ok is tapped; otherwise the !!
        // throws.
        val renameReq = MarkOperation.Update(currentPerson!!.people!!, newName,role)
        disposables.add(Observable.just(0).observeOn(ExecutorHolder.getExecutor()).map { executeRename(renameReq, it) }.observeOn(AndroidSchedulers.mainThread())
            .subscribe { onRenameResult(it) })
    }

    private fun onCreateConfirmed(editText: EditText, dialog: DialogInterface, which: Int) {
        val newName = editText.text.toString()
        // Nothing is sent when no person is loaded. A People.create failure is printed and dropped
        // without any message to the user.
        val person = currentPerson ?: return

        val people: People
        try {
            people = People.create(person, newName, role,null)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val createReq = MarkOperation.Create(people)
        disposables.add(Observable.just(0).observeOn(ExecutorHolder.getExecutor()).map { executeCreatePerson(createReq, it) }.observeOn(AndroidSchedulers.mainThread())
            .subscribe { onCreatePersonResult(it) })
    }

    private fun confirmHide(hidePerson: Boolean, dialog: DialogInterface, which: Int) {
        // No request is sent when the person has no people.
        if (currentPerson!!.people != null) {
            val req = MarkOperation.Hide(currentPerson!!.people!!)
            disposables.add(Observable.just(0).observeOn(ExecutorHolder.getExecutor()).map { executeHide(req, it) }.observeOn(AndroidSchedulers.mainThread()).subscribe { onHideResult(it) })
        }
    }

    private fun onCreatePersonClicked(view: View) {
        val editText = EditText(this)
        if (TextUtils.isEmpty("")) {
            editText.hint = "人物名称";
        } else {
            editText.setText("")
        }
        AlertDialog.Builder(this).setTitle("创建人物").setView(editText)
            .setNegativeButton("cancel", this::onCancelCreate)
            .setPositiveButton("ok") { dialog, which -> onCreateConfirmed(editText, dialog, which) }
            .create().show()
    }

    private fun onMergeConfirmed(person: Person?, peopleMark: People, dialog: DialogInterface, which: Int) {
        // If the captured person was null, tapping ok does nothing.
        person?.apply {
            val operation = MarkOperation.Add(peopleMark, this)
            disposables.add(Observable.just(0).observeOn(ExecutorHolder.getExecutor())
                .map { executeMerge(operation, it) }.observeOn(AndroidSchedulers.mainThread())
                .subscribe { onMergeResult(it) })
        }
    }

    private fun loadPeopleMarks(it: Int): List<People>? {
        // Marks whose markState equals 404 are left out of the list.
        return peopleMarkHolder!!.peopleMarkRepository.getAll().filterNot { it.markState == 404 }
    }

    /**
     * The six onXResult handlers follow one rule: success rereads the header, and failure shows
     * result.msg, or empty text, in a snackbar anchored to the fab.
     */
    private fun onHideResult(result: Result) {
        if (result.isOk) {
            updateCurrentPerson()
        } else {
            Snackbar.make(fab!!, result.msg.orEmpty(), Snackbar.LENGTH_LONG).setAction("Action", null).show()
        }
    }

    /**
     * The cancel callbacks are empty because AlertDialog dismisses itself when a button is tapped.
     */
    private fun onCancelMerge(dialog: DialogInterface, which: Int) {
    }

    private fun onCancelCreate(dialog: DialogInterface, which: Int) {
    }

    private fun onCreatePersonResult(result: Result) {
        if (result.isOk) {
            updateCurrentPerson()
        } else {
            Snackbar.make(fab!!, result.msg.orEmpty(), Snackbar.LENGTH_LONG).setAction("Action", null).show()
        }
    }

    private fun onMergeResult(result: Result) {
        if (result.isOk) {
            updateCurrentPerson()
        } else {
            Snackbar.make(fab!!, result.msg.orEmpty(), Snackbar.LENGTH_LONG).setAction("Action", null).show()

        }
    }

    private fun onRemoveClusterResult(result: Result) {
        if (result.isOk) {
            updateCurrentPerson()
        } else {
            Snackbar.make(fab!!, result.msg.orEmpty(), Snackbar.LENGTH_LONG).setAction("Action", null).show()

        }
    }

    private fun onDeleteMarkResult(result: Result) {
        if (result.isOk) {
            updateCurrentPerson()
        } else {
            Snackbar.make(fab!!, result.msg.orEmpty(), Snackbar.LENGTH_LONG).setAction("Action", null).show()

        }
    }

    private fun onRenameResult(result: Result) {
        if (result.isOk) {
            updateCurrentPerson()
        } else {
            Snackbar.make(fab!!, result.msg.orEmpty(), Snackbar.LENGTH_LONG).setAction("Action", null).show()

        }
    }

    private fun onCancelHide(dialog: DialogInterface, which: Int) {
    }

    private fun showPeopleList(people: List<People>?) {
        items.clear()
        // A null list leaves items empty with no leading row. Otherwise a leading item built with
        // true and no People comes before one item per mark, so three marks give four rows.
        people?.also {
            items.add(PeopleListItem(true, null))
            it.forEach { item -> items.add(PeopleListItem(false, item)) }
        }
        adapter.items = items
        // The adapter gets the same list instance each time, so notifyDataSetChanged is what
        // redraws the rows.
        adapter.notifyDataSetChanged()
    }

    private fun onCancelMark(dialog: DialogInterface, which: Int) {
    }

    private fun logError(it: Throwable) {
        Logger2.errorMsg("MarkedPeopleListActivity", "onErr:$it")
    }
}
