/*
 * Builds a fixed set of three SceneConfig entries, named app_agreement_scene, guest_mode_scene and
 * kids_mode_scene. Each entry pairs a list of API ids to monitor with a list of API ids to block.
 * The raw id lists live in private properties, and two init blocks run in source order: the first
 * fills the guest and kids lists, and the second wraps all six lists into SceneConfig objects.
 * Callers read the result only through getScenes, which returns that same prebuilt list every
 * time.
 */
package app.scene.rule

import app.core.model.ApiInfo
import app.core.model.RuleExpression
import app.core.model.SceneConfig
import app.scene.api.CommonApiIds

/**
 * Being an object, its property initializers and init blocks run once, top to bottom, on first
 * access, so every list is set before getScenes can return.
 */
internal object SceneConfigs {
    /**
     * 未同意协议时监控的Api
     */
    private val appAgreementSceneIds = listOf(
        100400, 100100, 100102, 100200, 100203, 100202, 102600, 102601, 102602, 102603
    )

    /**
     * 未同意协议时拦截的Api
     */
    private val appAgreementBlockIds = listOf(
        102000, 102001, 101600, 101601, 101900, 101400, 101500, 102002, 101200, 101309,
        101308, 101304, 101311, 101310, 102500, 102501, 102502, 101803, 101801, 101802,
        101804, 101806, 101805, 101807, 101808, 101809, 101800, 100702, 100703, 101300,
        101301, 101302, 102301, 100901, 100902, 100903, 100904, 100905, 100906, 100907,
        100908, 100911, 100912, 100909, 100900, 100910, 101700, 101701, 101000, 101100,
        102300, 102401, 100013, 100000, 100002, 100001, 102100, 102101, 102102
    )

    /**
     * 访客模式监控的Api
     */
    private val guestModeScenes: List<Int>

    /**
     * 访客模式拦截的Api
     */
    private val guestModeBlockIds: List<Int>

    /**
     * 儿童模式监控的Api
     */
    private val kidsModeScenes: List<Int>

    /**
     * 儿童模式拦截的Api
     */
    private val kidsModeBlockIds: List<Int>

    /**
     * Assigns the four guest and kids lists that are declared above without initializers. This
     * block must stay ahead of the block that builds scenes, because that block reads all four
     * lists and would otherwise find them unassigned.
     */
    init {
        guestModeScenes = listOf(102600, 102601, 102602, 102603)

        // Every id here also appears in appAgreementBlockIds. This list leaves out 17 of that
        // list's 59 ids: the 101800 to 101809 run, 101300 to 101302, 102401, and 102100 to 102102.
        guestModeBlockIds = listOf(
            102000, 102001, 101600, 101601, 101900, 101400, 101500, 102002, 101200, 101309,
            101308, 101304, 101311, 101310, 102500, 102501, 102502, 100702, 100703, 102301,
            100901, 100902, 100903, 100904, 100905, 100906, 100907, 100908, 100911, 100912,
            100909, 100900, 100910, 101700, 101701, 101000, 101100, 102300, 100013, 100000,
            100002, 100001
        )

        // None of these ids is also in kidsModeBlockIds, so within this scene an id is either
        // monitored or blocked, never both. 101001 here is a different id from the blocked 101000.
        kidsModeScenes = listOf(
            101700, 101701, 100901, 100902, 100903, 100904, 100905, 100906, 100907, 100908,
            100911, 100912, 100909, 100900, 101001, 102300, 102301, 100001, 100002, 100000,
            100013, 101600, 101500, 101601, 101602
        )

        // All eight ids are also in guestModeBlockIds, so kids mode blocks a strict subset of what
        // guest mode blocks.
        kidsModeBlockIds = listOf(
            101309, 101304, 101308, 101310, 101000, 101100, 102000, 102001
        )
    }

    /**
     * Holds the three configured scenes in the fixed order agreement, guest, kids, and is filled
     * by the next init block.
     */
    private val scenes: List<SceneConfig>

