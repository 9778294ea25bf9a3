/*
 * Reuses PreviewBackupFragment unchanged.
 */
package app.moment.holder

class EmptyBackupFragment : PreviewBackupFragment()
