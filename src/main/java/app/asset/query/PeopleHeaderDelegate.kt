/*
 * Renders the header above a person's assets: name, relation label, circular avatar and a
 * per-album auto-backup switch. The host assigns person and both listeners before binding.
 * bindHeader does nothing when person is null or the holder is of another type. The switch
 * combines the global auto-backup setting, read at bind time, with whether this person's album is
 * backed up. Turning the switch on also enables the global setting.
 */
package app.asset.query

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.ServiceReporter
import app.behavior.BehaviorRecorder
import app.domain.people.Person
import app.domain.people.PersonRole
import app.space.SpaceContext
import app.res2.LayoutIds
import app.res2.StringResources
import app.res2.ViewIds
import app.space.di.ServiceLocator
import cn.lorriren.domain.core.entity.AutoBackup
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class PeopleHeaderDelegate(spaceContext: SpaceContext, mosaicCtx: MosaicContext) :
    BackupDelegate(spaceContext, mosaicCtx) {

    val backupManager = ServiceLocator.getSpaceComponent(spaceContext).autoBackupManager()
    val autoBackupSetting = ServiceLocator.getSpaceComponent(spaceContext).backupFacade()
    /**
     * Must be set before the header binds; while it is null, bindHeader returns early.
     */
    var person: Person? = null
    var itemClickListener: OnItemClickListener? = null
    var helpClickListener: OnHelpClickListener? = null
    /**
     * Answers whether a given album is already in auto-backup.
     */
    val peopleRepo = ServiceLocator.getSpaceComponent(spaceContext).autoBackupChecker()
    val tracker = ServiceReporter(spaceContext)

    override fun createHeader(parent: ViewGroup): RecyclerView.ViewHolder {
        return PeopleHeaderViewHolder(parent, LayoutIds.view_people_header)
    }

    override fun bindHeader(
        adapter: MosaicAdapter,
        item: MosaicAdapter.Item,
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (viewHolder is PeopleHeaderViewHolder) {
            // Returns when no person is set. Otherwise the self-assignment changes nothing.
            person = person ?: return
            // The person's id doubles as the album id for every backup call below.
            val albumId = person!!.id()
            val autoAlbum = peopleRepo.isAlbumAutoBackup(albumId)
            // A marked person shows a name or placeholder plus its role label. An unmarked one
            // shows a prompt and the Unknown role.
            if (person!!.isMarked()) {
                if (person!!.name().isNullOrEmpty()) {
                    viewHolder.nameView.text = "未命名"
                } else {
                    // helpView is hidden only for a named, marked person. The other branches leave
                    // its visibility unchanged.
                    viewHolder.helpView.visibility = View.GONE
                    viewHolder.nameView.text = person!!.name()
                }
                val mniPerson = person!!
                // A marked person is expected to carry a people record. The !! throws otherwise.
                viewHolder.relationView.text = mniPerson.people!!.role.label
            } else {
                viewHolder.nameView.text = "这是谁？"
                viewHolder.relationView.text = PersonRole.Unknown.label
            }

            viewHolder.nameView.setOnClickListener { itemClickListener?.onClick(it) }
            viewHolder.relationView.setOnClickListener { itemClickListener?.onClick(it) }
            viewHolder.helpView.setOnClickListener { itemClickListener?.onClick(it) }
            val headView = viewHolder.headView
            val mngr = com.bumptech.glide.Glide.with(headView)
            // Prefer the person's own avatar, otherwise fall back to the cover asset
            val requestBuilder = if (person!!.people?.cover != null) {

                mngr.load(person!!.people!!.cover)

            } else {
                mngr.load(person!!.coverAsset()?.resourcePath)

            }
            requestBuilder.apply(com.bumptech.glide.request.RequestOptions().transform(CircleCrop())).into(headView)
            headView.setOnClickListener { helpClickListener?.onHelp() }
            // blockingFirst blocks the binding thread until the setting observable emits its first
            // value.
            var masterSwitch = autoBackupSetting.observeAutoBackupEnabled().blockingFirst() as Boolean
            // With the master switch off, the switch shows unchecked even when the album is set
            // for backup. For example, master false and autoAlbum true shows unchecked.
            if (masterSwitch) {
                viewHolder.autoBackupSwitch.isChecked = autoAlbum
            } else {
                viewHolder.autoBackupSwitch.isChecked = false
            }
            // Switch toggles itself before this listener runs, so isChecked is the new state.
            // masterSwitch is read at bind time and set once this switch turns master backup on.
            viewHolder.autoBackupSwitch.setOnClickListener {
                tracker.reportSilently("clickPeopleSync")
                if (viewHolder.autoBackupSwitch.isChecked) {
                    if (masterSwitch) {
                        // With master backup already on, the album is only added to the backup
                        // set.
                        backupManager.addAlbumToBackup(albumId, 200)
                    } else {
                        // With master backup off, the album is marked for auto-backup before
                        // master is enabled below.
                        backupManager.setAlbumAutoBackup(albumId, 200)
                    }
                    BehaviorRecorder.record(AutoBackup())
                    autoBackupSetting.setAutoBackupEnabled(true)
                    // Later clicks on this same binding then take the addAlbumToBackup path.
                    masterSwitch = true
                } else {
                    // Turning the switch off removes only this album. The global setting stays on.
                    backupManager.removeAlbumFromBackup(albumId, 200)
                }
            }
        }
    }

    /**
     * Looks up all child views once, when the holder is created.
     */
    inner class PeopleHeaderViewHolder(parent: ViewGroup, @LayoutRes resId: Int) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(resId, parent, false)) {
        val nameView: TextView = itemView.findViewById(ViewIds.tv_people_name)
        val relationView: TextView = itemView.findViewById(ViewIds.tv_people_relation)
        val headView: ImageView = itemView.findViewById(ViewIds.iv_people_head)
        val autoBackupSwitch: Switch = itemView.findViewById(ViewIds.auto_backup_switch)
        val hintView: TextView = itemView.findViewById(ViewIds.tv_hint)
        val helpView: View
        init {
            // Fills the backup_and_sync format string with the people label.
            hintView.text = String.format(parent.context.getString(StringResources.backup_and_sync), "人物")
            helpView = itemView.findViewById(ViewIds.tv_help)
        }
    }

    interface OnItemClickListener {
        fun onClick(itemView: View)
    }

    interface OnHelpClickListener {
        fun onHelp()
    }
}
