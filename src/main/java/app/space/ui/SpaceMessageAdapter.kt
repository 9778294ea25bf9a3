/*
 * RecyclerView adapter that shows SpaceMemberDetail entries from its public messages list, which
 * callers fill and must follow with the usual notify calls, since the adapter never notifies on
 * its own. On each bind the member's level decides which of the content text, like view and
 * approve/disapprove button row are visible and which views forward clicks to the listener. It
 * then loads the image through Glide, the avatar through the holder's AvatarLoader, and sets the
 * title and time texts.
 */
package app.space.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cache.avatar.AvatarLoader
import app.glide.asset.ImageLoader2
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import module.provider.SpaceMemberDetail
import tc.lorriren.R

class SpaceMessageAdapter(
     private val listener: OnItemClickListener
) : RecyclerView.Adapter<SpaceMessageAdapter.SpaceMessageViewHolder>() {


    /**
     * The only data source; getItemCount mirrors its size.
     */
    val messages: MutableList<SpaceMemberDetail> = ArrayList()


    override fun getItemCount(): Int {
        return messages.size
    }

    override fun onBindViewHolder(holder: SpaceMessageViewHolder, position: Int) {
         val message = messages[position]
         val itemView = holder.itemView

         // Rows are recycled, so a level other than 0, 1 or 2 keeps whatever visibilities and
         // click handlers the previous bind left.
         when (message.level) {
            // Level 1 shows only the like view and makes the whole row clickable.
            1 -> {
                itemView.findViewById<TextView>(R.id.content).visibility = View.GONE
                itemView.findViewById<View>(R.id.like).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.msg_btn).visibility = View.GONE
                itemView.setOnClickListener { v: View ->
                    listener.onItemClick(
                        v,
                        message.userId,
                        message
                    )
                }
            }

            2 -> {
                itemView.findViewById<TextView>(R.id.content).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.like).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.msg_btn).visibility = View.GONE
                // When role is null the content text is not reset and may show a previous row's
                // text.
                if (message.role != null) itemView.findViewById<TextView>(R.id.content).text =
                    message.role
                itemView.setOnClickListener { v: View ->
                    listener.onItemClick(
                        v,
                        message.userId,
                        message
                    )
                }
            }

            // Level 0 removes the row click so that only the two buttons react.
            0 -> {
                itemView.setOnClickListener(null)
                itemView.findViewById<TextView>(R.id.content).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.like).visibility = View.GONE
                // The button row is hidden only for a deleted member with a non-zero vipLevel; a
                // deleted member with vipLevel 0 still gets the buttons.
                if (message.deleted && message.vipLevel != 0) {
                    itemView.findViewById<LinearLayout>(R.id.msg_btn).visibility = View.GONE
                } else {
                    itemView.findViewById<LinearLayout>(R.id.msg_btn).visibility = View.VISIBLE
                }
                if (message.role != null) itemView.findViewById<TextView>(R.id.content).text =
                    message.role
                val msgApproveBtn = itemView.findViewById<Button>(R.id.msg_approve_btn)
                // Both buttons call the same callback with the button as the view, so the listener
                // must tell approve from disapprove by the view's id.
                msgApproveBtn.setOnClickListener { v: View ->
                    listener.onItemClick(
                        v,
                        message.userId,
                        message
                    )
                }
                val msgDisapproveBtn = itemView.findViewById<Button>(R.id.msg_disapprove_btn)
                msgDisapproveBtn.setOnClickListener { v: View ->
                    listener.onItemClick(
                        v,
                        message.userId,
                        message
                    )
                }
            }
        }

        if (message.avatar.isNullOrEmpty()) {
            // INVISIBLE rather than GONE keeps the image's space in the layout when there is no
            // URL.
            itemView.findViewById<RoundedImageView>(R.id.image).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<RoundedImageView>(R.id.image).visibility = View.VISIBLE
            val options = ImageLoader2.defaultOptions()
            Glide.with(itemView.context)
                .load(message.avatar)
                .apply(options)
                .into(itemView.findViewById<RoundedImageView>(R.id.image))
        }
        val avatarHelper = holder.avatarHelper
        // The avatar view is separate from the image view and is loaded by the sender's id, which
        // arrives as createdAt.
        avatarHelper.loadAvatar(
            message.createdAt,
            itemView.findViewById<RoundedImageView>(R.id.avatar)
        )

        itemView.findViewById<TextView>(R.id.title).text = message.userNickname

        // When alias is null the time text is not reset from the previous bind.
        if (message.alias != null) {
            itemView.findViewById<TextView>(R.id.time).text = message.alias
        }

    }

    /**
     * The view type is ignored, so every row uses the same layout; attachToRoot is false because
     * RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(group: ViewGroup, i: Int): SpaceMessageViewHolder {
        val view = LayoutInflater.from(group.context).inflate(R.layout.item_space_message, group, false)
        return SpaceMessageViewHolder(view)
    }


    inner class SpaceMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each holder creates its own AvatarLoader from the item's context, and it is reused
         * across binds of that holder.
         */
        val avatarHelper: AvatarLoader = AvatarLoader(itemView.context)
    }


    interface OnItemClickListener {
        /**
         * 点击 item 的回调.
         */
        fun onItemClick(view: View, userId: Long, message: SpaceMemberDetail)
    }
}
