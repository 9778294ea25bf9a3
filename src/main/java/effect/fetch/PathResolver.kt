package effect.fetch

/**
 * 路径解析器
 */
interface PathResolver {
    /**
     * 解析传入的路径
     */
    fun resolvePath(originPath: String): String?
}
