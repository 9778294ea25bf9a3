package app.backup

class BackupTarget(
    val assetId: String,
    val path: String?) {

    override fun equals(obj: Any?): Boolean {
        return assetId == obj
    }

    /**
     * The hash uses only assetId; path never affects it.
     */
    override fun hashCode(): Int {
        return assetId.hashCode()
    }
}
