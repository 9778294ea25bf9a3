/*
 * Stand-in for the privacy-monitoring SDK's consumer interface (no registry serves that SDK): a named
 * receiver of the SDK's events.
 */
package helios.sdk.core.event.consumer

interface HeliosConsumer {
    fun name(): String

    fun consume(event: HeliosEvent)
}
