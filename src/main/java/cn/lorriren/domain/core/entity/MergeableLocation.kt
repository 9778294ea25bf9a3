/*
 * Merges Location values into one summary, keeping up to three distinct values per level from
 * country down to street, plus business token lists. mergeWithTopLevelLocation wraps plain
 * Locations, folds the right side's per-level lists into the left's, then renders each level
 * top-down into a string. The first level that is empty or holds more than one value marks data
 * loss, blanking every lower level and the business. The merged result keeps the left side's
 * lists, so repeated merges keep adding to them.
 */
package cn.lorriren.domain.core.entity

internal class MergeableLocation : Location {

    /**
     * Compares and hashes by token content, so mergeToListAndDistinct drops duplicate business
     * lists.
     */
    class Business(val business: List<String>) {
        override fun equals(other: Any?): Boolean {
            return if (other is Business) {
                other.business == business
            } else {
                super.equals(other)
            }
        }

        override fun hashCode(): Int {
            return business.hashCode()
        }
    }

    /**
     * Indices COUNTRY to STREET each hold up to three distinct values of that level; business
     * values live in businesses instead.
     */
    private val iterableField: MutableList<MutableList<String>> = ArrayList(5)
    private val businesses: MutableList<Business> = ArrayList()

    private constructor(
        country: String?,
        province: String?,
        city: String?,
        district: String?,
        street: String?,
        business: Business?,
        iterableField: MutableList<MutableList<String>>,
        businesses: MutableList<Business>
    ) : super(
        "",
        country,
        province,
        city,
        district,
        street,
        business?.business
    ) {
        this.iterableField.addAll(iterableField)
        this.businesses.addAll(businesses)
    }

    constructor() : super() {
        initIterableFieldByObjectField()
    }

    private constructor(location: Location) : super(
        location.id,
        location.country,
        location.province,
        location.city,
        location.district,
        location.street,
        location.business
    ) {
        initIterableFieldByObjectField()
    }

    /**
     * Creates five lists, one per level from COUNTRY to STREET, and seeds each with the current
     * value, using an empty string for null so that mergeToStr reports the level as lost; a null
     * business adds nothing.
     */
    private fun initIterableFieldByObjectField() {
        (0 until FIELD_COUNT - 1).forEach { _ ->
            iterableField.add(ArrayList())
        }
        iterableField[COUNTRY].add(country ?: "")
        iterableField[PROVINCE].add(province ?: "")
        iterableField[CITY].add(city ?: "")
        iterableField[DISTRICT].add(district ?: "")
        iterableField[STREET].add(street ?: "")
        if (business != null)
            businesses.add(Business(business))
    }

    private val countries: List<String>
        get() = iterableField[COUNTRY]
    private val provinces: List<String>
        get() = iterableField[PROVINCE]
    private val cities: List<String>
        get() = iterableField[CITY]
    private val districts: List<String>
        get() = iterableField[DISTRICT]
    private val streets: List<String>
        get() = iterableField[STREET]

