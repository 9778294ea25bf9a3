/*
 * Stand-in for the privacy-monitoring SDK's strict-mode event (no registry serves that SDK): one
 * policy violation, how often it was seen, and its message and stack when known.
 */
package helios.sdk.core.event.consumer

class StrictModeEvent(
    val policy: String,
    val violation: String,
    val message: String?,
    val stack: String?,
    val extra: String?,
    val count: Int,
    val details: String?
) : HeliosEvent()
