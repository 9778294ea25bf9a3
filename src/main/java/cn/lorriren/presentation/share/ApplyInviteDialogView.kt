/*
 * Inflates a fixed layout into a FrameLayout and fills it from a SpacePreview with media and
 * member counts, the owner, the creation text, an optional cover image and a title. After
 * construction, bindSpacePreview must be called to fill the views. It returns the same view so
 * calls can be chained. The joined flag decides which of two title views is shown and which is
 * hidden. Both use the name shortened by abbreviateName.
 */
package cn.lorriren.presentation.share

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import module.provider.SpacePreview
import app.glide.asset.ImageLoader2
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.StringResources
import app.res2.ViewIds

class ApplyInviteDialogView(context: Context) :

    FrameLayout(context) {

    /**
     * Inflating with attachToRoot true adds the layout's children to this FrameLayout, so the
     * later findViewById calls search those children.
     */
    private var rootView: View =

        LayoutInflater.from(context).inflate(LayoutIds.md_join_share_space, this, true)

    private val maxTitleLength = 16

    fun bindSpacePreview(sharedSpacePreview: SpacePreview): ApplyInviteDialogView {

        val owner = sharedSpacePreview.owner

        rootView.findViewById<TextView>(ViewIds.tv_media_count)

            .text = context.getString(
            StringResources.share_space_info_preview_shared_count,

            sharedSpacePreview.mediasCount.toString()
        )

        rootView.findViewById<TextView>(ViewIds.tv_member_count)

            .text = context.getString(
            StringResources.share_space_info_preview_member_count,

            sharedSpacePreview.membersCount.toString(),

            owner
        )

        val cover = sharedSpacePreview.coverUrl

        // With no cover URL, no load or placeholder is applied, so the image view keeps its layout
        // default.
        if (cover != null) {

            ImageLoader2.load(
                context, cover,

                ImageLoader2.defaultOptions().placeholder(DrawableIds.share_space_default_cover),

                rootView.findViewById<ImageView>(ViewIds.md_img)
            )
        }

        rootView.findViewById<TextView>(ViewIds.tv_create_by)

            .text = context.getString(
            StringResources.share_space_info_preview_created_by,

            sharedSpacePreview.createdAt
        )

        // Not yet joined shows the invite title; already joined shows the error title instead, and
        // the two visibilities are always set as a pair.
        if (!sharedSpacePreview.joined) {

            val title = abbreviateName(sharedSpacePreview.name)

            rootView.findViewById<TextView>(ViewIds.tv_title)

                .text = context.getString(

                StringResources.share_space_info_preview_title, title
            )

            rootView.findViewById<TextView>(ViewIds.tv_title).visibility = VISIBLE

            rootView.findViewById<TextView>(ViewIds.tv_error_title).visibility = GONE

        } else {

            val title = abbreviateName(sharedSpacePreview.name)

            rootView.findViewById<TextView>(ViewIds.tv_error_title)

                .text = context.getString(

                StringResources.share_space_already_stream_member, title

            )

            rootView.findViewById<TextView>(ViewIds.tv_title).visibility = GONE

            rootView.findViewById<TextView>(ViewIds.tv_error_title).visibility = VISIBLE

        }

        return this
    }

    /**
     * A name over maxTitleLength keeps its first 14 characters and gets "..." appended. For
     * example, a 20-character name becomes 17 characters, while a 16-character name is returned
     * unchanged.
     */
    private fun abbreviateName(name: String): String {

        val sb = StringBuilder()

        if (name.length > maxTitleLength) {

            sb.append(name.substring(0, maxTitleLength - 2))

            sb.append("...")

        } else {

            sb.append(name)

        }

        return sb.toString()
    }
}
