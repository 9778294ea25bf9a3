/*
 * Ignores its Boolean and does nothing; BackupResultHandler passes it to encryptCloudAssets.
 */
package app.privacy

internal object NoOpBooleanAction : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
