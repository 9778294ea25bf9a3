/*
 * Defines deep-link handlers as lambdas that take the launching activity and the link's query
 * parameters. Each one logs, reads and converts the parameters it needs, and most pass the request
 * to SpaceNavigatorProxy.delegate. Every delegate call uses a safe call, so when the delegate is
 * null those handlers only log. Space-bound handlers take the id from the query or from the
 * current SpaceContext, and wrap it with the activity in SpaceContextWrapper.
 */
package app.deeplink

import android.app.Activity
import android.net.Uri
import app.activity.ActivityRegistry
import app.activity.FragmentTracker
import app.space.SpaceContext
import app.space.ui2.SpaceNavigatorProxy
import app.util3.Logger2
import app.events.Monitor
import kotlin.system.exitProcess

object DeepLinkConfig {

    private const val TAG = "DeepLinkConfig"

    /**
     * Ignores the query and opens main tab 4; homeIntelligentCreationHandler passes the same
     * arguments.
     */
    @JvmField
    val personalHandler: (Activity, Map<String, String>) -> Unit = { activity, queryMap ->
        Logger2.debug(TAG, "personalHandler")
        SpaceNavigatorProxy.delegate?.openMainTab(activity, 4, 0)
    }

    @JvmField
    val albumHandler: (Activity, Map<String, String>) -> Unit = { activity, queryMap ->
        Logger2.debug(TAG, "albumHandler")
        SpaceNavigatorProxy.delegate?.openMainTab(activity, 2, 0)
    }

    /**
     * Needs a url parameter: if it is absent nothing opens, otherwise the string is parsed into a
     * Uri and passed on.
     */
    @JvmField
    val webHandler: (Activity, Map<String, String>) -> Unit = { activity, queryMap ->
        val url = queryMap["url"]
        Logger2.debug(TAG, "webHandler.url:$url")

        url?.let {
            val uri = Uri.parse(it)
            SpaceNavigatorProxy.delegate?.openWebUrl(activity, uri)
        }
    }

    /**
     * space_id must parse as a Long; a missing or non-numeric value such as "abc" gives null and
     * skips navigation.
     */
    @JvmField
    val spaceHandler: (Activity, Map<String, String>) -> Unit = { activity, queryMap ->
        val spaceId = queryMap["space_id"]?.toLongOrNull()
        Logger2.debug(TAG, "spaceHandler.spaceId:$spaceId")

        spaceId?.let {
            // The parsed id goes into the wrapper, so an id of 0 resolves to the current space
            // rather than a cloud space.
            SpaceNavigatorProxy.delegate?.openSharedSpace(SpaceContextWrapper(activity, it))
        }
    }

    /**
     * Both ids must parse as Long; if either is missing or malformed nothing opens, so a link with
     * only space_id does nothing.
     */
    @JvmField
    val spaceActivityHandler: (Activity, Map<String, String>) -> Unit =
        { activity, queryMap ->
            val spaceId = queryMap["space_id"]?.toLongOrNull()
            val activityId =
                queryMap["activity_id"]?.toLongOrNull()

            Logger2.debug(
                TAG,
                "spaceActivityHandler.spaceId:$spaceId, activity_id:$activityId"
            )

            if (spaceId != null && activityId != null) {
                SpaceNavigatorProxy.delegate?.openFeedDetail(
                    SpaceContextWrapper(activity, spaceId),
                    activityId
                )
            }
        }

    @JvmField
    val spaceMsgListHandler: (Activity, Map<String, String>) -> Unit =
        { activity, queryMap ->
            val spaceId = queryMap["space_id"]?.toLongOrNull()
            Logger2.debug(TAG, "spaceMsgListHandler.spaceId:$spaceId")

            spaceId?.let {
                // The id is passed twice, once inside the wrapper and once as a separate argument.
                SpaceNavigatorProxy.delegate?.openSpaceMsgList(SpaceContextWrapper(activity, it), it)
            }
        }

