/*
 * Outcome of a reward claim: a success flag and a terminated flag.
 */
package app.mission.model

data class ClaimResponseData(
    val success: Boolean,
    val terminated: Boolean
)
