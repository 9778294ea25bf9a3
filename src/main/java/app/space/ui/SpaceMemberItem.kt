/*
 * Data-class equality and copy cover only itemType and spaceMember. The mutable flags below are
 * ignored by both.
 */
package app.space.ui

import module.provider.SpaceMember

data class SpaceMemberItem(val itemType: Int,
                           val spaceMember: SpaceMember? = null) {

    var selected: Boolean = false
    var checked: Boolean = false
    var expanded: Boolean = true
    var isSelf: Boolean = false
}
