/*
 * Refreshes the library that TagPhotosFragment.libraryOf returns for the given fragment.
 */
package app.moment.holder

internal class RefreshLibraryAction(private val fragment: TagPhotosFragment) : () -> Unit {
    override fun invoke() {
        TagPhotosFragment.libraryOf(fragment).refresh()
    }
}