    companion object {
        /**
         * FIELD_COUNT counts the five named levels plus business; the other constants index
         * iterableField and the render array.
         */
        const val FIELD_COUNT = 6
        const val COUNTRY = 0
        const val PROVINCE = 1
        const val CITY = 2
        const val DISTRICT = 3
        const val STREET = 4
        const val BUSINESS = 5

        /**
         * Appends items of data not already in main until main holds three, changing main in
         * place; e.g. main [A] and data [B, A, C, D] give [A, B, C].
         */
        private fun <T> mergeToListAndDistinct(main: MutableList<T>, data: List<T>) {
            for (item in data) {
                if (main.size >= 3) {
                    break
                }
                if (!main.contains(item)) {
                    main.add(item)
                }
            }
        }

        /**
         * list元素数量最多为3
         */
        private fun mergeToStr(list: List<String>): Pair<String, Boolean> {
            // 存在空数据，即代表数据丢失
            if (list.contains("")) {
                return Pair("", true)
            }
            // One value is exact; two become "A和B" and three "A和B等" with the third dropped, both
            // flagged as loss since the level is no longer one place; an empty list also yields
            // loss.
            return when (list.size) {
                1 -> {
                    Pair(list[0], false)
                }
                2 -> {
                    Pair("${list[0]}和${list[1]}", true)
                }
                3 -> {
                    Pair("${list[0]}和${list[1]}等", true)
                }
                else -> {
                    Pair("", true)
                }
            }
        }

        /**
         * list元素数量最多为3
         */
        private fun mergeToStrRegardEmptyAsLocation(list: List<String>): Pair<String, Boolean> {
            var hasDataLoss = false
            val effectiveList = if (list.contains("")) {
                hasDataLoss = true
                val effectiveList = ArrayList<String>()
                list.forEach { element ->
                    if (element != "") {
                        effectiveList.add(element)
                    }
                }
                effectiveList
            } else {
                list
            }
            return when (effectiveList.size) {
                1 -> {
                    Pair(effectiveList[0], hasDataLoss)
                }
                2 -> {
                    Pair("${effectiveList[0]}和${effectiveList[1]}", true)
                }
                3 -> {
                    Pair("${effectiveList[0]}和${effectiveList[1]}等", true)
                }
                else -> {
                    Pair("", true)
                }
            }
        }

        /**
         * Joins business token lists the way mergeToStr joins names: two become first, 和, second;
         * three add 等 after the second; only one list is loss-free, and none or more than three
         * give null.
         */
        private fun mergeBusiness(businesses: List<Business>): Pair<Business?, Boolean> {
            return when (businesses.size) {
                1 -> {
                    Pair(businesses[0], false)
                }
                2 -> {
                    Pair(
                        Business(
                            ArrayList<String>(2 * 2 + 1).apply {
                                addAll(businesses[0].business)
                                add("和")
                                addAll(businesses[1].business)
                            }
                        ),
                        true
                    )
                }
                3 -> {
                    Pair(
                        Business(
                            ArrayList<String>(3 * 2 + 3).apply {
                                addAll(businesses[0].business)
                                add("和")
                                addAll(businesses[1].business)
                                add("等")
                            }
                        ),
                        true
                    )
                }
                else -> {
                    Pair(null, true)
                }
            }
        }

        /**
         * Both null gives a fresh empty MergeableLocation; one null returns the other unchanged
         * and unwrapped. Otherwise plain Locations are wrapped and right's values folded into
         * left's lists.
         */
        fun mergeWithTopLevelLocation(left: Location?, right: Location?): Location? {
            if (left == null && right == null) {
                return MergeableLocation()
            }
            if (left == null) {
                return right
            }
            if (right == null) {
                return left
            }

            val left = if (left is MergeableLocation) {
                left
            } else {
                MergeableLocation(left)
            }
            val right = if (right is MergeableLocation) {
                right
            } else {
                MergeableLocation(right)
            }

            for (i in 0 until FIELD_COUNT) {
                mergeToListAndDistinct(left.iterableField[i], right.iterableField[i])
                // By the time i reaches STREET all five levels and the businesses are merged, so
                // rendering happens here and the loop returns; the BUSINESS index of iterableField
                // is never read.
                if (i == STREET) {
                    mergeToListAndDistinct(left.businesses, right.businesses)
                    val arr: ArrayList<Any?> = ArrayList(FIELD_COUNT)
                    (0 until FIELD_COUNT).forEach { _ ->
                        arr.add(null)
                    }
                    var hasDataLoss = false
                    // Renders levels top-down; once any level flags loss, every lower level
                    // becomes empty. E.g. countries [X], provinces [P, Q] and cities [C] give
                    // country X and province "P和Q", with city, district and street empty.
                    for (j in 0..i) {
                        val result = if (hasDataLoss) {
                            Pair("", true)
                        } else {
                            mergeToStr(left.iterableField[j])
                        }
                        /**
                         * 将包含失败节点的节点都标注为 hasDataLoss，以进行必要的过滤
                         */
                        hasDataLoss = hasDataLoss || result.second
                        arr[j] = result.first
                    }
                    // The business survives only if every level from country to street merged to a
                    // single value.
                    if (!hasDataLoss) {
                        arr[BUSINESS] = mergeBusiness(left.businesses).first
                    } else {
                        arr[BUSINESS] = null
                    }

                    // The result gets an empty id and reuses left's inner lists, so later merges
                    // start from every value seen so far.
                    return MergeableLocation(
                        arr[COUNTRY] as String?,
                        arr[PROVINCE] as String?,
                        arr[CITY] as String?,
                        arr[DISTRICT] as String?,
                        arr[STREET] as String?,
                        arr[BUSINESS] as Business?,
                        left.iterableField,
                        left.businesses
                    )
                }
            }

            // Reached only if the loop ends without hitting STREET, which cannot happen while
            // STREET is below FIELD_COUNT.
            throw IllegalStateException()
        }
    }
}
