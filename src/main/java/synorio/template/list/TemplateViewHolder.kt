/*
 * Inflates one template list row and exposes its description and cover views for binding. As its
 * own click listener, it reports each click with its current adapter position.
 */
package synorio.template.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.lorriren.standard.ui.widget.CheckableImageView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import tc.lorriren.R

class TemplateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        private val clickListener: TemplateAdapter.OnItemClickListener
) : RecyclerView.ViewHolder(inflater.inflate(R.layout.photo_movie_template_list_item, parent, false)), View.OnClickListener {

    var description: TextView = itemView.findViewById(R.id.description)
    var cover: CheckableImageView = itemView.findViewById(R.id.cover)

    override fun onClick(view: View) {
        ClickAgent.onClick(view)
        // The position is read at click time, so a row that is being removed or not yet laid out
        // reports NO_POSITION and the click is ignored.
        val position = adapterPosition
        if (position == RecyclerView.NO_POSITION) return
        clickListener.onItemClick(view, position)
    }
}
