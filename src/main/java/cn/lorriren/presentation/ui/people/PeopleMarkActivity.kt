/*
 * Lets the user name a person and choose a role, either creating a new mark or updating an
 * existing one. onCreate finishes early if the peopleId extra or the person is missing. Otherwise
 * it fills the name box and attaches the create or update handler to OK, depending on whether a
 * People record exists. The selected role is kept in relation, and the grid is redrawn from it on
 * each change.
 */
package cn.lorriren.presentation.ui.people

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.domain.people.MarkOperation
import app.domain.people.People
import app.domain.people.Person
import app.domain.people.PersonRole
import app.res2.LayoutIds
import app.res2.ViewIds
import app.analytics2.ServiceReporter
import app.people.ui.CreateMarkSuspend
import app.people.ui.UpdateMarkSuspend
import app.util3.Logger2
import app.coroutine.CoroutineHelper
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.standard.ui.widget.SimpleGridLayout
import app.util2.z_2

open class PeopleMarkActivity : AbsToolbarActivity() {
  /**
   * Set in onCreate only after both lookups succeed, and before any handler that reads it is
   * registered.
   */
  lateinit var homePageMonitor: ServiceReporter

  private var peopleId: Long = 0
  /**
   * The currently selected role: seeded from the existing record or Unknown, changed by grid taps,
   * and read by validation and both OK handlers.
   */
  var relation: PersonRole = PersonRole.Unknown

  private var relationGrid: SimpleGridLayout? = null

  /**
   * Read from the EditText on each access and never cached.
   */
  private val inputName: String?
    get() = findViewById<EditText>(ViewIds.name_input).text?.toString()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(LayoutIds.people_mark_activity)
    peopleId = intent.getLongExtra("peopleId", 0)
    Logger2.debug("PeopleMarkActivity", "peopleId:" + peopleId)
    if (peopleId == 0L) {
      Logger2.errorMsg("PeopleMarkActivity", "no peopleId, quit activity")
      z_2.a(this, "No PeopleId")
      finish()
      return
    }
    val people = getSpaceComponent2().getPeoples().getPeople(peopleId)
    if (people == null) {
      Logger2.errorMsg("PeopleMarkActivity", "no people, quit activity")
      z_2.a(this, "No People")
      finish()
      return
    }
    homePageMonitor = ServiceReporter(spaceContext)
    homePageMonitor.reportSilently("markPeople", "show", "unknown")
    relationGrid = findViewById<SimpleGridLayout>(ViewIds.relation_grid)
    findViewById<EditText>(ViewIds.name_input).setText(people.name() ?: "")

    // A non-null People record means this person is already marked, so OK updates it; otherwise OK
    // creates a new mark.
    val existPeople = people.people
    if (existPeople != null) {
      relation = existPeople.role
      findViewById<TextView>(ViewIds.ok).setOnClickListener {
        onUpdatePeopleClicked(people,it)
      }
     } else {
      relation = PersonRole.Unknown
      findViewById<TextView>(ViewIds.ok).setOnClickListener {
        onCreatePeopleClicked(people,it)
      }
    }

    populateRelationGrid()

    findViewById<TextView>(ViewIds.cancel).setOnClickListener {
      onCancelClicked(it)
    }
    findViewById<ImageView>(ViewIds.btn_clear_input).setOnClickListener { onClearClicked(it) }
    findViewById<EditText>(ViewIds.name_input).addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The clear button shows only while the name box holds text; INVISIBLE keeps its space in
        // the layout.
        findViewById<ImageView>(ViewIds.btn_clear_input).visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
      }
      override fun afterTextChanged(s: Editable?)  = Unit
    })
  }

  private fun onClearClicked(it:View){
    findViewById<EditText>(ViewIds.name_input).setText("")
  }

  private fun onCancelClicked(v:View){
    Logger2.debug("PeopleMarkActivity", "click cancel")
    homePageMonitor.reportSilently("markPeople", "cancel", "unknown")
    finish()
  }

  private fun populateRelationGrid() {
    // Rebuilt from scratch each time so that every item's selected flag matches relation; the
    // order of PersonRole.values() decides the item order.
    relationGrid!!.removeAllViews()
    for (r in PersonRole.values()) {
      val relationView = layoutInflater.inflate(LayoutIds.layout_item_people_relation, relationGrid, false) as TextView
      relationView.text = r.label
      relationView.setOnClickListener {
        onRelationClicked(r,it)
      }
      relationView.isSelected = r == relation
      findViewById<SimpleGridLayout>(ViewIds.relation_grid).addItemView(relationView)
    }
  }

  private fun isInputValid(): Boolean {
    // Passes if the trimmed name is non-empty or the role is not Unknown; a name of three spaces
    // with role Unknown fails.
    return inputName.orEmpty().trim().isNotEmpty()|| relation != PersonRole.Unknown
  }

  private fun onRelationClicked(r: PersonRole,v:View) {
    relation = r
    populateRelationGrid()
    // Fills the name with the role label only when the box is empty; a name of just spaces counts
    // as non-empty and is kept.
    if (inputName.isNullOrEmpty() && r != PersonRole.Unknown) {
      findViewById<EditText>(ViewIds.name_input).setText(r.label)
    }
  }

  private fun onUpdatePeopleClicked(people: Person,v:View) {
    // Disabled first to block repeated taps; it is re-enabled only when validation fails, not
    // after launching the block.
    findViewById<TextView>(ViewIds.ok).isEnabled = false
    if (!isInputValid()) {
      z_2.a(this, "人物信息不能为空")
      findViewById<TextView>(ViewIds.ok).isEnabled = true
      return
    }
    // people.people is non-null here because this handler is attached only when it was; a null
    // name becomes an empty string.
    val operation = MarkOperation.Update(people.people!!, inputName ?: "", relation)
    CoroutineHelper.launch(
      block = UpdateMarkSuspend(
        this,
        operation,
        people,
        null
      )
    )
  }

  private fun onCreatePeopleClicked(people: Person,v:View) {
    findViewById<TextView>(ViewIds.ok).isEnabled = false
    if (!isInputValid()) {
      z_2.a(this, "人物信息不能为空")
      findViewById<TextView>(ViewIds.ok).isEnabled = true
      return
    }
    val newPeople = People.create(people, inputName, relation, null)
    val operation = MarkOperation.Create(newPeople)
    CoroutineHelper.launch(
      block = CreateMarkSuspend(
        this,
        operation,
        newPeople,
        null
      )
    )
  }
}
