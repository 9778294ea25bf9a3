/*
 * Builds the rows of a filter panel for an asset mosaic from the current AssetFilter state.
 * getItems fills a list of groups: cloud/local status and backup status appear only when the space
 * is neither local-only nor offline, and backup status also needs an experiment setting; view-by,
 * order-by and mime type are always added. Each group is built by FilterGroup.create, which turns
 * every GroupMember into a square or rectangular item, and select then checks the item whose
 * marker equals the filter's current value. Each FilterOption pairs that marker with applyFilter,
 * which writes the choice back into an AssetFilter. The groups end up flattened into one list of
 * title, items and a blank spacer per group.
 */
package cn.lorriren.presentation.ui.filter

import androidx.annotation.StringRes
import app.util3.Logger2
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import tc.lorriren.R
import space.filter.BlankItem
import space.filter.ClickType
import space.filter.FilterGroupController
import space.filter.FilterItem
import space.filter.FilterItemSource
import space.filter.FilterMarker
import space.filter.GroupMemberItem
import space.filter.RectFilterItem
import space.filter.SquareFilterItem
import space.filter.TitleItem
import app.space.SpaceContext

/**
 * Supplies the panel items for an AssetFilter; spaceContext is only read to decide whether the
 * cloud-related groups are shown.
 */
