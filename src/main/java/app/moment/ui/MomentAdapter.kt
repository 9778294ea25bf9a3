/*
 * Shows moments as fixed-size cards in a RecyclerView, each with a Glide-loaded rounded cover and
 * mask, a title, and a date range taken from the moment's comma-separated subtitle. Card size is
 * computed once in init from the display width, so every bound view gets the same layout params.
 * The cover comes from the moment manager of the given SpaceContext, and a tap on a card pushes
 * its MomentEntry into momentEntrySubject for the screen to handle.
 */
package app.moment.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.glide.asset.AssetEntryModel
import app.home.ResourceIds
import app.moment.importer.MomentEntry
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.util2.CommonUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import tc.lorriren.R
import io.reactivex.subjects.Subject

class MomentAdapter(
    private val momentEntrySubject: Subject<MomentEntry>,
    private val spaceContext: SpaceContext,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var moments: List<MomentEntry> = ArrayList()

    private var itemWidth: Int = 0
    private var itemHeight: Int = 0

    /**
     * Example: a 1080 px wide screen at density 3 gives 176dp = 528 px, so itpc = 2 and the else
     * branch yields (1080 - 144) / 2.3 = 406 px. At 2400 px and density 2, itpc = 6 and the width
     * is (2400 - 7 * 32) / 6.5 = 334 px.
     */
    init {
        // Fit itpc + 0.5 items across wide screens, 2.3 items otherwise
        val itpc = (CommonUtils.getDisplayWidth(context) / CommonUtils.dpToPxFloat(
            context,
            176.0f
        )).toInt()

        if (itpc > 3) {
            itemWidth =
                ((CommonUtils.getDisplayWidth(context) - (itpc + 1) * CommonUtils.dpToPxFloat(
                    context,
                    16.0f
                )) / (itpc + 0.5)).toInt()
        } else {
            itemWidth = ((CommonUtils.getDisplayWidth(context) - CommonUtils.dpToPxFloat(
                context,
                48.0f
            )) / 2.3).toInt()
        }

        // Cards keep a 160:100 width-to-height ratio with integer division, so a width of 406
        // gives a height of 253.
        itemHeight = itemWidth * 100 / 160
    }


    override fun getItemCount(): Int {
        return moments.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as MomentViewHolder
        val moment = moments[position]
        val momentEntrySubject = momentEntrySubject
        val width = itemWidth
        val height = itemHeight


        run {
            // Set on every bind, overriding the width and height from the inflated layout.
            val layoutParams = holder.itemView.layoutParams
            layoutParams.width = width
            layoutParams.height = height
        }

        val momentCover: ImageView = holder.itemView.findViewById(ResourceIds.moment_cover)
        val momentTitle: TextView = holder.itemView.findViewById(ResourceIds.moment_title)
        val momentDate: TextView = holder.itemView.findViewById(ResourceIds.moment_date)
        val momentMask: ImageView = holder.itemView.findViewById(ResourceIds.moment_mask)


        val entry = ServiceLocator.getSpaceComponent(spaceContext).momentMgr().findCoverEntry(moment, false)
        // Stays null when findCoverEntry finds no cover, and is then passed to Glide as a null
        // model.
        var model: AssetEntryModel? = null
        if (entry != null) {
            model = AssetEntryModel(entry, 360, 360)
        }

        // The mask gets the same center crop and 6dp rounding as the cover so their corners line
        // up.
        Glide.with(momentMask)
            .load(R.drawable.ic_mask_moment)
            .apply(
                RequestOptions()
                    .transforms(
                        CenterCrop(), RoundedCorners(
                            CommonUtils.dpToPxFloat(
                                holder.itemView.context, 6f
                            ).toInt()
                        )
                    )
            )
            .into(momentMask!!)
        Glide.with(momentCover)
            .load(model)
            .apply(
                RequestOptions()
                    .transforms(
                        CenterCrop(), RoundedCorners(
                            CommonUtils.dpToPxFloat(
                                holder.itemView.context, 6f
                            ).toInt()
                        )
                    )
            )
            .into(momentCover!!)

        val dates = moment.moment.subTitle
        // Trailing empty pieces are dropped first, so 'a,b,' splits to [a, b] and date0 is the
        // first piece.
        val date0 = if (dates.isNullOrEmpty()) {
            null
        } else {
            dates.split(",").dropLastWhile { it.isEmpty() }[0]
        }
        val date1 = if (dates.isNullOrEmpty()) {
            null
        } else {
            val dateArray = dates.split(",").dropLastWhile { it.isEmpty() }
            // The index is capped at the last piece, so a one-piece subtitle 'a' gives date1 = a
            // and the card shows 'a - a'.
            val index = Math.min(dateArray.size - 1, 1)
            dateArray[index]
        }

        val dates2 = moment.moment.subTitle
        val date2 = if (dates2.isNullOrEmpty()) {
            null
        } else {
            val dateArray = dates2.split(",").dropLastWhile { it.isEmpty() }
            if (dateArray.size >= 3) dateArray[2] else null

        }


        var title = moment.moment.title
        if (title.isNullOrEmpty()) {
            title = moment.moment.briefTitle
        }
        // Titles over seven characters are cut, so a ten-character title becomes its first seven
        // characters plus '...'.
        if (title != null && title.length > 7) {
            title = title.substring(0, 7) + "..."
        }
        if (!date0.isNullOrEmpty()) {
            val start = date0.replace("-", "/")
            // date1 is non-null here, because a non-empty date0 means subTitle was non-empty and
            // date1 was taken from the same list.
            val end = date1!!.replace("-", "/")
            momentDate!!.text = "$start - $end"

            momentTitle!!.text = title
            // translationY is reset because a reused holder may still carry the 16dp shift from
            // the no-date branch.
            momentTitle.translationY = 0f
        } else {
            momentTitle!!.text = title
            momentDate!!.text = ""

            // With no date text, the title is moved down by 16dp.
            momentTitle.translationY = CommonUtils.dpToPxFloat(context, 16.0f).toFloat()
        }
        // The click passes the bound moment itself, not its position, to the subject.
        holder.itemView.setOnClickListener { v: View? ->
            MomentViewHolder.onMomentClick(
                momentEntrySubject,
                moment,
                v
            )
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.ep5_moment_item, parent, false)
        return MomentViewHolder(itemView)
    }


    class MomentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            fun onMomentClick(
                momentEntrySubject: Subject<MomentEntry>,
                momentEntry: MomentEntry,
                v: View?
            ) {
                momentEntrySubject.onNext(momentEntry)
            }
        }

    }


}
