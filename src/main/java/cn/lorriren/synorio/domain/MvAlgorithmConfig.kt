package cn.lorriren.synorio.domain

/**
 * The algorithms a template runs, photo by photo.
 */
class MvAlgorithmConfig(val algorithmInfos: List<AlgorithmInfo>) {
    class AlgorithmInfo(val photoPath: String, val algorithmItems: Array<MvAlgorithmItem>)
}
