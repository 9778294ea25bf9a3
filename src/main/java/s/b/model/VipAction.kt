package s.b.model

/** The button a VIP type offers: its label and the action it opens. */
class VipAction {
    var name: String? = null
    var action: String? = null
}
