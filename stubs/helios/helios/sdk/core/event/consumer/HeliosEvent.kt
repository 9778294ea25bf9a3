/*
 * Stand-in for the privacy-monitoring SDK's event base (no registry serves that SDK): what the SDK
 * hands to each consumer.
 */
package helios.sdk.core.event.consumer

open class HeliosEvent
