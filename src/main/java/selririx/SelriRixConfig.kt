package selririx

/**
 * The risk verification's settings: the region whose server verifies, null until one is chosen.
 */
class SelriRixConfig {
    var regionType: RegionType? = null

    enum class RegionType {
        REGION_CN,
        REGION_BOE,
        REGION_SINGAPOER,
        REGION_USA_EAST
    }
}
