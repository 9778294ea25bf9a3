package app.main.presentation.ui.page

/** The kind of page a photo list shows; LIB is the library (home) page. */
enum class PageType {
    LIB
}
