package cn.lorriren.synorio.domain

/**
 * What one algorithm gave for a photo: the result (a file path or JSON) and its output type.
 */
data class MvAlgorithmResult(
    val algorithmName: String,
    val result: String,
    val resultInType: Int
)
