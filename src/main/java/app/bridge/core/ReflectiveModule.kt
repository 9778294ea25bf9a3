package app.bridge.core

/**
 * A module whose methods are made by their generated creators: the page's "app.fetch" is made by
 * com.bytedance.xbridge.cn.gen.xbridge3_Creator_app_fetch.create().
 */
class ReflectiveModule {
    val registry = MethodRegistry()

    fun findMethodClass(name: String): Class<*>? = try {
        Class.forName("com.bytedance.xbridge.cn.gen.xbridge3_Creator_" + name.replace('.', '_'))
    } catch (e: ClassNotFoundException) {
        null
    }
}
