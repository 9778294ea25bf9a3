/*
 * Stand-in for the maker's event library base type (no registry serves it): an event that names its
 * kind by a tag.
 */
package common.core.base.event.model

interface TaggedEvent {
    fun getTag(): String
}
