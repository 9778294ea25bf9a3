/*
 * Groups reminder cards into fixed arrays named spaceCards, backupCards, transmissionCards,
 * recyclerCards and positiveCards. Each card pairs a frequency behavior with string resource IDs
 * for its title, subtitle and button, plus an icon resource. Callers pick a card by its position
 * in an array, so reordering entries changes which card an index selects. BubbleTipController
 * reads positiveCards by index and logs each card's behavior title and key.
 */
package app.reminder.bubble

import app.frequency.CapacityFullAlert
import app.frequency.MobileBindAlert
import app.frequency.PassiveMainAlbum
import app.frequency.PassiveMainExpire
import app.frequency.PassiveMainFavorite
import app.frequency.PassiveMainFile
import app.frequency.PassiveMainSpace
import app.frequency.PassiveMainVip
import app.frequency.PassiveRecyclerVip
import app.frequency.PassiveTransmissionFile
import app.frequency.PassiveTransmissionSpace
import app.frequency.PositiveFile
import app.frequency.PositiveSpace
import app.res2.DrawableIds
import app.res.color.StringIds

/**
 * The arrays are built when the object is first accessed. Each card's behavior instance is created
 * at that point and shared by every reader of that array.
 */
object ReminderCardRegistry {
    /**
     * Two cards, CapacityFullAlert first and MobileBindAlert second, and both use the VIP bubble
     * icon.
     */
    val spaceCards: Array<UserReminderPriorityCards> =
        arrayOf(
            UserReminderPriorityCards(
                CapacityFullAlert(),
                StringIds.user_reminder_alert_space_title,
                StringIds.user_reminder_alert_space_subtitle,
                StringIds.user_reminder_alert_space_goto,
                DrawableIds.ic_bubble_icon_vip
            ),
            UserReminderPriorityCards(
                MobileBindAlert(),
                StringIds.user_reminder_alert_bind_mobile_title,
                StringIds.user_reminder_alert_bind_mobile_subtitle,
                StringIds.user_reminder_alert_bind_mobile_goto,
                DrawableIds.ic_bubble_icon_vip
            )
        )

    /**
     * Six cards in a fixed order. The first two, PassiveMainFavorite and PassiveMainAlbum, use the
     * backup icon. The other four, from PassiveMainVip to PassiveMainExpire, use the VIP icon.
     */
    val backupCards: Array<UserReminderPriorityCards> =
        arrayOf(
            UserReminderPriorityCards(
                PassiveMainFavorite(),
                StringIds.deep_backup_favorite_title,
                StringIds.deep_backup_favorite_subtitle,
                StringIds.deep_backup_favorite_goto,
                DrawableIds.ic_bubble_icon_backup
            ),
            UserReminderPriorityCards(
                PassiveMainAlbum(),
                StringIds.deep_backup_album_title,
                StringIds.deep_backup_album_subtitle,
                StringIds.deep_backup_album_goto,
                DrawableIds.ic_bubble_icon_backup
            ),
            UserReminderPriorityCards(
                PassiveMainVip(),
                StringIds.user_reminder_main_page_passive_vip_title,
                StringIds.user_reminder_main_page_passive_vip_subtitle,
                StringIds.user_reminder_main_page_passive_vip_goto,
                DrawableIds.ic_bubble_icon_vip
            ),
            UserReminderPriorityCards(
                PassiveMainSpace(),
                StringIds.user_reminder_main_page_passive_space_title,
                StringIds.user_reminder_main_page_passive_space_subtitle,
                StringIds.user_reminder_main_page_passive_space_goto,
                DrawableIds.ic_bubble_icon_vip
            ),
            UserReminderPriorityCards(
                PassiveMainFile(),
                StringIds.user_reminder_main_page_passive_file_title,
                StringIds.user_reminder_main_page_passive_file_subtitle,
                StringIds.user_reminder_main_page_passive_file_goto,
                DrawableIds.ic_bubble_icon_vip
            ),
            UserReminderPriorityCards(
                PassiveMainExpire(),
                StringIds.user_reminder_main_page_passive_expire_title,
                StringIds.user_reminder_main_page_passive_expire_subtitle,
                StringIds.user_reminder_main_page_passive_expire_goto,
                DrawableIds.ic_bubble_icon_vip
            )
        )

    /**
     * Index 0 is the PassiveTransmissionSpace card and index 1 is the PassiveTransmissionFile
     * card; each has its own transmission strings and the VIP icon.
     */
    val transmissionCards: Array<UserReminderPriorityCards> =
        arrayOf(
            UserReminderPriorityCards(
                PassiveTransmissionSpace(),
                StringIds.user_reminder_transmission_passive_space_title,
                StringIds.user_reminder_transmission_passive_space_subtitle,
                StringIds.user_reminder_transmission_passive_space_goto,
                DrawableIds.ic_bubble_icon_vip
            ),
            UserReminderPriorityCards(
                PassiveTransmissionFile(),
                StringIds.user_reminder_transmission_passive_file_title,
                StringIds.user_reminder_transmission_passive_file_subtitle,
                StringIds.user_reminder_transmission_passive_file_goto,
                DrawableIds.ic_bubble_icon_vip
            )
        )

    /**
     * A single card, so 0 is the only valid index into this array.
     */
    val recyclerCards: Array<UserReminderPriorityCards> =
        arrayOf(
            UserReminderPriorityCards(
                PassiveRecyclerVip(),
                StringIds.user_reminder_recycler_passive_vip_title,
                StringIds.user_reminder_recycler_passive_vip_subtitle,
                StringIds.user_reminder_recycler_passive_vip_goto,
                DrawableIds.ic_bubble_icon_vip
            )
        )

    /**
     * Read by BubbleTipController.show. Index 0, PositiveSpace, is chosen by BubbleManager when
     * cumulative usage reaches the quota, and its title takes no format argument. Index 1,
     * PositiveFile, is chosen when an asset exceeds the maximum file size, and its title is
     * formatted with that size. show sets a title only for indices 0 and 1.
     */
    val positiveCards: Array<UserReminderPriorityCards> =
        arrayOf(
            UserReminderPriorityCards(
                PositiveSpace(),
                StringIds.user_reminder_positive_space_title,
                StringIds.user_reminder_positive_space_subtitle,
                StringIds.user_reminder_positive_space_goto,
                DrawableIds.ic_bubble_icon_vip
            ),
            UserReminderPriorityCards(
                PositiveFile(),
                StringIds.user_reminder_positive_file_title,
                StringIds.user_reminder_positive_file_subtitle,
                StringIds.user_reminder_positive_file_goto,
                DrawableIds.ic_bubble_icon_vip
            )
        )
}