class BaseMosaicFilterItemHelper(private val spaceContext: SpaceContext) :
    FilterItemSource<AssetFilter<*>> {

    /**
     * Builds fresh items on every call, so the checked flags reflect the filter at call time; the
     * filter itself is only read here.
     */
    override fun getItems(filter: AssetFilter<*>): MutableList<FilterItem> {
        val result = mutableListOf<FilterItem>()

        val filterGroups =
            mutableListOf<FilterGroup>()
        // When true, the status and backup groups are both left out, so the panel starts at
        // view-by.
        val useLocal = spaceContext.isLocalOnly() || spaceContext.isOffline()
        if (!useLocal) {
            // Single-choice status group; the StatusBoth member is appended only when the debug
            // setting is on.
            val statusGroup = FilterGroup.create(
                ClickType.Single,
                R.string.lib_photo_status,
                mutableListOf(
                    GroupMember(
                        FilterOption.StatusMixed,
                        R.string.lib_mixed,
                        R.drawable.ic_status_mixed
                    ),
                    GroupMember(
                        FilterOption.StatusCloud,
                        R.string.general_cloud_status,
                        R.drawable.ic_status_cloud
                    ),
                    GroupMember(
                        FilterOption.StatusLocal,
                        R.string.general_local_status,
                        R.drawable.ic_status_local
                    ),
                ).apply {
                    // Read on every getItems call, so toggling the setting takes effect the next
                    // time the items are built.
                    val debugShowSeniorFilter =
                        SettingsStore.getInstance().configCache.getBoolean(SettingKey.DEBUG_SENIOR_FILTER_SETTINGS)
                    if (debugShowSeniorFilter) {
                        add(
                            GroupMember(
                                FilterOption.StatusBoth,
                                R.string.general_local_and_cloud_status,
                                R.drawable.ic_status_local
                            )
                        )
                    }
                },
                toggleItemFactory
            )
            // Maps the two nullable flags to a status, with null counted as false: checked=true
            // and selected=null gives Local, selected=true and checked=null gives Cloud, both null
            // gives Mixed.
            val cloudLocalStatus = if (filter.checked == true && filter.selected == true) {
                CloudLocalStatus.Both
            } else if (filter.selected == true) {
                CloudLocalStatus.Cloud
            } else if (filter.checked == true) {
                CloudLocalStatus.Local
            } else {
                CloudLocalStatus.Mixed
            }
            // select returns false when no member carries the marker, e.g. Both while the debug
            // setting is off; that case is logged and no status item is checked.
            if (!statusGroup.select(cloudLocalStatus)) {
                Logger2.errorMsg("MosaicFilterItemHelper", "unimplemented $cloudLocalStatus")
            }
            filterGroups.add(statusGroup)
        }

        // Shown only while online and while the experiment flag in the settings store is set.
        if (!useLocal && SettingsStore.getInstance().experimentFilterOptimize) {
            val backupStatusGroup = FilterGroup.create(
                ClickType.Single, R.string.lib_backup_status, mutableListOf(
                    GroupMember(
                        FilterOption.BackupStatusAll, R.string.lib_all, R.drawable.ic_backup_status_all
                    ),
                    GroupMember(
                        FilterOption.BackupStatusBackup,
                        R.string.lib_backup,
                        R.drawable.ic_backup_status_backup
                    ),
                    GroupMember(
                        FilterOption.BackupStatusNoBackup,
                        R.string.lib_no_backup,
                        R.drawable.ic_backup_status_nobackup
                    )
                ), toggleItemFactory
            )
            // Same mapping as for the status group, recomputed here because the backup group can
            // exist on its own terms.
            val cloudLocalStatus = if (filter.checked == true && filter.selected == true) {
                CloudLocalStatus.Both
            } else if (filter.selected == true) {
                CloudLocalStatus.Cloud
            } else if (filter.checked == true) {
                CloudLocalStatus.Local
            } else {
                CloudLocalStatus.Mixed
            }
            // Backup options can't be clicked while only cloud assets are shown
            if (backupStatusGroup.clickType == ClickType.Single && cloudLocalStatus == CloudLocalStatus.Cloud) {
                // Disables Backup and NoBackup but leaves All enabled, in line with
                // StatusCloud.applyFilter resetting the backup status to All; the checks fail fast
                // if an item cannot be clicked or was already assigned an enabled value.
                backupStatusGroup.filterItems.forEach {
                    if (it.groupMemberId == FilterOption.BackupStatusBackup || it.groupMemberId == FilterOption.BackupStatusNoBackup) {
                        check(it.clickType != ClickType.None) { "click type none don't support isClickable" }
                        check(it.enabled == null) { "field has been assigned" }
                        it.enabled = false
                    }
                }
            }
            // The result of select is not checked here, so an unmatched backupStatus leaves every
            // item unchecked without a log.
            backupStatusGroup.select(filter.backupStatus)
            filterGroups.add(backupStatusGroup)
        }

        val viewByGroup = FilterGroup.create(
            ClickType.Single,
            R.string.lib_view_by,
            listOf(
                GroupMember(
                    FilterOption.ViewByDaily,
                    R.string.lib_view_by_daily,
                    R.drawable.ic_view_by_daily
                ),
                GroupMember(
                    FilterOption.ViewByMonthly,
                    R.string.lib_view_by_monthly,
                    R.drawable.ic_view_by_monthly
                ),
                GroupMember(
                    FilterOption.ViewByYearly,
                    R.string.lib_view_by_yearly,
                    R.drawable.ic_view_by_yearly
                )
            ),
            toggleItemFactory
        )
        // Matches filter.viewBy against the Daily, Monthly and Yearly markers; any other value is
        // logged and leaves the group unchecked.
        if (!viewByGroup.select(filter.viewBy)) {
            Logger2.errorMsg("MosaicFilterItemHelper", "unimplemented ${filter.viewBy}")
        }
        filterGroups.add(viewByGroup)

        // Uses choiceItemFactory, so these members become RectFilterItem rows instead of the
        // SquareFilterItem rows used by the other groups.
        val orderByGroup = FilterGroup.create(
            ClickType.Single,
            R.string.lib_order_by,
            listOf(
                GroupMember(
                    FilterOption.OrderByUploadTime,
                    R.string.lib_upload_time,
                    R.drawable.ic_order_by_upload
                ),
                GroupMember(
                    FilterOption.OrderByCreateTime,
                    R.string.lib_create_time,
                    R.drawable.ic_order_by_create
                )
            ),
            choiceItemFactory
        )
        if (!orderByGroup.select(filter.orderBy)) {
            Logger2.errorMsg("MosaicFilterItemHelper", "unimplemented ${filter.orderBy}")
        }
        filterGroups.add(orderByGroup)

        val mimeTypeGroup = FilterGroup.create(
            ClickType.Single,
            R.string.lib_mime_type,
            listOf(
                GroupMember(
                    FilterOption.MimeTypeAll,
                    R.string.general_all,
                    R.drawable.ic_mime_type_all
                ),
                GroupMember(
                    FilterOption.MimeTypePhoto,
                    R.string.lib_photo_only,
                    R.drawable.ic_mime_type_photo
                ),
                GroupMember(
                    FilterOption.MimeTypeVideo,
                    R.string.lib_video_only,
                    R.drawable.ic_mime_type_video
                )
            ),
            toggleItemFactory
        )
        // Compares filter.mimeType with the All, Photo and Video markers; an unmatched value is
        // logged and nothing is checked.
        if (!mimeTypeGroup.select(filter.mimeType)) {
            Logger2.errorMsg("MosaicFilterItemHelper", "unimplemented ${filter.mimeType}")
        }
        filterGroups.add(mimeTypeGroup)

        // Order of groups in the list sets the order on screen; each group adds its title, then
        // its items, then a BlankItem spacer.
        for (filterGroup in filterGroups) {
            result.add(filterGroup.title)
            result.addAll(filterGroup.filterItems)
            result.add(BlankItem())
        }
        return result
    }

    /**
     * Each option's marker, whatever group it belongs to, is held in the field named
     * cloudLocalStatus and compared by FilterGroup.select; applyFilter writes the option's choice
     * into the given filter.
     */
    enum class FilterOption(groupIndex: Int, val cloudLocalStatus: FilterMarker) : FilterGroupController<AssetFilter<*>> {
        /**
         * Clearing both flags makes the mapping in getItems yield Mixed again.
         */
        StatusMixed(0, CloudLocalStatus.Mixed) {
            override fun applyFilter(assetFilter: AssetFilter<*>) {
                assetFilter.selected = null
                assetFilter.checked = null
            }
        },
        /**
         * Resetting the backup status to All matches the backup group, where only All stays
         * enabled while Cloud is shown.
         */
        StatusCloud(0, CloudLocalStatus.Cloud) {
            override fun applyFilter(assetFilter: AssetFilter<*>) {
                assetFilter.selected = true
                assetFilter.checked = null
                assetFilter.withBackupStatus(AssetFilter.BackupStatus.All)
            }
        },
        /**
         * Only checked is set, so the mapping in getItems yields Local.
         */
        StatusLocal(0, CloudLocalStatus.Local) {
            override fun applyFilter(assetFilter: AssetFilter<*>) {
                assetFilter.selected = null
                assetFilter.checked = true
            }
        },
        /**
         * Setting both flags makes the mapping in getItems yield Both, which only has a matching
         * item when the debug setting adds StatusBoth.
         */
        StatusBoth(0, CloudLocalStatus.Both) {
            override fun applyFilter(filter: AssetFilter<*>) {
                filter.checked = true
                filter.selected = true
            }
        },

        /**
         * The backup options pass their own status to withBackupStatus, and their markers are the
         * same values compared against filter.backupStatus.
         */
        BackupStatusAll(4, AssetFilter.BackupStatus.All) {
            override fun applyFilter(assetFilter: AssetFilter<*>) {
                assetFilter.withBackupStatus(AssetFilter.BackupStatus.All)
            }
        },
        BackupStatusBackup(4, AssetFilter.BackupStatus.Backup) {
            override fun applyFilter(assetFilter: AssetFilter<*>) {
                assetFilter.withBackupStatus(AssetFilter.BackupStatus.Backup)
            }
        },
        BackupStatusNoBackup(4, AssetFilter.BackupStatus.NoBackup) {
            override fun applyFilter(assetFilter: AssetFilter<*>) {
                assetFilter.withBackupStatus(AssetFilter.BackupStatus.NoBackup)
            }
        },

        /**
         * View-by options set the filter's grouping; the marker equals the value passed to
         * withViewBy, so select can find it.
         */
        ViewByDaily(1, AssetFilter.ViewBy.Daily) {
            override fun applyFilter(assetFilter: AssetFilter<*>) {
                assetFilter.withViewBy(AssetFilter.ViewBy.Daily)
            }
        },
        ViewByMonthly(1, AssetFilter.ViewBy.Monthly) {
            override fun applyFilter(assetFilter: AssetFilter<*>) {
                assetFilter.withViewBy(AssetFilter.ViewBy.Monthly)
            }
        },
        ViewByYearly(1, AssetFilter.ViewBy.Yearly) {
            override fun applyFilter(assetFilter: AssetFilter<*>) {
                assetFilter.withViewBy(AssetFilter.ViewBy.Yearly)
            }
        },

        /**
         * Both order options sort descending, by upload time or by creation time.
         */
        OrderByUploadTime(2, AssetFilter.OrderBy.UploadTimeDesc) {
            override fun applyFilter(assetFilter: AssetFilter<*>) {
                assetFilter.withOrderBy(AssetFilter.OrderBy.UploadTimeDesc)
            }
        },
        OrderByCreateTime(2, AssetFilter.OrderBy.CreateTimeDesc) {
            override fun applyFilter(assetFilter: AssetFilter<*>) {
                assetFilter.withOrderBy(AssetFilter.OrderBy.CreateTimeDesc)
            }
        },
        /**
         * Mime type options narrow the filter to all assets, photos only or videos only.
         */
        MimeTypeAll(3, AssetFilter.MimeType.All) {
            override fun applyFilter(assetFilter: AssetFilter<*>) {
                assetFilter.withMimeType(AssetFilter.MimeType.All)
            }
        },
        MimeTypePhoto(3, AssetFilter.MimeType.Photo) {
            override fun applyFilter(assetFilter: AssetFilter<*>) {
                assetFilter.withMimeType(AssetFilter.MimeType.Photo)
            }
        },
        MimeTypeVideo(3, AssetFilter.MimeType.Video) {
            override fun applyFilter(assetFilter: AssetFilter<*>) {
                assetFilter.withMimeType(AssetFilter.MimeType.Video)
            }
        },
    }

    /**
     * Markers for the status group; getItems only derives Mixed, Cloud, Local and Both, and no
     * FilterOption carries CloudOnly or LocalOnly.
     */
    enum class CloudLocalStatus : FilterMarker {
        Mixed, CloudOnly, LocalOnly, Cloud, Local, Both
    }

    /**
     * Describes one option before a factory turns it into an item; titleRes and iconRes are
     * resource ids.
     */
    class GroupMember(
        val groupMemberId: FilterOption,
        val titleRes: Int,
        val iconRes: Int
    )

    /**
     * One panel section; clickType is the same value handed to every item when the group is
     * created.
     */
    class FilterGroup(
        val title: TitleItem, val filterItems: List<GroupMemberItem>, val clickType: ClickType
    ) {
        companion object {

            /**
             * Maps each member through itemConstructor with the group's click type, keeping the
             * order of the given list.
             */
            fun create(
                clickType: ClickType,
                @StringRes titleRes: Int,
                filterItems: List<GroupMember>,
                itemConstructor: (
                    clickType: ClickType, member: GroupMember
                ) -> GroupMemberItem
            ): FilterGroup {
                val title = TitleItem(titleRes)
                val items = filterItems.map { itemConstructor(clickType, it) }
                return FilterGroup(title, items, clickType)
            }
        }

        /**
         * For a Single group, sets checked on every item, true only where its marker equals the
         * given one, and returns whether any matched.
         */
        fun select(filterable: FilterMarker): Boolean {
            var hasSelected = false
            when (clickType) {
                ClickType.Single -> filterItems.forEach {
                    val checked = filterable == it.groupMemberId.cloudLocalStatus
                    it.checked = checked
                    hasSelected = hasSelected || checked
                }
                else -> TODO("unimplemented ClickType.Multi||None")
            }
            return hasSelected
        }
    }

    companion object {
        /**
         * Builds square items; used by every group except order-by.
         */
        private val toggleItemFactory = { t: ClickType, p: GroupMember ->
            SquareFilterItem(
                p.titleRes, p.iconRes, p.groupMemberId, t
            )
        }

        /**
         * Builds rectangular items; used only by the order-by group.
         */
        private val choiceItemFactory = { t: ClickType, p: GroupMember ->
            RectFilterItem(
                p.titleRes, p.iconRes, p.groupMemberId, t
            )
        }
    }
}
