package app.router

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.space.SpaceContext
import app.space.ui2.SpaceContextWrapperApi
import com.bytedance.router.IMappingInitializer
import com.bytedance.router.generator.mapping.`SmartrouterMapping$$lite_app`

/**
 * Opens screens by route path ("//photos/album"): the generated route table maps each path to an
 * activity class. Paths are matched without regard to case.
 */
object Router {

    private val routes: Map<String, String> by lazy {
        val table = HashMap<String, String>()
        val initializers: List<IMappingInitializer> = listOf(`SmartrouterMapping$$lite_app`())
        initializers.forEach { it.init(table) }
        table.mapKeys { it.key.lowercase() }
    }

    /** The activity class name the path opens, or null. */
    @JvmStatic
    fun resolve(path: String): String? = routes[path.substringBefore('?').lowercase()]

    @JvmStatic
    fun build(context: Context, path: String, extras: Bundle?): Route = route(context, null, path, extras)

    /** A route started from [fragment], so that a result comes back to it. */
    @JvmStatic
    fun build(fragment: Fragment, path: String, extras: Bundle?): Route = route(fragment.requireContext(), fragment, path, extras)

    @JvmStatic
    fun buildRoute(context: Context, path: String, extras: Bundle?): Route = build(context, path, extras)

    @JvmStatic
    fun navigate(context: Context, path: String, extras: Bundle?): Route = build(context, path, extras)

    /** A route in the wrapper's context, started from the wrapper when it is a fragment, that carries the space (or null) as "space_context". */
    @JvmStatic
    fun navigate(wrapper: SpaceContextWrapperApi, path: String, spaceContext: SpaceContext?): Route =
        route(wrapper.context!!, wrapper as? Fragment, path, null).also { it.intent.putExtra("space_context", spaceContext) }

    private fun route(context: Context, fragment: Fragment?, path: String, extras: Bundle?): Route {
        val intent = Intent()
        resolve(path)?.let { intent.setClassName(context, it) }
        extras?.let { intent.putExtras(it) }
        return Route(context, fragment, intent)
    }
}
