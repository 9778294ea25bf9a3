/*
 * Pairs a tab type with its payload; equality ignores data, so any two tabs of the same type are
 * equal.
 */
package app.mission.ui

class MissionTab(val tabType: MissionCardType, val data: Any) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != MissionTab::class.java) return false

        other as MissionTab

        if (tabType != other.tabType) return false

        return true
    }

    override fun hashCode(): Int {
        // Each enum index is distinct, so equal tabs share a hash.
        return tabType.index
    }

    override fun toString(): String {
        return "MissionTab(cardType=$tabType, data=$data)"
    }


}
