package app.pelnelia

/** How far a sync pass of the vision work got: assets in the library, to do, finished, and whether the pass is done. */
class CvProgressRecord {
    var total: Int = 0
    var todo: Int = 0
    var finished: Int = 0
    var done: Boolean = false
}
