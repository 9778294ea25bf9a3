/*
 * Contract for ordering two version strings supplied as text.
 */
package effect.fetcher.compare

interface VersionComparator {

    /**
     * 用来比较两个版本号的大小，返回值表达的含义和 java 同款方法行为一致
     */
    fun compare(v1: String, v2: String): Int
}
