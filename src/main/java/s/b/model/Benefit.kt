package s.b.model

/** One benefit of a VIP type: its name and icon address. */
class Benefit {
    var name: String? = null
    var icon: String? = null
}
