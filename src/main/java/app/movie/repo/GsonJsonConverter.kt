package app.movie.repo

import app.util3.JsonUtils
import com.google.gson.Gson
import g.x.b.u.b.u.m.b
import core.env.AppEnv
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Converts between JSON and objects: one method parses an input stream into the requested class
 * with Gson, and the other serializes a value through JsonUtils.
 */
class GsonJsonConverter : b {
    private val gson = Gson()
    override fun <T> a(inputStream: InputStream, c: Class<T>): T {
        try {
            com.google.gson.stream.JsonReader(InputStreamReader(inputStream)).use {
                val response = AppEnv.GeneralUtilsKt.primitiveToWrapper(c).cast(gson.fromJson<T>(it, c))
                it.close()
                inputStream.close()

                return response
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            throw ex
        }
    }

    override fun <T> a(o: T): String = JsonUtils.toJson(o)
}