    /**
     * Each SceneConfig passes only name, blockApiIds and monitorApiIds, so apiConfig and any other
     * constructor parameters take their defaults. In all three entries, the blocked ids and the
     * monitored ids are disjoint.
     */
    init {
        scenes = listOf(
            SceneConfig(
                name = "app_agreement_scene",
                blockApiIds = appAgreementBlockIds,
                monitorApiIds = appAgreementSceneIds
            ),
            SceneConfig(
                name = "guest_mode_scene",
                blockApiIds = guestModeBlockIds,
                monitorApiIds = guestModeScenes
            ),
            SceneConfig(
                name = "kids_mode_scene",
                blockApiIds = kidsModeBlockIds,
                monitorApiIds = kidsModeScenes
            )
        )
    }

    /**
     * 海外场景配置，未被引用
     */
    private val overseasSceneTemplate = SceneConfig(
        name = "app_agreement_overseas_scene",
        monitorApiIds = CommonApiIds.apiIds.toList() + listOf(102600, 102601),
        apiConfig = listOf(
            ApiInfo(
                apiIds = listOf(102600, 102601),
                rules = listOf(
                    RuleExpression(
                        expression = "\$parameter && \$#rule_name",
                        params = mapOf("permissions" to "[\"android.permission.ACCESS_COARSE_LOCATION\", \"android.permission.ACCESS_FINE_LOCATION\", \"android.permission.ACCESS_BACKGROUND_LOCATION\"]"),
                        enabled = true
                    )
                )
            ),
            ApiInfo(
                apiIds = CommonApiIds.apiIds.toList(),
                rules = listOf(RuleExpression(expression = "\$#rule_name", enabled = true))
            )
        )
    )

    private val overseasScenes = listOf(
        SceneConfig(
            name = "app_agreement_overseas_scene",
            monitorApiIds = CommonApiIds.apiIds.toList() + listOf(102600, 102601),
            apiConfig = listOf(
                ApiInfo(
                    apiIds = listOf(102600, 102601),
                    rules = listOf(
                        RuleExpression(
                            expression = "\$parameter && \$app_agreement_overseas_scene",
                            params = mapOf("permissions" to "[\"android.permission.ACCESS_COARSE_LOCATION\", \"android.permission.ACCESS_FINE_LOCATION\", \"android.permission.ACCESS_BACKGROUND_LOCATION\"]"),
                            enabled = true
                        )
                    )
                ),
                ApiInfo(
                    apiIds = CommonApiIds.apiIds.toList(),
                    rules = listOf(RuleExpression(expression = "\$app_agreement_overseas_scene", enabled = true))
                )
            )
        ),
        SceneConfig(
            name = "guest_mode_overseas_scene",
            monitorApiIds = CommonApiIds.apiIds.toList() + listOf(102600, 102601),
            apiConfig = listOf(
                ApiInfo(
                    apiIds = listOf(102600, 102601),
                    rules = listOf(
                        RuleExpression(
                            expression = "\$parameter && \$guest_mode_overseas_scene",
                            params = mapOf("permissions" to "[\"android.permission.ACCESS_COARSE_LOCATION\", \"android.permission.ACCESS_FINE_LOCATION\", \"android.permission.ACCESS_BACKGROUND_LOCATION\"]"),
                            enabled = true
                        )
                    )
                ),
                ApiInfo(
                    apiIds = CommonApiIds.apiIds.toList(),
                    rules = listOf(RuleExpression(expression = "\$guest_mode_overseas_scene", enabled = true))
                )
            )
        ),
        SceneConfig(
            name = "kids_mode_overseas_scene",
            monitorApiIds = CommonApiIds.apiIds.toList() + listOf(102600, 102601),
            apiConfig = listOf(
                ApiInfo(
                    apiIds = listOf(102600, 102601),
                    rules = listOf(
                        RuleExpression(
                            expression = "\$parameter && \$kids_mode_overseas_scene",
                            params = mapOf("permissions" to "[\"android.permission.ACCESS_COARSE_LOCATION\", \"android.permission.ACCESS_FINE_LOCATION\", \"android.permission.ACCESS_BACKGROUND_LOCATION\"]"),
                            enabled = true
                        )
                    )
                ),
                ApiInfo(
                    apiIds = CommonApiIds.apiIds.toList(),
                    rules = listOf(RuleExpression(expression = "\$kids_mode_overseas_scene", enabled = true))
                )
            )
        )
    )

    /**
     * Returns the same list instance on every call, in the order built above, and it holds only
     * the three entries from the scenes init block.
     */
    fun getScenes(): List<SceneConfig> = scenes
}
