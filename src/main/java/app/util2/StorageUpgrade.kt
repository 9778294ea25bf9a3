package app.util2

import android.content.Context
import app.space.ui2.SpaceNavigator

/** Opens the VIP page to buy more storage, from the named page, with the trigger and the card's key and title. */
fun SpaceNavigator.openStorageUpgrade(context: Context, fromPage: String, source: String = "", key: String = "", title: String = "") =
    openVip(context, fromPage, 0, 0, source, key, title)
