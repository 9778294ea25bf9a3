/*
 * Stand-in for the privacy-monitoring SDK's strict-mode record (no registry serves that SDK): the
 * report made of one strict-mode event. The policy and violation are the fields a report is filtered
 * by; the rest are its custom fields. Both maps belong to the record, so a consumer's edits stay.
 */
package helios.sdk.core.record

class StrictModeRecord(
    val policy: String,
    val violation: String,
    val message: String,
    val stack: String,
    val extra: String?,
    val count: String,
    val details: String?
) {
    private val custom: MutableMap<String, String> =
        linkedMapOf("message" to message, "extra" to (extra ?: ""), "count" to count, "details" to (details ?: ""))
    private val filters: MutableMap<String, String> = linkedMapOf("policy" to policy, "violation" to violation)

    fun customFields(): MutableMap<String, String> = custom

    fun filters(): MutableMap<String, String> = filters
}
