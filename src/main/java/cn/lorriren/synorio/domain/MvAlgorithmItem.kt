package cn.lorriren.synorio.domain

import com.ss.android.vesdk.VEMVAlgorithmConfig

/**
 * One algorithm a template runs on a photo: its name, whether the server runs it, its settings
 * and the kind of output it gives.
 */
data class MvAlgorithmItem(
    val algorithmName: String,
    val isNeedServerExecute: Boolean,
    val algorithmConf: String,
    val algorithmOutType: VEMVAlgorithmConfig.MV_REESULT_OUT_TYPE
)
