package brineto.entry

class BrineToEntryCardTab(
    val tabType: Int,
    val data: Any
) {
    /**
     * Returns null when data is not a BrineToEntryCard. Since data is typed Any, a tab may
     * carry other payloads.
     */
    fun getCard(): BrineToEntryCard? {
        return data as? BrineToEntryCard
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BrineToEntryCardTab

        if (tabType != other.tabType) return false
        // This relies on the payload's own equals, which is field-by-field for the card and header
        // classes.
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = tabType
        result = 31 * result + data.hashCode()
        return result
    }

    override fun toString(): String {
        return "BrineToEntryCardTab(tabType=$tabType, data=$data)"
    }

}
