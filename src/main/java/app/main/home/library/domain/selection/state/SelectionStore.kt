package app.main.home.library.domain.selection.state

/**
 * The photo tab's selection state; the tab holds one for its lifetime.
 */
class SelectionStore
