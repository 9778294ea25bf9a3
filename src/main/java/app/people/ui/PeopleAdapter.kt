/*
 * Shows a list of Person items in a RecyclerView as circular avatars with optional names cut to
 * four characters, and reports each tap into an RxJava Subject as a PEOPLE_CLICK event. Rows are
 * read from peoples. The holder class is fixed by displayType when holders are created, and
 * showName and the subject are handed to every bind call. The cover holder repeats the base bind
 * after forcing its container to a square size.
 */
package app.people.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.domain.people.Person
import app.res2.LayoutIds
import app.res2.ViewIds
import app.res.color.util.DisplayUtils
import app.space.SpaceContext

import cn.lorriren.standard.ui.widget.ProportionImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import io.reactivex.subjects.Subject

class PeopleAdapter(private val peopleSubject: Subject<PeoplesFragment.ViewEvent>, spaceContext: SpaceContext, private val showName: Boolean, private val displayType: Int) : RecyclerView.Adapter<PeopleAdapter.PeopleViewHolder>() {

    /**
     * Backs getItemCount and onBindViewHolder; assigning a new list does not notify the
     * RecyclerView, so the caller has to trigger the refresh.
     */
    var peoples: List<Person> = ArrayList()

    override fun getItemCount(): Int {
        return peoples.size
    }

    override fun onBindViewHolder(holder: PeopleViewHolder, position: Int) {
        holder.bind(peoples[position], peopleSubject, showName)
    }

    /**
     * viewType is not consulted, so every row of one adapter uses the same holder class.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PeopleViewHolder {
        // Display type 2 uses the cover layout, every other type the photo layout.
        val viewHolder = if (displayType == 1)
                  PeopleViewHolder(LayoutInflater.from(viewGroup.context)
                          .inflate(LayoutIds.smart_album_people_photo, viewGroup, false))
               else if (displayType == 2)
                  PeopleCoverViewHolder(LayoutInflater.from(viewGroup.context)
                          .inflate(LayoutIds.ep5_search_people, viewGroup, false))
               else
                  PeopleViewHolder(LayoutInflater.from(viewGroup.context)
                          .inflate(LayoutIds.smart_album_people_photo, viewGroup, false))
         return viewHolder
    }

    /**
     * Looks up its views once per inflated row, so any layout used with it needs iv_people,
     * tv_people_name and select_status.
     */
    open class PeopleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val avatarView: ProportionImageView = itemView.findViewById(ViewIds.iv_people)

        val nameView: TextView = itemView.findViewById(ViewIds.tv_people_name)
        val selectStatusView: ImageView = itemView.findViewById(ViewIds.select_status)

        open fun bind(people: Person, peopleSubject: Subject<PeoplesFragment.ViewEvent>, showName: Boolean) {

            // Loads the people entry's cover when it is set, otherwise the resource path of the
            // person's cover asset, cropped to a circle.
            Glide.with(avatarView)
                    .load (
                            if (people.people?.cover != null)
                                people.people?.cover
                             else 
                                people.coverAsset()?.resourcePath
                         )
                    .apply(RequestOptions().centerCrop())
                    .apply(RequestOptions().circleCrop())
                    .into(this.avatarView)
            this.nameView.visibility = if (showName) View.VISIBLE else View.GONE
            if (showName) {
                var name = people.name()
                // Names over four characters keep their first four plus an ellipsis, e.g.
                // "Alexander" becomes "Alex..."; a four-character name stays whole.
                if (name != null && name.length > 4) {
                    name = name.substring(0, 4) + "..."
                }
                this.nameView.text = name
                // Raises the label above its siblings in the parent's drawing order.
                this.nameView.bringToFront()
            }
            this.selectStatusView.visibility = View.GONE
            // The listener is set again on every bind, so a recycled row reports the person
            // currently bound to it.
            itemView.setOnClickListener { view -> onPeopleClick(peopleSubject, people, view) }
        }

        companion object {

            /**
             * The clicked view is ignored; only the person goes into the event.
             */
            private fun onPeopleClick(peopleSubject: Subject<PeoplesFragment.ViewEvent>, people: Person, view: View) {
                peopleSubject.onNext(PeoplesFragment.ViewEvent(PeoplesFragment.EventCode.PEOPLE_CLICK, people))
            }
        }
    }

    class PeopleCoverViewHolder(itemView: View) : PeopleViewHolder(itemView) {

        val coverContainer: FrameLayout = itemView.findViewById(ViewIds.fl_people)

        override fun bind(people: Person, peopleSubject: Subject<PeoplesFragment.ViewEvent>, showName: Boolean) {
            // Replaces the container's layout params with a fresh 85 by 85 dp set before the usual
            // avatar and name binding, so the cover layout always gets a square box.
            coverContainer.setLayoutParams(
                  FrameLayout.LayoutParams(
                       DisplayUtils.dpToPx(itemView.context, 85f),
                       DisplayUtils.dpToPx(itemView.context, 85f)
                     )
            )
            Glide.with(this.avatarView)
                    .load (
                            if (people.people?.cover != null)
                                people.people?.cover
                             else 
                                people.coverAsset()?.resourcePath
                         )
                    .apply(RequestOptions().centerCrop())
                    .apply(RequestOptions().circleCrop())
                    .into(this.avatarView)
            this.nameView.visibility = if (showName) View.VISIBLE else View.GONE
            if (showName) {
                var name = people.name()
                if (name != null && name.length > 4) {
                    name = name.substring(0, 4) + "..."
                }
                this.nameView.text = name
                this.nameView.bringToFront()
            }
            this.selectStatusView.visibility = View.GONE
            itemView.setOnClickListener { view -> onPeopleClick(peopleSubject, people, view) }
        }

        companion object {

            /**
             * The base holder's companion function is private and not visible here, so this class
             * carries its own copy that emits the same event.
             */
            private fun onPeopleClick(peopleSubject: Subject<PeoplesFragment.ViewEvent>, people: Person, view: View) {
                peopleSubject.onNext(PeoplesFragment.ViewEvent(PeoplesFragment.EventCode.PEOPLE_CLICK, people))
            }
        }
    }
}
