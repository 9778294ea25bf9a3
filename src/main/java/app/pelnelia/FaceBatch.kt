/*
 * Mutable holder pairing one asset id with its faces and two flags.
 */
package app.pelnelia

class FaceBatch {
    lateinit var assetId: String
    lateinit var faces: List<FaceInfo>
    var flagC: Boolean = false
    var flagD: Boolean = false
}
