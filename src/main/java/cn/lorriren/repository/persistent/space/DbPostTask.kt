package cn.lorriren.repository.persistent.space

/** A post waiting to be sent from one space to another; totalAssets holds its assets as JSON. */
class DbPostTask {
    var id: Long = 0L
    var state: Int = 0
    var fromSpace: Long = 0L
    var toSpace: Long = 0L
    var totalAssets: String = ""
    var caption: String = ""
    var publisherId: Long = 0L
    var type: Int = 0
    var createdAt: Long = 0L
    var useMobile: Boolean = false
}
