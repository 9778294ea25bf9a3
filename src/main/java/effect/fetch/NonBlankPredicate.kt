/*
 * True only when the string has a non-whitespace character, so empty input gives false.
 */
package effect.fetch

/**
 * 非空白校验
 */
class NonBlankPredicate : (String) -> Boolean {
    override fun invoke(p: String): Boolean = !p.isBlank()
}
