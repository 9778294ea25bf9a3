package app.cv.model

import app.core.vision.face.entity.FaceRect

/**
 * The cover of a face cluster: the face's region in its asset, and the picture address.
 */
class PersonCover(val region: FaceRect, val assetId: String?, val uri: String?)
