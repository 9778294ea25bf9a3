/*
 * Binds a list of Person items to cells that show a rounded cover, an optional name and a photo
 * count, and turns taps into ViewEvent values pushed onto the shared subject. The adapter owns the
 * edit state. While editing is true, taps on a cell, its name or its count toggle membership in
 * selectedPeoples and emit SELECT instead of click events, and every cell shows its selection
 * marker. setData replaces the list and exitEditMode clears the state, and each then redraws every
 * cell.
 */
package app.people.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.lorriren.standard.ui.widget.ProportionImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ViewIds
import app.util2.CommonUtils
import app.util3.Logger2

import app.space.SpaceContext
import app.domain.people.Person

import io.reactivex.subjects.Subject

class PeopleListAdapter(
    private val peopleSubject: Subject<PeoplesFragment.ViewEvent>,
    private val showName: Boolean,
    spaceContext: SpaceContext
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Click listeners read this when a tap happens, but the selection marker only changes after a
     * redraw.
     */
    var editing: Boolean = false
    /**
     * Adapter positions index into this list, and setData replaces it as a whole.
     */
    var peoples: List<Person> = mutableListOf()
    /**
     * Membership depends on Person equality and hashing. setData does not clear it, so a selected
     * person who drops out of the list stays selected.
     */
    val selectedPeoples = HashSet<Person>()

    fun exitEditMode() {
        editing = false
        selectedPeoples.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return peoples.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val peopleViewHolder = (holder as PeopleViewHolder)
        val people = this.peoples[position]
        val eventSubject = this.peopleSubject
        val showName = this.showName
        val itemView = peopleViewHolder.itemView
        if (this.editing) {
            itemView.findViewById<ImageView>(ViewIds.select_status).visibility = View.VISIBLE
            // Selection is shown through the item view's selected state, checked against
            // selectedPeoples on each bind.
            itemView.isSelected = this.selectedPeoples.contains(people)
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so the cell layout does not
            // shift between modes.
            itemView.findViewById<ImageView>(ViewIds.select_status).visibility = View.INVISIBLE
        }

        // Cover image: people_bg drawable option, then center-crop with 8dp rounded corners
        Glide.with(peopleViewHolder.itemView.findViewById<ProportionImageView>(ViewIds.iv_people))
            .load(people.people?.cover ?: people.coverAsset()?.resourcePath)
            .apply(RequestOptions().placeholder(DrawableIds.people_bg))
            .apply(
                RequestOptions().transform(
                    CenterCrop(),
                    RoundedCorners(
                        CommonUtils.dpToPx(
                            peopleViewHolder.itemView.context,
                            8.0f
                        )
                    )
                )
            )
            .into(peopleViewHolder.itemView.findViewById<ProportionImageView>(ViewIds.iv_people))
        itemView.findViewById<TextView>(ViewIds.tv_people_name).visibility =
            if (showName) View.VISIBLE else View.GONE
        if (showName) {
            // A null or empty name shows the add-name prompt instead, so the label is never blank
            // while names are shown.
            val app = if (people.name()
                    .isNullOrEmpty()
            ) "添加名字" else people.name()
            itemView.findViewById<TextView>(ViewIds.tv_people_name).text = app
        }
        itemView.findViewById<TextView>(ViewIds.tv_count).text =
            "${people.count}张照片"
        // All three tap targets follow one rule. While editing they toggle selection; otherwise
        // the cell emits PEOPLE_CLICK, and the name and count emit LABEL_CLICK.
        itemView.setOnClickListener {
            if (this.editing) {
                peopleViewHolder.toggleSelection(people)
            } else {
                eventSubject.onNext(
                    PeoplesFragment.ViewEvent(
                        PeoplesFragment.EventCode.PEOPLE_CLICK,
                        people
                    )
                )
            }
        }
        itemView.setOnLongClickListener {
            if (!this.editing) {
                eventSubject.onNext(
                    PeoplesFragment.ViewEvent(
                        PeoplesFragment.EventCode.LONG_CLICK,
                        people
                    )
                )
            }
            // Returning true consumes the long press even in edit mode, where nothing is emitted,
            // so no click is delivered after it.
            true
        }
        itemView.findViewById<TextView>(ViewIds.tv_people_name).setOnClickListener {
            if (this.editing) {
                peopleViewHolder.toggleSelection(people)
            } else {
                eventSubject.onNext(
                    PeoplesFragment.ViewEvent(
                        PeoplesFragment.EventCode.LABEL_CLICK,
                        people
                    )
                )
            }
        }
        itemView.findViewById<TextView>(ViewIds.tv_count).setOnClickListener {
            if (this.editing) {
                peopleViewHolder.toggleSelection(people)
            } else {
                eventSubject.onNext(
                    PeoplesFragment.ViewEvent(
                        PeoplesFragment.EventCode.LABEL_CLICK,
                        people
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return PeopleViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(LayoutIds.people_photo, viewGroup, false)
        )
    }

    /**
     * The list is stored and a redraw is requested, also while editing; the selection is kept.
     */
    fun setData(data: List<Person>) {
        // Editing is not reset here, so the list can change under an active selection.
        this.peoples = data
        if (this.editing) {
            Logger2.debug("PeopleListAdapter", "setData in editing")
        }
        notifyDataSetChanged()
    }

    inner class PeopleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Flips membership, then redraws every cell so the marker updates. It then emits SELECT
         * with the person, and the event carries no hint whether the person was added or removed,
         * so a listener must check selectedPeoples.
         */
        fun toggleSelection(selPeople: Person) {
            if (this@PeopleListAdapter.selectedPeoples.contains(selPeople)) {
                this@PeopleListAdapter.selectedPeoples.remove(selPeople)
            } else {
                this@PeopleListAdapter.selectedPeoples.add(selPeople)
            }
            this@PeopleListAdapter.notifyDataSetChanged()
            this@PeopleListAdapter.peopleSubject.onNext(
                PeoplesFragment.ViewEvent(
                    PeoplesFragment.EventCode.SELECT,
                    selPeople
                )
            )
        }
    }
}
