/*
 * Debug screen that lists moments from the moment manager and lets the user change the config set
 * name. Each emission of loadMoments is observed on the main thread; it replaces the adapter's
 * list and triggers a full rebind. The subscription is kept in the composite disposable.
 * Submitting clears all moments, stores the typed name on the repository and asks it to refresh.
 * Each row is a plain TextView showing the moment's toString, and a long press copies that text to
 * the clipboard.
 */
package cn.lorriren.appcommon.debugpage

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.common.R
import app.space.di.ServiceLocator
import app.moment.importer.MomentEntry
import app.util2.CommonUtils
import cn.lorriren.presentation.base.AbsToolbarActivity

class MomentPanelActivity : AbsToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moment_panel)

        findViewById<Button>(R.id.btn_submit_config_set).setOnClickListener { submitConfig(this, it) }


        // adapter is lateinit, so it must be set here before the subscription can deliver moments
        // to updateMoments.
        adapter = MomentAdapter()
        findViewById<RecyclerView>(R.id.db_view).adapter = adapter
        findViewById<RecyclerView>(R.id.db_view).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        compositeDisposable.add(getSpaceComponent2().momentManager
            .loadMoments()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { updateMoments(this, it) })
    }

    lateinit var adapter:MomentAdapter
companion object {
    fun submitConfig(activity:MomentPanelActivity, v: View) {
        val k = ServiceLocator.currentSpaceComponent().momentManager
        // Existing moments are cleared first, and the repository gets the new name before
        // refreshMoments runs, so the refresh uses that name.
        k.clearAll()
        val configSetName = activity.findViewById<EditText>(R.id.edit_config_set).text.toString()
        k.repository.configSetName = configSetName
        k.repository.refreshMoments()
    }

    fun updateMoments(activity:MomentPanelActivity,moments: List<MomentEntry>) {
        activity.adapter.items = moments
        activity.adapter.notifyDataSetChanged()
    }
}

class MomentAdapter(var items: List<MomentEntry>? = null) : RecyclerView.Adapter<MomentAdapter.MomentViewHolder>() {


    companion object {
        fun copyToClipboard(holder: MomentViewHolder, adapter: MomentAdapter, v: View) :Boolean{
            val clipboard =
                (holder.itemView as TextView).context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            val clip = ClipData.newPlainText("Label", (holder.itemView as TextView).text)

            clipboard.setPrimaryClip(clip)
            CommonUtils.showToast(
                (holder.itemView as TextView).context,
                "已复制到剪贴板"
            )
            // Returning true consumes the long press, so no ordinary click follows it.
            return true
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so RecyclerView binds no rows and the items!! below is
        // reached only once a list has been set.
        return this.items?.size ?: 0
    }

    override fun onBindViewHolder(holder: MomentViewHolder, position: Int) {
        val moment = items!![position]
        (holder.itemView as? TextView)?.let { tv ->
            tv.text = moment.toString()
            tv.setOnLongClickListener { copyToClipboard(holder, this, it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): MomentViewHolder {
        return MomentViewHolder(parent)
    }

    inner class MomentViewHolder(val parentGroup: ViewGroup) : RecyclerView.ViewHolder(
        TextView(
            parentGroup.context
        )
    )
}
}
