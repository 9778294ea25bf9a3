/*
 * Binds a list of Feedback messages to a RecyclerView as chat-style rows, with two row layouts
 * chosen by each message's senderType. getItemViewType maps a position to a type,
 * onCreateViewHolder inflates the matching layout into a ViewHolder, and onBindViewHolder
 * positions the bubble, picks an avatar, sizes and loads an optional picture with Glide, and shows
 * or hides the text and time. The items setter stores the caller's list itself, so a caller may
 * change that list in place and then notify.
 */
package app.feedback.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.color.util.DisplayUtils
import app.util2.CommonUtils
import com.bumptech.glide.Glide
import com.bytedance.common.utility.Logger
import org.json.JSONObject
import s.b.model.Feedback
import tc.lorriren.R

class FeedbackAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val rawItems: MutableList<JSONObject> = ArrayList()
    var items: List<Feedback>? = ArrayList()
        set(items) {
            Logger.d(TAG, "setData messageList size = ${items?.size ?: 0}")
            field = items
        }
    var mirrored = false

    /**
     * senderType 0 gives type 0 and any other value gives type 1; a null entry or a position past
     * the end falls back to 0. onCreateViewHolder turns type 0 into item_feedback and type 1 into
     * item_feedback_reply.
     */
    override fun getItemViewType(position: Int): Int {
        Logger.d(TAG, "getItemViewType position = $position")
        if (position < items!!.size) {
            val item: Feedback? = items!![position]
            return if (item != null) if (item!!.senderType == 0) 0 else 1 else 0
        }
        return 0
    }

    override fun getItemCount(): Int {
        return if (items != null) items!!.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        Logger.d(TAG, "onBindViewHolder")
        val data: Feedback? = items!![position]
        if (data != null) {
            val params = viewHolder.contentView.layoutParams as RelativeLayout.LayoutParams
            // Type 0 rows sit 64dp from the left and 12dp from the right, and type 1 rows swap the
            // two; both branches set both margins, so a recycled holder never keeps margins from
            // an earlier bind.
            if (viewHolder.viewType == 0) {
                params.leftMargin = DisplayUtils.dpToPx(context, viewHolder.sideMargin)
                params.rightMargin = DisplayUtils.dpToPx(context, viewHolder.innerMargin)
            } else {
                params.rightMargin = DisplayUtils.dpToPx(context, viewHolder.sideMargin)
                params.leftMargin = DisplayUtils.dpToPx(context, viewHolder.innerMargin)
            }

            if (data!!.senderType == 0) {
                Glide.with(viewHolder.coverImage).load(R.drawable.shape).into(viewHolder.coverImage)
            } else {
                Glide.with(viewHolder.coverImage).load(R.drawable.ic_app_logo).into(viewHolder.coverImage)
            }

            Logger.d(TAG, "data.image_url = ${data!!.imageUrl}")
            if (!TextUtils.isEmpty(data!!.imageUrl)) {
                viewHolder.messagePic.visibility = View.VISIBLE
                if (data!!.imageWidth != 0 && data!!.imageHeight != 0) {
                    // Width is the screen width less twice each margin in pixels, and the height
                    // keeps the image's aspect ratio with integer division, which the non-zero
                    // check above guards. For example, a 1080px screen at density 3 gives 1080 -
                    // 384 - 72 = 624, and an 800x600 image then becomes 624x468.
                    val pictureWidth = (CommonUtils.getScreenWidth() - DisplayUtils.dpToPx(context, viewHolder.sideMargin) * 2 - DisplayUtils.dpToPx(context, viewHolder.innerMargin) * 2).toInt()
                    val imgParam = viewHolder.messagePic.layoutParams as LinearLayout.LayoutParams
                    imgParam.width = pictureWidth
                    imgParam.height = data!!.imageHeight * pictureWidth / data!!.imageWidth
                } else {
                    // Without a known size the picture falls back to the layout's own size,
                    // captured when the holder was created, so a size scaled for an earlier
                    // message does not stay on a recycled view.
                    viewHolder.messagePic.layoutParams.width = viewHolder.defaultPicWidth
                    viewHolder.messagePic.layoutParams.height = viewHolder.defaultPicHeight
                }
                Glide.with(context).load(data!!.imageUrl).into(viewHolder.messagePic)
            } else {
                viewHolder.messagePic.visibility = View.GONE
            }

            // Each optional part is hidden when empty rather than left alone, since a recycled
            // holder may still show the previous message's text or time.
            if (!TextUtils.isEmpty(data.content)) {
                viewHolder.contextText.visibility = View.VISIBLE
                viewHolder.contextText.text = data.content
            } else {
                viewHolder.contextText.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(data.time)) {
                viewHolder.timeText.visibility = View.VISIBLE
                viewHolder.timeText.text = (data.time)
            } else {
                viewHolder.timeText.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Logger.d("d", "onCreateViewHolder")
        var holder: ViewHolder
        if (viewType == 0) {
            val view: View = LayoutInflater.from(context).inflate(R.layout.item_feedback, parent, false)
            holder = ViewHolder(view, viewType)
        } else {
            val view: View = LayoutInflater.from(context).inflate(R.layout.item_feedback_reply, parent, false)
            holder = ViewHolder(view, viewType)
        }
        return holder
    }

    /**
     * Holds the views of one row and its viewType. defaultPicWidth and defaultPicHeight are read
     * from messagePic's layout parameters at construction, before any bind resizes them, so they
     * must stay declared after messagePic; sideMargin and innerMargin are in dp.
     */
    inner class ViewHolder(itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {

        val sideMargin = 64f
        val innerMargin = 12f
        val coverImage: ImageView = itemView.findViewById(R.id.cover_img_view)
        val contextText: TextView = itemView.findViewById(R.id.context_txt)
        val messagePic: ImageView = itemView.findViewById(R.id.message_pic)
        val defaultPicWidth = messagePic.layoutParams.width
        val defaultPicHeight = messagePic.layoutParams.height
        val timeText: TextView = itemView.findViewById(R.id.time_txt)
        val contentView: ViewGroup = itemView.findViewById(R.id.content_view)
    }

    companion object {
        private val TAG = FeedbackAdapter::class.java.simpleName
    }
}