    /**
     * Reads nothing from the link; it records a monitor event first, then opens check-in for
     * whatever space is current.
     */
    @JvmField
    val checkinHandler: (Activity, Map<String, String>) -> Unit =
        { activity, _ ->
            Logger2.debug(TAG, "checkinHandler")
            Monitor.logGroup14("enter", "deeplink")
            val spaceContext = SpaceContext.current()
            val dirExtraHelper: SpaceContextWrapper =
                SpaceContextWrapper(activity, spaceContext.spaceId)
            SpaceNavigatorProxy.delegate?.openDailyCheckIn(dirExtraHelper)
        }

    @JvmField
    val transmittingHandler: (Activity, Map<String, String>) -> Unit =
        { activity, _ ->
            Logger2.debug(TAG, "transmittingHandler")
            SpaceNavigatorProxy.delegate?.openTransmissionMgr(activity)
        }

    /**
     * Like checkinHandler, it ignores the query and uses the current space id, but logs no monitor
     * event.
     */
    @JvmField
    val backupSettingsHandler: (Activity, Map<String, String>) -> Unit =
        { activity, _ ->
            Logger2.debug(TAG, "backupSettingsHandler")
            val spaceId = SpaceContext.current().spaceId
            SpaceNavigatorProxy.delegate?.openBackupSettings(SpaceContextWrapper(activity, spaceId))
        }

    /**
     * Every parameter is optional: missing element fields become empty strings, and a missing
     * page_from falls back to the previous tracked fragment name. This handler calls
     * SpaceNavigatorProxy.openVip directly rather than through the delegate.
     */
    @JvmField
    val vipHandler: (Activity, Map<String, String>) -> Unit = { activity, queryMap ->
        val fromElementId =
            queryMap.get("from_element_id")
        val fromElementName =
            queryMap.get("from_element_name")
        val fromElementType =
            queryMap.get("from_element_type")
        val fromPageFrom = queryMap.get("page_from")
        val pageFrom = fromPageFrom ?: FragmentTracker.previousName()
        Logger2.debug(TAG, "vipHandler")
        // the two int parameters after pageFrom keep their defaults
        SpaceNavigatorProxy.openVip(
            activity,
            pageFrom,
            elementType = fromElementType ?: "",
            elementId = fromElementId ?: "",
            elementName = fromElementName ?: ""
        )
    }

    @JvmField
    val accountManageHandler: (Activity, Map<String, String>) -> Unit =
        { activity, _ ->
            Logger2.debug(TAG, "accountManageHandler")
            SpaceNavigatorProxy.delegate?.openAccountManage(activity)
        }

    @JvmField
    val verifyHandler: (Activity, Map<String, String>) -> Unit =
        { activity, _ ->
            Logger2.debug(TAG, "verifyHandler")
            SpaceNavigatorProxy.delegate?.openRealNameVerify(activity, TAG)
        }

    @JvmField
    val homeHandler: (Activity, Map<String, String>) -> Unit = { activity, _ ->
        Logger2.debug(TAG, "homeHandler")
        SpaceNavigatorProxy.delegate?.openMainTab(activity, 0, 0)
    }

    /**
     * Redirects to intelligent creations
     */
    @JvmField
    val homeIntelligentCreationHandler: (Activity, Map<String, String>) -> Unit =
        { activity, _ ->
            Logger2.debug(TAG, "homeIntelligentCreationHandler")
            SpaceNavigatorProxy.delegate?.openMainTab(activity, 4, 0)
        }

    /**
     * Redirects to shared spaces
     */
    @JvmField
    val homeShareSpacesHandler: (Activity, Map<String, String>) -> Unit =
        { activity, _ ->
            Logger2.debug(TAG, "homeShareSpacesHandler")
            SpaceNavigatorProxy.delegate?.openMainTab(activity, 3, 0)
        }

    /**
     * Returns Nothing because exitProcess never returns; function types are covariant in their
     * return type, so it still fits a Unit-returning handler slot. All registered activities are
     * finished before the process ends with status 0.
     */
    @JvmField
    val exitAppHandler: (Activity, Map<String, String>) -> Nothing = { activity, _ ->
        Logger2.debug(TAG, "exit app")

        // finish all activity
        ActivityRegistry.finishAll()

        // end the app
        exitProcess(0)
    }
}
